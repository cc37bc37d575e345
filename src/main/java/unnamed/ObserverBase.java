/*
 * Holds the one config observer of the process; ConfigObserver2 installs itself here.
 */
package unnamed;

public abstract class ObserverBase {
    public static ObserverBase instance;
}
