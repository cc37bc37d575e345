/*
 * Base of decoders: the configuration and the serializers module they decode with.
 */
package unnamed;

import kotlinx.serialization.modules.SerializersModule;

public abstract class AbstractDecoder {
    private final DecoderConfiguration configuration;
    private final SerializersModule module;

    protected AbstractDecoder(DecoderConfiguration configuration, SerializersModule module) {
        this.configuration = configuration;
        this.module = module;
    }

    public final DecoderConfiguration getConfiguration() {
        return configuration;
    }

    public final SerializersModule getModule() {
        return module;
    }
}
