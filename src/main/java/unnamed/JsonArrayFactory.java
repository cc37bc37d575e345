/*
 * Wraps an org.json JSONArray behind the JsonArrayWrapper interface, as JsonProperties does for
 * objects: reads pass through JsonUtils.wrapValue and the typed opt helpers, writes through
 * unwrapValue. The unique flag of the add methods skips a value the array already holds.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * Wraps an org.json JSONArray, with most members synchronized on the wrapper. Each read goes
 * through getValue, which wraps the raw element, and the typed getters pass that value with the
 * caller's default to the JsonUtils opt helpers; writes unwrap values before appending. The unique
 * flag on the add methods runs a linear contains scan first, and equals compares the two arrays
 * index by index.
 */
public final class JsonArrayFactory implements JsonArrayWrapper {

    @NonNull
    public final JSONArray json;

    public JsonArrayFactory(@NonNull JSONArray json) {
        this.json = json;
    }

    @NonNull
    public static JsonArrayWrapper build() {
        return new JsonArrayFactory(new JSONArray());
    }

    @NonNull
    public static JsonArrayWrapper buildWithJSONArray(@NonNull JSONArray content) {
        return new JsonArrayFactory(content);
    }

    @Nullable
    public final Object getValue(int index) {
        // opt returns null for an index out of range, so a bad index gives null instead of an
        // exception.
        Object value = json.opt(index);
        return (value == null) ? null : JsonUtils.wrapValue(value);
    }

    public final synchronized boolean addValue(@NonNull Object value, boolean unique) {
        // A duplicate found by the scan returns false and leaves the array unchanged.
        if (unique && contains(value)) {
            return false;
        }
        json.put(JsonUtils.unwrapValue(value));
        return true;
    }

    @NonNull
    @Override
    public synchronized JSONArray toJSONArray() {
        return json;
    }

    @NonNull
    @Override
    public synchronized String prettyPrint() {
        try {
            // toString(2) indents by two spaces, and the replace turns an escaped slash back into
            // a plain one, so a\/b prints as a/b; any failure prints [].
            return json.toString(2).replace("\\/", "/");
        } catch (Exception e) {
            return "[]";
        }
    }

    @Override
    public synchronized boolean contains(@NonNull Object obj) {
        for (int i = 0; i < json.length(); i++) {
            if (contains(obj, i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean contains(@NonNull Object obj, int i) {
        Object value = getValue(i);
        // A CustomIdentifierValue is compared against the stored value converted to the same type,
        // so a wrapped element can match its raw form.
        if (obj instanceof CustomIdentifierValue) {
            value = ByteString2.fromObject(value);
        }
        return JsonUtils.isEqual(obj, value);
    }

    @Override
    public synchronized boolean addJsonObject(@NonNull JsonObject object, boolean unique) {
        return addValue(object, unique);
    }

    @Override
    public synchronized boolean addJsonArray(@NonNull JsonArrayWrapper jsonArray, boolean unique) {
        return addValue(jsonArray, unique);
    }

    @Override
    public synchronized boolean addString(@NonNull String value, boolean unique) {
        return addValue(value, unique);
    }

    @Override
    public synchronized boolean addJsonElement(@NonNull CustomIdentifierValue jsonElement, boolean unique) {
        if (unique && contains(jsonElement)) {
            return false;
        }
        // The element is stored in its plain object form, not as the wrapper itself.
        json.put(JsonUtils.unwrapValue(jsonElement.asObject()));
        return true;
    }

    @Override
    public synchronized boolean remove(int index) {
        // JSONArray.remove returns null for an index out of range, so false means nothing was
        // removed.
        return json.remove(index) != null;
    }

    @Override
    public synchronized int length() {
        return json.length();
    }

    @NonNull
    @Override
    public synchronized JsonArrayWrapper copy() {
        try {
            // Copies deeply by serializing and reparsing, so the copy shares no nested arrays or
            // objects; a parse failure gives an empty array.
            return new JsonArrayFactory(new JSONArray(json.toString()));
        } catch (Exception e) {
            return build();
        }
    }

    @Nullable
    @Override
    public synchronized Double getDouble(int index, @Nullable Double defDouble) {
        return JsonUtils.optDouble(getValue(index), defDouble);
    }

    @Nullable
    @Override
    public synchronized Long getLong(int index, @Nullable Long defLong) {
        return JsonUtils.optLong(getValue(index), defLong);
    }

    @Nullable
    @Override
    public synchronized Integer getInt(int index, @Nullable Integer defInt) {
        return JsonUtils.optInt(getValue(index), defInt);
    }

    @Nullable
    @Override
    public synchronized Float getFloat(int index, @Nullable Float defFloat) {
        return JsonUtils.optFloat(getValue(index), defFloat);
    }

    @Nullable
    @Override
    public synchronized String getString(int index, @Nullable String defString) {
        return JsonUtils.optString(getValue(index), defString);
    }

    @Nullable
    @Override
    public synchronized Boolean getBoolean(int index, @Nullable Boolean defBoolean) {
        return JsonUtils.optBoolean(getValue(index), defBoolean);
    }

    @Nullable
    @Override
    public synchronized JsonObject getJsonObject(int index, @Nullable JsonObject jsonObject) {
        return JsonUtils.optJsonObject(getValue(index), jsonObject);
    }

    @Nullable
    @Override
    public synchronized JsonObject getJsonObject(int index, boolean strict) {
        return JsonUtils.optJsonObject(getValue(index), strict);
    }

    @Nullable
    @Override
    public synchronized JsonArrayWrapper getJsonArray(int index, @Nullable JsonArrayWrapper jsonArray) {
        return JsonUtils.optJsonArray(getValue(index), jsonArray);
    }

    @Nullable
    @Override
    public synchronized JsonArrayWrapper getJsonArray(int index, boolean strict) {
        return JsonUtils.optJsonArray(getValue(index), strict);
    }

    @Nullable
    @Override
    public synchronized CustomIdentifierValue getJsonElement(int index, boolean strict) {
        Object value = getValue(index);
        // A non-strict lookup turns a missing element into null, while a strict one passes the
        // null on to fromObject.
        if (value == null && !strict) {
            return null;
        }
        return ByteString2.fromObject(value);
    }

    @NonNull
    @Override
    public synchronized CustomIdentifierValue toJsonElement() {
        return new ByteString2(this);
    }

    @Override
    public synchronized boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof JsonArrayFactory)) return false;
        JsonArrayFactory that = (JsonArrayFactory) obj;
        if (length() != that.length()) return false;
        for (int i = 0; i < json.length(); i++) {
            Object value = getValue(i);
            // An element that getValue reads as null makes the arrays unequal, even when both
            // arrays hold null at that index.
            if (value == null || !that.contains(value, i)) return false;
        }
        return true;
    }

    @Override
    public synchronized int hashCode() {
        // Hashes only the length, which agrees with equals because equal arrays have equal
        // lengths.
        return json.length();
    }

    @NonNull
    @Override
    public synchronized String toString() {
        String stringified = json.toString();
        return (stringified == null) ? "[]" : stringified;
    }
}
