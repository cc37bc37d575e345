/*
 * Builds an untyped kotlin Pair from two arbitrary objects.
 */
package unnamed;

import kotlin.Pair;

public abstract class PairUtils {
    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }
}
