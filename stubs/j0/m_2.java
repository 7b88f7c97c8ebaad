/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the buy intent with extra params, asked of the billing service on the client's executor.
 */
package j0;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Bundle>
{
    private final b_2 a;
    private final int b;
    private final String c;
    private final String d;
    private final Bundle e;

    public m_2(b_2 client, int apiVersion, String productId, String productType, d_2 flowParams, Bundle extraParams)
    {
        a = client;
        b = apiVersion;
        c = productId;
        d = productType;
        e = extraParams;
    }

    @Override
    public Bundle call() throws Exception
    {
        return a.f.getBuyIntentExtraParams(b, a.e.getPackageName(), c, d, null, e);
    }
}
