/*
 * Builds an unmodifiable set from an array and rejects null and duplicate elements.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class ArraysSetFactory {
    public static <T> Set<T> toUnmodifiableSet(T[] array) {
        @SuppressWarnings("CollectorMutability")
        Set<T> set = new HashSet<>(array.length);
        for (T element : array) {
            // requireNonNull throws on a null element, and add returns false for an element equal
            // to an earlier one; e.g. {a, b, a} fails at the third element.
            if (!set.add(Objects.requireNonNull(element))) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
