/*
 * Descriptor of a primitive serial type (a name and a primitive kind, no elements). Unlike the
 * public kotlinx.serialization factory it accepts the names of the built-in primitives, such as
 * "kotlin.Double".
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

/**
 * Describes a type with no elements: getElementsCount is always 0, and each element accessor
 * throws IllegalStateException, so callers must check the count before asking for an element.
 */
public final class PrimitiveDescriptor implements SerialDescriptor {
    private final String serialName;
    private final PrimitiveKind kind;

    public PrimitiveDescriptor(String serialName, PrimitiveKind kind) {
        this.serialName = serialName;
        this.kind = kind;
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public SerialKind getKind() {
        return kind;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public int getElementsCount() {
        return 0;
    }

    @Override
    public List<Annotation> getAnnotations() {
        return Collections.emptyList();
    }

    @Override
    public String getElementName(int index) {
        // Throws for every index, even 0 or a negative one, because no element lookup can succeed
        // here.
        throw noElements();
    }

    @Override
    public int getElementIndex(String name) {
        // Throws instead of returning an index for an unknown name, so a name lookup on a
        // primitive fails loudly.
        throw noElements();
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        throw noElements();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        throw noElements();
    }

    @Override
    public boolean isElementOptional(int index) {
        throw noElements();
    }

    /**
     * Returns the exception rather than throwing it so each accessor can write "throw
     * noElements()" and the compiler sees the method ends there. For "kotlin.Double" the message
     * reads "Primitive descriptor kotlin.Double does not have elements".
     */
    private IllegalStateException noElements() {
        return new IllegalStateException("Primitive descriptor " + serialName + " does not have elements");
    }

    @Override
    public String toString() {
        // For "kotlin.Double" this gives "PrimitiveDescriptor(kotlin.Double)".
        return "PrimitiveDescriptor(" + serialName + ')';
    }
}
