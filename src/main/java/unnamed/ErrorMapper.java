/*
 * Error messages of ad adapters.
 */
package unnamed;

public abstract class ErrorMapper {
    public static String notLoadedError(AdSettings adSettings) {
        return "Ad " + adSettings.getAdUnitId() + " of " + adSettings.getKey() + " has not loaded";
    }
}
