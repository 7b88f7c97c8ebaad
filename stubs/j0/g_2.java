/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the consume listener.
 */
package j0;

public interface g_2
{
    void onConsumeResponse(e_2 billingResult, String purchaseToken);
}
