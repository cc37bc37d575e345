/*
 * Settings a decoder checks its serializers module with: strictValidation and the validation key,
 * the property name that polymorphic subclasses may not use for their own fields.
 */
package unnamed;

public final class DecoderConfiguration {
    private final Boolean strictValidation;
    private final String validationKey;

    public DecoderConfiguration(Boolean strictValidation, String validationKey) {
        this.strictValidation = strictValidation;
        this.validationKey = validationKey;
    }

    public Boolean getStrictValidation() {
        return strictValidation;
    }

    public String getValidationKey() {
        return validationKey;
    }
}
