/*
 * Stand-in for the Play Billing client library's shrunk unchangeable list (not served by our registries):
 * j(collection) copies.
 */
package m0;

import java.util.AbstractList;
import java.util.Collection;

public class r_2<E> extends AbstractList<E>
{
    private final Object[] items;

    r_2(Object[] items)
    {
        this.items = items;
    }

    public static <E> r_2<E> j(Collection<? extends E> items)
    {
        return new b_2<>(items.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index)
    {
        return (E) items[index];
    }

    @Override
    public int size()
    {
        return items.length;
    }
}
