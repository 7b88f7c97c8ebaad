/*
 * Stand-in for the AppsFlyer SDK (an ad service; the served SDK cannot do its work under Robolectric's JVM): the
 * calls the activity makes. logEvent answers onSuccess once the SDK was initialised with a dev key and started,
 * onError otherwise; the UID is made once and kept in the app's preferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib
{
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance()
    {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context)
    {
        devKey = key;
        return this;
    }

    public void start(Context context)
    {
        started = true;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener)
    {
        if (TextUtils.isEmpty(devKey) || !started)
        {
            listener.onError(41, "No dev key");
            return;
        }
        // Only logs; the SDK itself sends the event to AppsFlyer's servers.
        Log.i("AppsFlyer", "logEvent " + eventName + " " + eventValues);
        listener.onSuccess();
    }

    public String getAppsFlyerUID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null)
        {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
