/*
 * Runtime type descriptor offering an instance check and qualified and simple names.
 */
package unnamed;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;

public interface TypeInfo extends KDeclarationContainer, KAnnotatedElement, KClassifier {
    boolean isInstance(Object obj);

    String getQualifiedName();

    String getSimpleName();

    @Override
    int hashCode();
}
