/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the buy intent with extra params, asked of the billing service on the client's executor.
 */
package j0;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Bundle>
{
    private final b_2 client;
    private final int apiVersion;
    private final String productId;
    private final String productType;
    private final Bundle extraParams;

    public m_2(b_2 client, int apiVersion, String productId, String productType, d_2 flowParams, Bundle extraParams)
    {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() throws Exception
    {
        return client.f.getBuyIntentExtraParams(apiVersion, client.e.getPackageName(), productId, productType, null, extraParams);
    }
}
