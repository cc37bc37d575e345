/*
 * JSON object contract over an org.json JSONObject (JsonProperties implements it): typed reads
 * with a fallback or a create flag, typed writes that report success, comparisons, joins and
 * conversion to a raw JSONObject or a CustomIdentifierValue.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

/**
 * Every typed getter takes a boxed fallback, so a getter can return null whenever the caller
 * passes null as its default. The setters take primitives or non-null values, which means storing
 * a null goes through setNull.
 */
public interface JsonObject {
    boolean contains(@NonNull String name, @NonNull Object value);

    @NonNull
    JsonObject copy();

    @Nullable
    Boolean getBoolean(@NonNull String name, @Nullable Boolean defaultValue);

    @NonNull
    JsonObject getDiff(@NonNull JsonObject subset);

    @Nullable
    Double getDouble(@NonNull String name, @Nullable Double defaultValue);

    @Nullable
    Float getFloat(@NonNull String name, @Nullable Float defaultValue);

    @Nullable
    Integer getInt(@NonNull String name, @Nullable Integer defaultValue);

    @Nullable
    JsonArrayWrapper getJsonArray(@NonNull String name, @Nullable JsonArrayWrapper defaultValueIfNull);

    /**
     * A literal null as the second argument can only bind to the JsonArrayWrapper overload,
     * because boolean is primitive. To get the orCreate form, a caller must pass true or false
     * explicitly.
     */
    @Nullable
    JsonArrayWrapper getJsonArray(@NonNull String name, boolean orCreate);

    @Nullable
    CustomIdentifierValue getJsonElement(@NonNull String name, boolean orCreate);

    @Nullable
    JsonObject getJsonObject(@NonNull String name, @Nullable JsonObject defaultValueIfNull);

    /**
     * The same overload rule holds here: getJsonObject(name, null) picks the fallback form, never
     * the orCreate form.
     */
    @Nullable
    JsonObject getJsonObject(@NonNull String name, boolean orCreate);

    @Nullable
    Long getLong(@NonNull String name, @Nullable Long defaultValue);

    @Nullable
    String getString(@NonNull String name, @Nullable String defaultValue);

    boolean has(@NonNull String name);

    boolean isNull(@NonNull String name);

    boolean isSubset(@NonNull JsonObject subset);

    /**
     * join and joinRecursive both take another JsonObject and return nothing, so the receiver is
     * changed in place rather than a merged copy being returned.
     */
    void join(@NonNull JsonObject with);

    void joinRecursive(@NonNull JsonObject with);

    @NonNull
    List<String> keys();

    int length();

    @NonNull
    String prettyPrint();

    boolean remove(@NonNull String name);

    boolean setBoolean(@NonNull String name, boolean value);

    boolean setDouble(@NonNull String name, double value);

    boolean setFloat(@NonNull String name, float value);

    boolean setInt(@NonNull String name, int value);

    boolean setJsonArray(@NonNull String name, @NonNull JsonArrayWrapper value);

    boolean setJsonElement(@NonNull String name, @NonNull CustomIdentifierValue value);

    boolean setJsonObject(@NonNull String name, @NonNull JsonObject value);

    boolean setLong(@NonNull String name, long value);

    boolean setNull(@NonNull String name);

    boolean setString(@NonNull String name, @NonNull String value);

    @NonNull
    JSONObject toJSONObject();

    @NonNull
    CustomIdentifierValue toJsonElement();

    @NonNull
    @Override
    String toString();
}
