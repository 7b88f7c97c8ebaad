/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the purchases updated listener.
 */
package j0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface k_2
{
    void onPurchasesUpdated(e_2 result, List<Purchase> purchases);
}
