/*
 * Declares a wrapper contract over an org.json JSONArray: conversion back to a raw JSONArray, a
 * string or a CustomIdentifierValue, membership tests, appends of objects, arrays, strings and
 * elements with a unique flag, removal by index, copying and typed reads by index. Reads come in
 * two forms, one taking a nullable fallback and one taking a strict flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

public interface JsonArrayWrapper {
    @NonNull
    JSONArray toJSONArray();

    @NonNull
    String prettyPrint();

    boolean contains(@NonNull Object obj);

    boolean contains(@NonNull Object obj, int i);

    boolean addJsonObject(@NonNull JsonObject object, boolean unique);

    boolean addJsonArray(@NonNull JsonArrayWrapper jsonArray, boolean unique);

    boolean addString(@NonNull String value, boolean unique);

    boolean addJsonElement(@NonNull CustomIdentifierValue jsonElement, boolean unique);

    boolean remove(int index);

    int length();

    @NonNull
    JsonArrayWrapper copy();

    /**
     * Each typed getter pairs an index with a fallback argument that may itself be null, so
     * callers must handle a null result.
     */
    @Nullable
    Double getDouble(int index, @Nullable Double defDouble);

    @Nullable
    Long getLong(int index, @Nullable Long defLong);

    @Nullable
    Integer getInt(int index, @Nullable Integer defInt);

    @Nullable
    Float getFloat(int index, @Nullable Float defFloat);

    @Nullable
    String getString(int index, @Nullable String defString);

    @Nullable
    Boolean getBoolean(int index, @Nullable Boolean defBoolean);

    @Nullable
    JsonObject getJsonObject(int index, @Nullable JsonObject jsonObject);

    /**
     * Overloads with a boolean strict flag instead of a fallback object.
     */
    @Nullable
    JsonObject getJsonObject(int index, boolean strict);

    @Nullable
    JsonArrayWrapper getJsonArray(int index, @Nullable JsonArrayWrapper jsonArray);

    @Nullable
    JsonArrayWrapper getJsonArray(int index, boolean strict);

    @Nullable
    CustomIdentifierValue getJsonElement(int index, boolean strict);

    @NonNull
    CustomIdentifierValue toJsonElement();

    @NonNull
    @Override
    String toString();
}
