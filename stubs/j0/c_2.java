/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing client state listener.
 */
package j0;

public interface c_2
{
    void onBillingSetupFinished(e_2 result);

    void onBillingServiceDisconnected();
}
