/*
 * Copies an array into a new unmodifiable list of the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class CollectionUtils {

    public static <T> List<T> immutableListOf(T[] array) {
        List<T> result = new ArrayList<>(array.length);
        for (T t : array) {
            // A null element throws NullPointerException, so the list never holds null.
            result.add(Objects.requireNonNull(t));
        }
        return Collections.unmodifiableList(result);
    }
}
