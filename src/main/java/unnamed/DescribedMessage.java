/*
 * Combines DescribedSerializer and MessageOrBuilder, narrowing getDescriptor to return Descriptor.
 */
package unnamed;

public interface DescribedMessage extends DescribedSerializer, MessageOrBuilder {
    @Override
    Descriptor getDescriptor();
}
