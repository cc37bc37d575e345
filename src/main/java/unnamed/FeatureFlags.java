/*
 * Feature switch that always reports disabled; isEnabled returns false.
 */
package unnamed;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
