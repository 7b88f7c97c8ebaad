/*
 * Stand-in for the Play Billing client library's shrunk list class (not served by our registries): e is the empty list.
 */
package m0;

public class b_2<E> extends r_2<E>
{
    @SuppressWarnings("rawtypes")
    public static final b_2 e = new b_2<>(new Object[0]);

    b_2(Object[] items)
    {
        super(items);
    }
}
