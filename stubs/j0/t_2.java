/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing results that the client answers itself.
 */
package j0;

public final class t_2
{
    public static final e_2 b = result(3, "Billing service unavailable on device.");
    public static final e_2 c = result(5, "Client is already in the process of connecting to billing service.");
    public static final e_2 d = result(5, "Invalid product type.");
    public static final e_2 e = result(-2, "Client does not support extra params.");
    public static final e_2 f = result(6, "An internal error occurred.");
    public static final e_2 g = result(0, "");
    public static final e_2 h = result(-1, "Service connection is disconnected.");
    public static final e_2 i = result(-3, "Timeout communicating with service.");
    public static final e_2 j = result(-2, "Client does not support subscriptions.");
    public static final e_2 k = result(-2, "Client does not support multi-item purchases.");
    public static final e_2 l = result(-2, "Client does not support offer_id_token.");
    public static final e_2 m = result(-2, "Client does not support ProductDetails.");

    public static e_2 result(int code, String debugMessage)
    {
        e_2 billingResult = new e_2();
        billingResult.a = code;
        billingResult.b = debugMessage;
        return billingResult;
    }
}
