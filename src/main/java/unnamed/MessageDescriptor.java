/*
 * Describes the shape of a message that a DescribedSerializer writes.
 */
package unnamed;

public interface MessageDescriptor {
}
