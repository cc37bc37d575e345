/*
 * Checks on what a provider hands out.
 */
package unnamed;

public abstract class ProvisionChecks {
    /** Returns the value, or throws when a provider made null. */
    public static Object checkProvided(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable provider method");
        }
        return value;
    }
}
