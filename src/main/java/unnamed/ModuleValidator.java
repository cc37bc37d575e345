/*
 * Checks the polymorphic subclasses a serializers module registers: a subclass serializer must
 * describe a concrete kind (not polymorphic, not contextual), and unless strictValidation is on,
 * none of its elements may be named like the validation key. A violation throws
 * IllegalArgumentException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.modules.SerializersModuleCollector;

/**
 * Of the collector callbacks, only polymorphic does any checking; every other registration passes
 * through untouched.
 */
public final class ModuleValidator implements SerializersModuleCollector {
    private final Boolean strictValidation;
    private final String validationKey;

    public ModuleValidator(Boolean strictValidation, String validationKey) {
        this.strictValidation = strictValidation;
        this.validationKey = validationKey;
    }

    @Override
    public void polymorphic(KClass baseClass, KClass actualClass, KSerializer actualSerializer) {
        // The check uses the subclass serializer's descriptor, not the base class.
        SerialDescriptor descriptor = actualSerializer.getDescriptor();
        SerialKind kind = descriptor.getKind();
        // PolymorphicKind covers both sealed and open kinds. CONTEXTUAL is a singleton, so
        // identity comparison is enough. For example, registering a subclass whose own serializer
        // is open-polymorphic throws here before any name check.
        if (kind instanceof PolymorphicKind || kind == SerialKind.CONTEXTUAL.INSTANCE) {
            throw new IllegalArgumentException("Serializer for " + actualClass.getSimpleName()
                    + " can't be registered as a subclass of " + baseClass.getSimpleName() + ": its kind " + kind + " is not concrete");
        }
        // Only Boolean.TRUE skips the name scan, so a null strictValidation counts as off. A null
        // key has nothing to clash with. Example: with false and "type", a subclass with a
        // property named "type" throws.
        if (Boolean.TRUE.equals(strictValidation) || validationKey == null) {
            return;
        }
        // This is a linear scan over every element name; the first match throws, so later elements
        // are not examined.
        for (int i = 0; i < descriptor.getElementsCount(); i++) {
            if (validationKey.equals(descriptor.getElementName(i))) {
                throw new IllegalArgumentException("Polymorphic serializer for " + actualClass.getSimpleName()
                        + " has a property '" + validationKey + "' that conflicts with the validation key");
            }
        }
    }

    /**
     * Contextual serializers and default providers are accepted without validation.
     */
    @Override
    public void contextual(KClass kClass, KSerializer serializer) {
    }

    @Override
    public void contextual(KClass kClass, Function1 provider) {
    }

    @Override
    public void polymorphicDefaultSerializer(KClass baseClass, Function1 defaultSerializerProvider) {
    }

    @Override
    public void polymorphicDefaultDeserializer(KClass baseClass, Function1 defaultDeserializerProvider) {
    }

    @Override
    public void polymorphicDefault(KClass baseClass, Function1 defaultDeserializerProvider) {
    }
}
