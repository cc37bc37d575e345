/*
 * The activities of the app that are on screen, by id, for the Tapjoy session tracking.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ActivityRegistry {
    public final Set<String> activeActivities = new HashSet<>();
}
