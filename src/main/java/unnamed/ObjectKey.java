/*
 * Pairs an owner object with a KeyDescriptor, plus a volatile active flag that starts true.
 */
package unnamed;

public final class ObjectKey {
    public volatile boolean active;
    public final KeyDescriptor descriptor;
    public final Object owner;

    public ObjectKey(Object owner, KeyDescriptor descriptor) {
        this.owner = owner;
        this.descriptor = descriptor;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectKey)) {
            return false;
        }
        ObjectKey objectKey = (ObjectKey) obj;
        // The owner is compared by reference and the descriptor by equals; active plays no part.
        if (this.owner == objectKey.owner && this.descriptor.equals(objectKey.descriptor)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For this to agree with equals, equal descriptors must have keys with equal hashes.
        return this.owner.hashCode() + this.descriptor.key.hashCode();
    }
}
