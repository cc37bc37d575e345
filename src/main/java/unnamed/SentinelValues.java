/*
 * Shared marker Symbols, one instance each, standing for null, uninitialized and done states.
 */
package unnamed;

public abstract class SentinelValues {
    public static final Symbol nullMarker = new Symbol("NULL");
    public static final Symbol uninitializedMarker = new Symbol("UNINITIALIZED");
    public static final Symbol doneMarker = new Symbol("DONE");
}
