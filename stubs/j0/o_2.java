/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * a query's timeout: answers the owned purchases listener (kind 0) or the product details listener (kind 2) with
 * service timeout and an empty list.
 */
package j0;

import java.util.ArrayList;

public final class o_2 implements Runnable
{
    private final Object listener;
    private final int kind;

    public o_2(Object listener, int kind)
    {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run()
    {
        if (kind == 0)
        {
            ((j_2) listener).onQueryPurchasesResponse(t_2.i, m0.b_2.e);
        }
        else
        {
            ((i_2) listener).onProductDetailsResponse(t_2.i, new ArrayList<>());
        }
    }
}
