/*
 * Robolectric tests of the activity's Google Play billing calls, driven against the Store that
 * setUp installs with one in-app product, gems_100. Most tests first run init, which waits for
 * OnGooglePayInitialized to report "ok". Outcomes are read through Game from the activity's
 * messages to the game: OnGooglePurchaseSuccess, OnGooglePurchaseFailed, and the log text sent to
 * OnLogNativeMsg. A purchase runs through ProxyBillingActivity: buy takes the intent the activity
 * started, builds that activity, and a test then answers its store request with
 * callOnActivityResult, which turns into a PURCHASES_UPDATED broadcast to the app.
 */
package com.draritor.big777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import j0.s_2;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    /**
     * Shared with the tests, which pay with it and ask whether it still owns a product.
     */
    private Store store;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception
    {
        // The store is installed before the activity launches, so its services are registered by
        // the time the activity connects at startup.
        store = Game.installStore();
        store.addProduct("gems_100", "inapp");
        controller = Game.launch();
        activity = controller.get();
    }

    private void init() throws InterruptedException
    {
        // Game.await idles the main looper for up to ten seconds and returns the latest message,
        // so "ok" here means setup and the product query have both finished.
        activity.MGroupFrame_InitGooglePurchasing(new String[] { "gems_100" }, 1);
        assertEquals("ok", Game.await("OnGooglePayInitialized"));
    }

    /** Buys through the purchase screen: returns the proxy activity that the activity starts, with the screen open. */
    private ShadowActivity buy(String id)
    {
        activity.MGroupFrame_BuyGoogleProduct(id);
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        assertNotNull(proxy.getParcelableExtra("BUY_INTENT"));
        // setup() runs onCreate, so the proxy has already sent its store request when the shadow
        // is returned.
        return shadowOf(Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup().get());
    }

    @Test
    public void setsUpBillingAndRefreshesOwnedPurchases() throws Exception
    {
        init();
        assertTrue(Game.logged("query product detail ok: gems_100"));
        // The owned-purchase query may finish after setup reports, so this polls rather than
        // checking once.
        assertTrue(Game.until(() -> Game.logged("onQueryPurchasesResponse: 0")));
    }

    @Test
    public void setUpAnswersWithoutStoreUnknownIdsAndDisconnect() throws Exception
    {
        // An id the store does not know gives an empty product list, which is reported as a setup
        // failure.
        activity.MGroupFrame_InitGooglePurchasing(new String[] { "unknown" }, 1);
        assertEquals("code:ProductDetailsListEmpty", Game.await("OnGooglePayInitialized"));

        // Only connections of type s_2 get the disconnect call; any other connection bound by the
        // activity is left alone.
        for (ServiceConnection connection : shadowOf(activity.getApplication()).getBoundServiceConnections())
        {
            if (connection instanceof s_2)
            {
                connection.onServiceDisconnected(null);
            }
        }
        // Read with last, not await, so the message has to be sent during the disconnect callback
        // itself.
        assertEquals("code:BillingServiceDisconnected", Game.last("OnGooglePayInitialized"));

        // With the billing bind intent no longer resolvable, the next setup cannot reach the
        // service and reports code 3.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(Store.PACKAGE), Store.PACKAGE);
        activity.MGroupFrame_InitGooglePurchasing(new String[] { "gems_100" }, 1);
        assertEquals("code:3", Game.last("OnGooglePayInitialized"));
    }

    @Test
    public void buysAProductThroughThePurchaseScreen() throws Exception
    {
        init();
        ShadowActivity proxy = buy("gems_100");
        // A recorded intent-sender request shows the proxy did open the store's purchase screen.
        assertNotNull(proxy.getLastIntentSenderRequest());
        assertTrue(Game.logged("Launch the billing flow success"));
        assertTrue(Game.sent("OnGooglePurchaseFailed").isEmpty());
    }

    @Test
    public void buyFailsForAnUnknownOrOwnedProduct() throws Exception
    {
        init();
        // An unknown id fails at once with ProductDetailsNull and starts nothing.
        activity.MGroupFrame_BuyGoogleProduct("unknown");
        assertEquals("code:ProductDetailsNull", Game.last("OnGooglePurchaseFailed"));

        // Once the store owns gems_100, buying it again starts no activity; after the looper runs,
        // the failure list must hold exactly two code:7 messages after the earlier
        // ProductDetailsNull.
        store.pay(activity.getPackageName(), "gems_100");
        activity.MGroupFrame_BuyGoogleProduct("gems_100");
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("code:ProductDetailsNull", "code:7", "code:7"), Game.sent("OnGooglePurchaseFailed"));
    }

    @Test
    public void finishesAPaidPurchaseByConsumingIt() throws Exception
    {
        init();
        ShadowActivity proxy = buy("gems_100");
        // pay returns the result the store's screen would give, carrying the data and signature
        // lists that are fed back to the proxy under its own request code.
        Intent paid = store.pay(activity.getPackageName(), "gems_100");
        proxy.callOnActivityResult(proxy.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
        String json = paid.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST").get(0);
        String signature = paid.getStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST").get(0);
        // Success text is the purchase JSON, then the literal "<-json:sign->", then the signature.
        assertEquals(json + "<-json:sign->" + signature, Game.await("OnGooglePurchaseSuccess"));
        // The store no longer owning the product shows the purchase was consumed after it was
        // reported.
        assertFalse(store.owns("gems_100"));
    }

    @Test
    public void aCancelledPurchaseFailsAndAPendingOneIsNotConsumed() throws Exception
    {
        init();
        ShadowActivity proxy = buy("gems_100");
        // With null data the proxy broadcasts RESPONSE_CODE 1, which reaches the game as "code:1".
        proxy.callOnActivityResult(proxy.getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("code:1", Game.await("OnGooglePurchaseFailed"));

        // purchaseState 4 makes Purchase.a() return 2, which is why the activity logs "Not
        // Purchased, state: 2".
        String pending = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseState\":4,\"purchaseToken\":\"t1\"}";
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(activity.getPackageName())
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(pending)))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("sig"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.logged("Not Purchased, state: 2"));
        // Sleeping and idling once more gives any background work time to finish, so an empty
        // success list means the pending purchase was neither reported nor consumed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.sent("OnGooglePurchaseSuccess").isEmpty());
    }

    @Test
    public void refreshesOwnedPurchasesOnResume() throws Exception
    {
        init();
        store.pay(activity.getPackageName(), "gems_100");
        // The purchase was paid outside the purchase flow, so only the refresh on resume can find
        // it, report it and consume it.
        controller.pause().resume();
        assertNotNull(Game.await("OnGooglePurchaseSuccess"));
        assertFalse(store.owns("gems_100"));
    }

    @Test
    public void endsBillingOnDestroy() throws Exception
    {
        init();
        s_2 connection = null;
        for (ServiceConnection bound : shadowOf(activity.getApplication()).getBoundServiceConnections())
        {
            // Keeps the last bound connection of type s_2.
            connection = bound instanceof s_2 ? (s_2) bound : connection;
        }
        Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        // The PURCHASES_UPDATED receiver must be registered while the activity lives, and destroy
        // must remove it and unbind the connection, after which its field b is true.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(updated));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(updated));
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(connection));
        assertTrue(connection.b);
    }
}
