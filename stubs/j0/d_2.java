/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the billing flow parameters (a the product params carry a package name, b account id, c profile id, d the update
 * params, e the product params, f the sku details, g offer personalised). a_2 is one product with its offer token,
 * b_2 the update params (a old purchase token, b proration mode).
 */
package j0;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import m0.r_2;

public class d_2
{
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public r_2<a_2> e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    public static class a_2
    {
        public final h_2 a;
        public final String b;

        public a_2(a_3 builder)
        {
            a = builder.a;
            b = builder.b;
        }

        public static class a_3
        {
            public h_2 a;
            public String b;
        }
    }

    public static class b_2
    {
        public String a;
        public int b;
    }
}
