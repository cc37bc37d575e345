/*
 * Always reports no descendants, returning the immutable empty set from Collections.emptySet.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class EmptyDescendantsProvider implements DescendantsProvider {

    @Override
    @NonNull
    public Set<Descendant> getDescendants()  {
      return Collections.emptySet();
    }
}
