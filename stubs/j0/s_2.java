/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the connection to the billing service. a its lock, b set when the client ended, c the state listener.
 */
package j0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

public final class s_2 implements ServiceConnection
{
    public final Object a = new Object();
    public boolean b;
    public c_2 c;
    private final b_2 client;

    public s_2(b_2 client, c_2 listener)
    {
        this.client = client;
        c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        m0.i_2.e("BillingClient", "Billing service connected.");
        IInAppBillingService service = binder == null ? null : IInAppBillingService.asInterface(binder);
        String packageName = client.e.getPackageName();
        int apiVersion = 0;
        boolean subscriptions = false;
        try
        {
            // Unlike the library, which runs this check off the calling thread under a timeout,
            // this stub checks synchronously and never times out.
            for (int version : new int[] { 17, 15, 9, 6, 3 })
            {
                if (service != null && apiVersion == 0 && service.isBillingSupported(version, packageName, "inapp") == 0)
                {
                    apiVersion = version;
                }
            }
            subscriptions = apiVersion != 0 && service.isBillingSupported(apiVersion, packageName, "subs") == 0;
        }
        catch (RemoteException e)
        {
            m0.i_2.g("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
            apiVersion = 0;
        }
        e_2 result;
        synchronized (a)
        {
            if (b)
            {
                return;
            }
            if (apiVersion == 0)
            {
                client.a = 0;
                client.f = null;
                result = t_2.b;
            }
            else
            {
                client.h = subscriptions;
                client.j = apiVersion >= 6;
                client.k = apiVersion >= 9;
                client.m = client.n = apiVersion >= 15;
                client.o = client.l = apiVersion >= 17;
                client.f = service;
                client.a = 2;
                result = t_2.g;
            }
        }
        if (c != null)
        {
            c.onBillingSetupFinished(result);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        m0.i_2.f("BillingClient", "Billing service disconnected.");
        client.f = null;
        client.a = 0;
        synchronized (a)
        {
            if (!b && c != null)
            {
                c.onBillingServiceDisconnected();
            }
        }
    }
}
