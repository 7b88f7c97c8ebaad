/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the receiver of the store's PURCHASES_UPDATED broadcast. c whether it is registered, d its holder; it hands the result
 * and purchases to the purchases updated listener.
 */
package j0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class w_2 extends BroadcastReceiver
{
    public final k_2 listener;
    public boolean c;
    public final h.g_2 d;

    public w_2(h.g_2 holder, k_2 listener)
    {
        d = holder;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        e_2 result = t_2.result(m0.i_2.a(extras, "BillingBroadcastManager"), m0.i_2.d(extras, "BillingBroadcastManager"));
        listener.onPurchasesUpdated(result, m0.i_2.purchases(extras, "BillingBroadcastManager"));
    }
}
