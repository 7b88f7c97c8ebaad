/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing results that the client answers itself.
 */
package j0;

public final class t_2
{
    public static final e_2 b = a(3, "Billing service unavailable on device.");
    public static final e_2 c = a(5, "Client is already in the process of connecting to billing service.");
    public static final e_2 d = a(5, "Invalid product type.");
    public static final e_2 e = a(-2, "Client does not support extra params.");
    public static final e_2 f = a(6, "An internal error occurred.");
    public static final e_2 g = a(0, "");
    public static final e_2 h = a(-1, "Service connection is disconnected.");
    public static final e_2 i = a(-3, "Timeout communicating with service.");
    public static final e_2 j = a(-2, "Client does not support subscriptions.");
    public static final e_2 k = a(-2, "Client does not support multi-item purchases.");
    public static final e_2 l = a(-2, "Client does not support offer_id_token.");
    public static final e_2 m = a(-2, "Client does not support ProductDetails.");

    public static e_2 a(int code, String debugMessage)
    {
        e_2 result = new e_2();
        result.a = code;
        result.b = debugMessage;
        return result;
    }
}
