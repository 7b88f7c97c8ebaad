/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the owned purchases listener.
 */
package j0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j_2
{
    void onQueryPurchasesResponse(e_2 billingResult, List<Purchase> purchases);
}
