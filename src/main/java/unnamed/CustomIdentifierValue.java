/*
 * One JSON value of any kind (object, array, string, number, boolean or null), as ByteString2
 * holds it. asObject gives the form JsonObject and JsonArrayWrapper store; toString gives its JSON
 * text.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface CustomIdentifierValue {
    @NonNull
    Object asObject();

    /**
     * The value as a JSON object; a value that is no object gives an empty one.
     */
    @NonNull
    JsonObject asJsonObject();

    @NonNull
    @Override
    String toString();
}
