/*
 * Serializes values to a kotlinx Encoder and exposes their MessageDescriptor.
 */
package unnamed;

import kotlinx.serialization.encoding.Encoder;

public interface DescribedSerializer {
    public void serialize(Encoder encoder, Object value);
    public MessageDescriptor getDescriptor();
}
