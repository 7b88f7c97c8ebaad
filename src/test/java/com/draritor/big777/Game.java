/*
 * Plays the launcher and Play store roles for the tests and reads what the activity sent. launch
 * builds the activity from the manifest's launch intent. installStore makes the install-referrer
 * and billing bind intents resolve to the Store and bind to it. The readers all work on the
 * UnityPlayer log: sent picks out the messages for one game method, last, await and logged build
 * on it, and until keeps running the main looper while billing work finishes on other threads.
 */
package com.draritor.big777;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.Store;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in tests: starts the activity as the launcher does, installs the store stand-in, and reads
 * what the activity sends to the game.
 */
final class Game
{
    /**
     * setup() takes the activity through create, start and resume, so tests begin with it running.
     */
    static ActivityController<UnityPlayerActivity> launch()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    /**
     * The returned Store is the binder behind both services, so tests can add products, pay and
     * set the referrer on it.
     */
    static Store installStore() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Store store = new Store(app);
        bind(app, store, "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        bind(app, store, "com.android.vending.billing.InAppBillingService.BIND", "com.google.android.finsky.billing.iab.InAppBillingService");
        return store;
    }

    private static void bind(Application app, Store store, String action, String service)
    {
        // Two registrations are needed: the resolve info lets the package manager find the service
        // from an intent carrying only the package, and the bind mapping, keyed on the same intent
        // with its component set, hands the Store to whoever binds.
        Intent intent = new Intent(action).setPackage(Store.PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = Store.PACKAGE;
        info.serviceInfo.name = service;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        ComponentName component = new ComponentName(Store.PACKAGE, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(component), component, store);
    }

    /** What the activity sent to the game's method, in order. */
    static List<String> sent(String method)
    {
        // The prefix includes the trailing space; for example "GameManager.OnGooglePurchaseFailed:
        // code:7" yields "code:7" for OnGooglePurchaseFailed, and messages keep log order.
        String prefix = "GameManager." + method + ": ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
        {
            if (item.msg.startsWith(prefix))
            {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    static String last(String method)
    {
        List<String> messages = sent(method);
        // Null when the method has received nothing.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    static String await(String method) throws InterruptedException
    {
        // Messages sent before the call count, so await returns at once with the latest one; on
        // timeout the result of until is ignored and last gives null.
        until(() -> !sent(method).isEmpty());
        return last(method);
    }

    /** Runs the main looper until done, while the billing client's executor works; ten seconds at most. */
    static boolean until(BooleanSupplier done) throws InterruptedException
    {
        // The do-while idles the looper at least once even when done already holds, and done is
        // checked again after the loop so the result reflects the final state.
        long end = System.currentTimeMillis() + 10000;
        do
        {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        return done.getAsBoolean();
    }

    static boolean logged(String text)
    {
        // A substring match against any OnLogNativeMsg message, not a whole-message match.
        for (String message : sent("OnLogNativeMsg"))
        {
            if (message.contains(text))
            {
                return true;
            }
        }
        return false;
    }
}
