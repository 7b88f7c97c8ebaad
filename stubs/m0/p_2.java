/*
 * Stand-in for the Play Billing client library's shrunk unchangeable iterator (not served by our registries).
 */
package m0;

import java.util.Iterator;

public class p_2<E> implements Iterator<E>
{
    private final Iterator<E> a;

    p_2(Iterator<E> items)
    {
        a = items;
    }

    @Override
    public boolean hasNext()
    {
        return a.hasNext();
    }

    @Override
    public E next()
    {
        return a.next();
    }
}
