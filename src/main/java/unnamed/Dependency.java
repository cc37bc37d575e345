/*
 * A condition jobs wait on, queued to the job manager next to the jobs (see DependencyBase).
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Dependency {
    @NonNull
    String getId();
}
