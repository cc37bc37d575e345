package unnamed

public object DoubleSerializer : Serializer<Double> {
    override val descriptor: Descriptor = PrimitiveDescriptor("kotlin.Double", PrimitiveKinds.DoubleKind)

    /**
     * Reads the primitive double directly, with no conversion or checks.
     */
    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()

    override fun serialize(encoder: Encoder, value: Double) {
        encoder.encodeDouble(value)
    }
}
