/*
 * The descriptor of a DescribedMessage: a message descriptor.
 */
package unnamed;

public interface Descriptor extends MessageDescriptor {
}
