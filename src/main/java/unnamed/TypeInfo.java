/*
 * Runtime type descriptor offering an instance check and qualified and simple names.
 */
package unnamed;

public interface TypeInfo extends TypeContainer, Annotated, TypeClassifier {
    boolean isInstance(Object obj);

    String getQualifiedName();

    String getSimpleName();

    @Override
    int hashCode();
}
