/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * a call to the billing service run on the client's executor, one per kind: 0 an old-style buy intent for (id, type),
 * 1 the owned purchases of (type, j_2), 2 the product details for (l, i_2), 3 consuming (f_2, g_2). The listener is
 * answered on the main thread; a failing call answers service disconnected.
 */
package j0;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class n_2 implements Callable<Object>
{
    private final b_2 client;
    private final Object first;
    private final Object second;
    private final int kind;

    public n_2(b_2 client, Object first, Object second, int kind)
    {
        this.client = client;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception
    {
        IInAppBillingService service = client.f;
        String packageName = client.e.getPackageName();
        if (kind == 0)
        {
            return service.getBuyIntent(3, packageName, (String) first, (String) second, null);
        }
        try
        {
            if (kind == 1)
            {
                List<Purchase> purchases = new ArrayList<>();
                String continuationToken = null;
                do
                {
                    Bundle bundle = service.getPurchases(3, packageName, (String) first, continuationToken);
                    int code = m0.i_2.a(bundle, "BillingClient");
                    if (code != 0)
                    {
                        answer(t_2.result(code, m0.i_2.d(bundle, "BillingClient")), m0.b_2.e);
                        return null;
                    }
                    purchases.addAll(m0.i_2.purchases(bundle, "BillingClient"));
                    continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
                }
                while (!TextUtils.isEmpty(continuationToken));
                answer(t_2.g, purchases);
            }
            else if (kind == 2)
            {
                ArrayList<String> ids = new ArrayList<>();
                String type = "inapp";
                for (l.b_2 product : ((l) first).a)
                {
                    ids.add(product.a);
                    type = product.b;
                }
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", ids);
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", client.b);
                // All ids go out in one request, whereas the Play Billing library splits a product
                // query into batches of twenty.
                Bundle bundle = service.getSkuDetailsExtraParams(17, packageName, type, query, extras);
                int code = m0.i_2.a(bundle, "BillingClient");
                List<h_2> details = new ArrayList<>();
                if (code == 0)
                {
                    for (String json : bundle.getStringArrayList("DETAILS_LIST"))
                    {
                        details.add(new h_2(json));
                    }
                }
                answer(t_2.result(code, m0.i_2.d(bundle, "BillingClient")), details);
            }
            else
            {
                int code = service.consumePurchase(3, packageName, ((f_2) first).a);
                answer(code == 0 ? t_2.g : t_2.result(code, "Error consuming purchase."), null);
            }
        }
        catch (Exception e)
        {
            m0.i_2.g("BillingClient", "Error calling the billing service; try to reconnect", e);
            answer(t_2.h, m0.b_2.e);
        }
        return null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void answer(final e_2 result, final List list)
    {
        client.c.post(() ->
        {
            if (kind == 1)
            {
                ((j_2) second).onQueryPurchasesResponse(result, list);
            }
            else if (kind == 2)
            {
                ((i_2) second).onProductDetailsResponse(result, list);
            }
            else
            {
                ((g_2) second).onConsumeResponse(result, ((f_2) first).a);
            }
        });
    }
}
