/*
 * Describes the key of an ObjectKey.
 */
package unnamed;

public final class KeyDescriptor {
    public final Object key;

    public KeyDescriptor(Object key) {
        this.key = key;
    }
}
