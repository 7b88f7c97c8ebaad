/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the product details listener.
 */
package j0;

import java.util.List;

public interface i_2
{
    void onProductDetailsResponse(e_2 result, List<h_2> productDetailsList);
}
