/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the holder of the client's context (a) and its PURCHASES_UPDATED receiver (b_4); e() unregisters the receiver.
 */
package h;

import android.content.Context;

import j0.k_2;
import j0.w_2;

public final class g_2
{
    public final Context a;
    public final w_2 b_4;

    public g_2(Context context, k_2 listener)
    {
        a = context;
        b_4 = new w_2(this, listener);
    }

    public void e()
    {
        if (b_4.c)
        {
            a.unregisterReceiver(b_4);
            b_4.c = false;
        }
    }
}
