/*
 * Validates its serializers module during construction. A non-empty module is fed through dumpTo
 * to a ModuleValidator built from the configuration's strictness flag and key.
 */
package unnamed

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule as ModuleDescriptor

public class ModuleDecoder constructor(configuration: DecoderConfiguration, module: ModuleDescriptor) : AbstractDecoder(configuration, module) {

    init {
        validate()
    }

    // Checks a non-empty module against the configuration.
    fun validate() {
        // An empty module has nothing to check, so no validator is built.
        if (module == EmptySerializersModule()) {
            return
        }
        val validator = ModuleValidator(configuration.strictValidation, configuration.validationKey)
        module.dumpTo(validator)
    }

}
