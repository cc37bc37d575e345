/*
 * Always reports no descendants, returning the immutable empty set from Collections.emptySet.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

public final class EmptyDescendantsProvider implements RequestManagerTreeNode {

    @Override
    @NonNull
    public Set<RequestManager> getDescendants()  {
      return Collections.emptySet();
    }
}
