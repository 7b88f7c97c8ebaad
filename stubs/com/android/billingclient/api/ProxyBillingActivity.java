/*
 * Stand-in for the Play Billing client library's ProxyBillingActivity (not served by our registries): starts the
 * store's purchase screen from BUY_INTENT, then sends PURCHASES_UPDATED to its own package with what came back.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import m0.i_2;

public class ProxyBillingActivity extends Activity
{
    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            // Only BUY_INTENT is read; the library's ProxyBillingActivity also accepts other
            // launch extras, such as a subscription-management intent.
            PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
            try
            {
                startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
            }
            catch (IntentSender.SendIntentException e)
            {
                i_2.g("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
                sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName()).putExtra("RESPONSE_CODE", 6));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY)
        {
            Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
            if (data != null && data.getExtras() != null)
            {
                updated.putExtras(data.getExtras());
            }
            else
            {
                updated.putExtra("RESPONSE_CODE", 1);
            }
            sendBroadcast(updated);
        }
        finish();
    }
}
