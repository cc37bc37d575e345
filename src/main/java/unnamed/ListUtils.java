/*
 * Wraps a single element in a one-item list built by CollectionUtils.immutableListOf.
 */
package unnamed;

import java.util.List;

public abstract class ListUtils {

    public static List listOf(Object element) {

        return CollectionUtils.immutableListOf(new Object[]{element});
    }
}
