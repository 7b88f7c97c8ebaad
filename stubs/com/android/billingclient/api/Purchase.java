/*
 * Stand-in for the Play Billing client library's Purchase (not served by our registries), with the shrunk members the
 * activity uses: a the JSON, b the signature, c the parsed object, a() 1 purchased or 2 pending.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException
    {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    public int a()
    {
        return c.optInt("purchaseState", 1) != 4 ? 1 : 2;
    }
}
