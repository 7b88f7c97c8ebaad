/*
 * Stand-in for the Play Billing client library (not served by our registries), under the shrunk name the activity uses:
 * the product details query, a its products. a_2 is its builder; b_2 one product, a its id and b its type.
 */
package j0;

import m0.r_2;

public class l
{
    public final r_2<b_2> a;

    public l(a_2 builder)
    {
        a = builder.a;
    }

    public static class a_2
    {
        public r_2<b_2> a;
    }

    public static class b_2
    {
        public final String a;
        public final String b;

        public b_2(a_2 builder)
        {
            a = builder.a;
            b = builder.b;
        }

        public static class a_2
        {
            public String a;
            public String b;
        }
    }
}
