/*
 * A module: its name, the class that marks it and whether that class is present.
 */
package unnamed;

public interface ModuleInfo {
    boolean isAvailable();

    String getName();

    String getPath();
}
