/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing client. a its state (0 disconnected, 1 connecting, 2 connected, 3 closed), b the library version,
 * c a handler on the main looper, d the receiver's holder, e the app's context, f the bound billing service, g the
 * service connection; h to o what the service supports, p pending purchases enabled, q alternative billing, r the
 * executor that runs the service calls.
 */
package j0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 extends a_2
{
    public volatile int a;
    public final String b = "5.2.1";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final h.g_2 d;
    public final Context e;
    public volatile IInAppBillingService f;
    public volatile s_2 g;
    public boolean h;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public final boolean p;
    public boolean q;
    public ExecutorService r;

    public b_2(boolean enablePendingPurchases, Context context, k_2 listener)
    {
        p = enablePendingPurchases;
        e = context.getApplicationContext();
        d = new h.g_2(e, listener);
    }

    /** Whether the client is connected and ready. */
    public boolean a()
    {
        return a == 2 && f != null && g != null;
    }

    public Handler b()
    {
        return c;
    }

    /** Hands a result with no purchases to the purchases updated listener, on the main thread. */
    public void c(final e_2 result)
    {
        c.post(() -> d.b_4.listener.onPurchasesUpdated(result, null));
    }

    /** The result when a service call could not be started. */
    public e_2 d()
    {
        return a == 0 || a == 3 ? t_2.h : t_2.f;
    }

    /** Runs a service call on the executor; cancels it near its timeout and posts onTimeout. Null when it cannot run. */
    public Future<?> f(Callable<?> callable, long timeoutMillis, final Runnable onTimeout, Handler handler)
    {
        try
        {
            if (r == null)
            {
                r = Executors.newCachedThreadPool();
            }
            final Future<?> future = r.submit(callable);
            handler.postDelayed(() ->
            {
                if (!future.isDone() && !future.isCancelled())
                {
                    future.cancel(true);
                    m0.i_2.f("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null)
                    {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        }
        catch (Exception ex)
        {
            m0.i_2.g("BillingClient", "Async task throws exception!", ex);
            return null;
        }
    }
}
