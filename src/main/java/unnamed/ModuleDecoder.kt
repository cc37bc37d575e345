package unnamed

public class ModuleDecoder constructor(configuration: DecoderConfiguration, module: ModuleDescriptor) : AbstractDecoder(configuration, module) {

    init {
        // Runs during construction, so every instance is checked once before use.
        validate()
    }

    // Checks a non-empty module against the configuration.
    fun validate() {
        // An empty module has nothing to check and never reaches the validator.
        if (module == emptyModule()) {
            return
        }
        val validator = ModuleValidator(configuration.strictValidation, configuration.validationKey)
        module.accept(validator)
    }

}
