/*
 * Serializes a Double as a primitive value, passing it straight to the encoder's and decoder's
 * double methods.
 */
package unnamed

import kotlinx.serialization.KSerializer as Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object DoubleSerializer : Serializer<Double> {
    /**
     * The serial name and DOUBLE kind describe this primitive to formats that inspect the
     * descriptor.
     */
    override val descriptor: Descriptor = PrimitiveDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()

    override fun serialize(encoder: Encoder, value: Double) {
        encoder.encodeDouble(value)
    }
}
