/*
 * Wraps a single value in a one-element list from CollectionUtils.immutableListOf.
 */
package unnamed;

import java.util.List;

public abstract class SingletonLists {

    public static List singletonList(Object value) {
        return CollectionUtils.immutableListOf(new Object[]{value});
    }
}
