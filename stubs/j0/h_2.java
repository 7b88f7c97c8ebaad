/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the product details parsed from the store's JSON: c its id, d its type, f its details token, b() its package name,
 * a() its one-time offer, whose a is the offer token.
 */
package j0;

import org.json.JSONException;
import org.json.JSONObject;

public class h_2
{
    private final JSONObject json;
    public final String c;
    public final String d;
    public final String f;

    public h_2(String details) throws JSONException
    {
        json = new JSONObject(details);
        c = json.optString("productId");
        d = json.optString("type");
        f = json.optString("skuDetailsToken");
        if (c.isEmpty() || d.isEmpty())
        {
            throw new IllegalArgumentException("Product id and type cannot be empty.");
        }
    }

    public a_2 a()
    {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new a_2(offer);
    }

    public String b()
    {
        return json.optString("packageName");
    }

    public static class a_2
    {
        public final String a;

        a_2(JSONObject offer)
        {
            a = offer.optString("offerIdToken");
        }
    }
}
