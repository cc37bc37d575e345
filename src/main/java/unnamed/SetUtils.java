/*
 * Puts six elements into an array and returns the unmodifiable set that ArraysSetFactory builds
 * from it.
 */
package unnamed;

import java.util.Set;

public abstract class SetUtils {

    public static <E> Set<E> of(E e1, E e2, E e3, E e4, E e5, E e6)
    {
        return ArraysSetFactory.toUnmodifiableSet((E[]) new Object[]{e1, e2, e3, e4, e5, e6});
    }
}
