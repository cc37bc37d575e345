/*
 * CustomIdentifierValue over one JSON value. Objects and arrays are held as JsonObject and
 * JsonArrayWrapper (JsonUtils.wrapValue), a JSON null as NULL. fromParsedString reads JSON text and
 * keeps text that is no JSON as a plain string.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class ByteString2 implements CustomIdentifierValue {

    /**
     * The stored form of a JSON null; JSONObject writes it as null.
     */
    @NonNull
    public static final Object NULL = JSONObject.NULL;

    @NonNull
    public final Object value;

    public ByteString2(@NonNull Object value) {
        this.value = value;
    }

    @NonNull
    public static CustomIdentifierValue fromObject(@Nullable Object value) {
        // A value that is already a CustomIdentifierValue comes back as it is, so values are never
        // wrapped twice.
        if (value instanceof CustomIdentifierValue) {
            return (CustomIdentifierValue) value;
        }
        // A Java null becomes the NULL sentinel; anything else is converted by
        // JsonUtils.wrapValue.
        return new ByteString2(value == null ? NULL : JsonUtils.wrapValue(value));
    }

    @NonNull
    public static CustomIdentifierValue fromJsonObject(@NonNull JsonObject value) {
        return new ByteString2(value);
    }

    @NonNull
    public static CustomIdentifierValue fromNull() {
        return new ByteString2(NULL);
    }

    @NonNull
    public static CustomIdentifierValue fromString(@NonNull String value) {
        return new ByteString2(value);
    }

    @NonNull
    public static CustomIdentifierValue fromParsedString(@NonNull String text) {
        try {
            // nextValue reads the first JSON value of the text, so "42" gives a number and an
            // object text gives a wrapped JsonObject; text it cannot parse, such as "{", falls to
            // the catch and is kept as a string.
            return fromObject(new JSONTokener(text).nextValue());
        } catch (Exception e) {
            return fromString(text);
        }
    }

    @NonNull
    @Override
    public Object asObject() {
        return value;
    }

    @NonNull
    @Override
    public JsonObject asJsonObject() {
        return JsonUtils.optJsonObject(value, true);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ByteString2)) return false;
        Object other = ((ByteString2) obj).value;
        // Identical references are equal at once; otherwise JsonUtils.isEqual compares the two
        // stored values.
        return value == other || JsonUtils.isEqual(value, other);
    }

    @Override
    public int hashCode() {
        // Every Number hashes to 0, so all numbers share one hash whatever their boxed type.
        if (value instanceof Number) return 0;
        if (value instanceof JsonObject || value instanceof JsonArrayWrapper) return value.hashCode();
        // Other values hash by their printed form, so the string a hashes as the text "a" with
        // quotes and NULL as null.
        return toString().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        if (value instanceof String) {
            // Strings are quoted and escaped, so a"b prints as "a\"b", setting them apart from
            // numbers and NULL.
            return JSONObject.quote((String) value);
        }
        return String.valueOf(value);
    }
}
