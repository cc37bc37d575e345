/*
 * Wraps an org.json JSONObject behind the JsonObject interface. Reads pass values through
 * JsonUtils.wrapValue and writes pass them through unwrapValue. Every interface method is
 * synchronized on the instance. The comparisons contains, equals, isSubset and getDiff all end in
 * contains, which compares with JsonUtils.isEqual. The factories start from an empty object, from
 * a given JSONObject (stored by reference, so it is shared), or from parsed text.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class JsonProperties implements JsonObject {

    @NonNull
    public static JsonObject build() {
        return new JsonProperties(new JSONObject());
    }

    @NonNull
    public static JsonObject buildWithJSONObject(@NonNull JSONObject content) {
        return new JsonProperties(content);
    }

    /**
     * Parse failure gives an empty object when createOnError is true and null otherwise. Any
     * exception from parsing counts as a failure.
     */
    @Nullable
    public static JsonObject buildWithString(@NonNull String content,
                                             boolean createOnError) {
        try {
            return new JsonProperties(new JSONObject(content));
        }
        catch (Exception e) {
            if (createOnError) {
                return new JsonProperties(new JSONObject());
            }
            return null;
        }
    }

    @NonNull
    public static JsonObject buildWithString(@NonNull String content) {
        return buildWithString(content, true);
    }

    /**
     * The same reference that toJSONObject returns. Changes made through it skip the instance
     * lock.
     */
    public final JSONObject json;

    public JsonProperties(JSONObject json) {
        this.json = json;
    }

    public final Object getValue(String name) {
        // opt returns null for a missing key, and only non-null values are wrapped.
        var value = json.opt(name);
        return (value == null) ? null : JsonUtils.wrapValue(value);
    }

    /**
     * Returns false instead of throwing when unwrapping or JSONObject.put fails, for example when
     * put rejects a non-finite number.
     */
    public final boolean putValue(String name, Object value) {
        try {
            json.put(name, JsonUtils.unwrapValue(value));
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized boolean contains(@NonNull String name,
                                         @NonNull Object value) {
        // When the expected value is a CustomIdentifierValue, the stored value is first converted
        // with ByteString2.fromObject, so both sides have the same form before isEqual.
        var property = getValue(name);
        if (value instanceof CustomIdentifierValue) {
            property = ByteString2.fromObject(property);
        }
        return JsonUtils.isEqual(value, property);
    }

    @Override
    public synchronized @NonNull JsonObject copy() {
        // Makes a deep copy by serialising and reparsing. If reparsing failed, the copy would be
        // an empty object rather than null.
        return JsonProperties.buildWithString(json.toString());
    }

    @Override
    public synchronized boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JsonProperties that = (JsonProperties) obj;

        // Equal lengths plus every key of this being found in that with an equal value means both
        // hold the same key set. Two empty objects are equal at once.
        if (this.length() != that.length()) return false;
        if (this.length() == 0) return true;

        for(var iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            var thisProperty = getValue(key);
            // A key whose value reads back as null makes the objects unequal.
            if (thisProperty == null) return false;
            if (!that.contains(key, thisProperty)) return false;
        }

        return true;
    }

    @Override
    public synchronized @Nullable Boolean getBoolean(@NonNull String name,
                                                     @Nullable Boolean defaultValue) {
        return JsonUtils.optBoolean(getValue(name), defaultValue);
    }

    /**
     * Returns the entries of subset that are missing here or hold a different value. Null values
     * in subset are skipped. Example: this {a:1,b:2} with subset {a:1,b:3,c:4} gives {b:3,c:4}.
     */
    @Override
    public synchronized @NonNull JsonObject getDiff(@NonNull JsonObject subset) {
        var diff = new JsonProperties(new JSONObject());
        var otherJson = new JsonProperties(subset.toJSONObject());
        for(var iterator = otherJson.json.keys(); iterator.hasNext(); ){
            var key = iterator.next();
            var otherProperty = otherJson.getValue(key);
            if (otherProperty == null) continue;
            if (!this.contains(key, otherProperty)) {
                diff.putValue(key, otherProperty);
            }
        }
        return diff;
    }

    @Override
    public synchronized @Nullable Double getDouble(@NonNull String name,
                                                   @Nullable Double defaultValue) {
        return JsonUtils.optDouble(getValue(name), defaultValue);
    }

    @Override
    public synchronized @Nullable Float getFloat(@NonNull String name,
                                                 @Nullable Float defaultValue) {
        return JsonUtils.optFloat(getValue(name), defaultValue);
    }

    @Override
    public synchronized @Nullable Integer getInt(@NonNull String name,
                                                 @Nullable Integer defaultValue) {
        return JsonUtils.optInt(getValue(name), defaultValue);
    }

    @Override
    public synchronized @Nullable JsonArrayWrapper getJsonArray(@NonNull String name,
                                                         @Nullable JsonArrayWrapper defaultValueIfNull) {
        return JsonUtils.optJsonArray(getValue(name), defaultValueIfNull);
    }

    @Override
    public synchronized @Nullable JsonArrayWrapper getJsonArray(@NonNull String name,
                                                         boolean orCreate) {
        return JsonUtils.optJsonArray(getValue(name), orCreate);
    }

    @Override
    public synchronized @Nullable CustomIdentifierValue getJsonElement(@NonNull String name,
                                                         boolean orCreate) {
        // A missing value returns null only when orCreate is false. Otherwise fromObject is called
        // even when the value is null.
        var value = getValue(name);
        if (value == null) {
            if (!orCreate) return null;
        }
        return ByteString2.fromObject(value);
    }

    @Override
    public synchronized @Nullable JsonObject getJsonObject(@NonNull String name,
                                                           @Nullable JsonObject defaultValueIfNull) {
        return JsonUtils.optJsonObject(getValue(name), defaultValueIfNull);
    }

    @Override
    public synchronized @Nullable JsonObject getJsonObject(@NonNull String name,
                                                           boolean orCreate) {
        return JsonUtils.optJsonObject(getValue(name), orCreate);
    }

    @Override
    public synchronized @Nullable Long getLong(@NonNull String name,
                                               @Nullable Long defaultValue) {
        return JsonUtils.optLong(getValue(name), defaultValue);
    }

    @Override
    public synchronized @Nullable String getString(@NonNull String name,
                                                   @Nullable String defaultValue) {
        return JsonUtils.optString(getValue(name), defaultValue);
    }

    @Override
    public synchronized boolean has(@NonNull String name) {
        return json.has(name);
    }

    @Override
    public synchronized int hashCode() {
        // Sums the hashes of the keys, so the result does not depend on insertion order and
        // objects that equals reports equal share a hash.
        int hash = 0;
        for(var iterator = json.keys(); iterator.hasNext(); ) {
            hash += iterator.next().hashCode();
        }
        return hash;
    }

    @Override
    public synchronized boolean isNull(@NonNull String name) {
        var value = getValue(name);
        // True both for a missing key and for a stored ByteString2.NULL, which is what setNull
        // writes.
        return (value == null) || (value == ByteString2.NULL);
    }

    /**
     * True when every key of subset is here with an equal value, so an empty subset always passes.
     * Unlike getDiff, a null value in subset fails the check instead of being skipped.
     */
    @Override
    public synchronized boolean isSubset(@NonNull JsonObject subset) {
        var otherJson = new JsonProperties(subset.toJSONObject());
        for(var iterator = otherJson.json.keys(); iterator.hasNext(); ){
            var key = iterator.next();
            var otherProperty = otherJson.getValue(key);
            if (otherProperty == null) return false;
            if (!this.contains(key, otherProperty)) return false;
        }
        return true;
    }

    @Override
    public synchronized void join(@NonNull JsonObject with) {
        var otherJson = new JsonProperties(with.toJSONObject());
        for(var iterator = otherJson.json.keys(); iterator.hasNext(); ) {
            var key = iterator.next();
            var property = otherJson.getValue(key);
            if (property == null) continue;
            putValue(key, property);
        }
    }

    @Override
    public synchronized void joinRecursive(@NonNull JsonObject with) {
        // Join to another JSONObject, preserving changes in sub JSONObjects
        var otherJson = new JsonProperties(with.toJSONObject());
        for(var iterator = otherJson.json.keys(); iterator.hasNext(); ) {
            var key = iterator.next();
            var property = otherJson.getValue(key);
            if (property == null) continue;
            // When this object already holds an object under the key, the incoming sub-object is
            // joined into it, not used to replace it. The merge goes only one level deep because
            // it uses join, not joinRecursive.
            if (property instanceof JSONObject) {
                var thisSubJSONObject = getJsonObject(key, false);
                if (thisSubJSONObject != null) {
                    var otherSubJSONObject = JsonProperties.buildWithJSONObject((JSONObject) property);
                    thisSubJSONObject.join(otherSubJSONObject);
                    continue;
                }
            }
            putValue(key, property);
        }
    }

    @Override
    public synchronized @NonNull List<String> keys() {
        // Returns a snapshot list, so later changes to the object do not affect it.
        var keys = new ArrayList<String>();
        for(var iterator = json.keys(); iterator.hasNext(); ){
            keys.add(iterator.next());
        }
        return keys;
    }

    @Override
    public synchronized int length() {
        return json.length();
    }

    @Override
    public synchronized @NonNull String prettyPrint() {
        try {
            // Indents by two spaces and turns org.json's escaped "\/" back into "/". Any failure
            // prints "{}".
            return json.toString(2).replace("\\/", "/");
        }
        catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public synchronized boolean remove(@NonNull String name) {
        // True only when the key existed, since JSONObject.remove returns the previous value or
        // null.
        return json.remove(name) != null;
    }

    @Override
    public synchronized boolean setBoolean(@NonNull String name,
                                           boolean value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setDouble(@NonNull String name,
                                          double value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setFloat(@NonNull String name,
                                         float value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setInt(@NonNull String name,
                                       int value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setJsonArray(@NonNull String name,
                                             @NonNull JsonArrayWrapper value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setJsonElement(@NonNull String name,
                                               @NonNull CustomIdentifierValue value) {
        // Stores the element's asObject form, not the wrapper itself.
        return putValue(name, value.asObject());
    }

    @Override
    public synchronized boolean setJsonObject(@NonNull String name,
                                              @NonNull JsonObject value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setLong(@NonNull String name,
                                        long value) {
        return putValue(name, value);
    }

    @Override
    public synchronized boolean setNull(@NonNull String name) {
        return putValue(name, ByteString2.NULL);
    }

    @Override
    public synchronized boolean setString(@NonNull String name,
                                          @NonNull String value) {
        return putValue(name, value);
    }

    @Override
    public synchronized @NonNull JSONObject toJSONObject() {
        // Returns the live backing object, not a copy.
        return json;
    }

    @Override
    public synchronized @NonNull CustomIdentifierValue toJsonElement() {
        return ByteString2.fromJsonObject(this);
    }

    @Override
    @NonNull
    public synchronized String toString() {
        var stringified = json.toString();
        // org.json's toString can return null when serialising fails; "{}" is used then.
        return (stringified == null) ? "{}" : stringified;
    }
}
