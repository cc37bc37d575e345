/*
 * Holds a rotation entry: a type id plus an ordered array of URL batches, one of which is picked
 * by how many sends have happened. buildWithJson and toJson convert to and from an object with
 * "type_id" and "variations". Each batch is handled by UrlBatchImpl.buildWithJson and
 * UrlBatch.toJson, and parseRotationUrls applies buildWithJson across an array. getVariation
 * chooses a batch from the send count.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class VariationGroup implements RotationUrl {

    @NonNull
    public final String typeId;
    @NonNull
    public final UrlBatch[] variations;

    /**
     * Gives an empty id and zero batches, so getVariation always returns null for such an
     * instance.
     */
    public VariationGroup() {
        this.typeId = "";
        this.variations = new UrlBatch[0];
    }

    public VariationGroup(@NonNull String typeId, @NonNull UrlBatch[] variations) {
        this.typeId = typeId;
        this.variations = variations;
    }

    @NonNull
    public static JsonArrayWrapper toJsonArray(@NonNull UrlBatch[] variations) {
        final JsonArrayWrapper jsonArray = JsonArrayFactory.build();
        // Null entries are skipped, so the JSON array can be shorter than the input array.
        for (final UrlBatch variation : variations) {
            if (variation != null) {
                final JsonObject jsonObject = variation.toJson();
                jsonArray.addJsonObject(jsonObject, true);
            }
        }
        return jsonArray;
    }

    @NonNull
    public static UrlBatch[] fromJsonArray(@NonNull JsonArrayWrapper jsonArray) {
        final List<UrlBatch> variations = new ArrayList<>();
        // Entries for which getJsonObject returns null are skipped rather than failing the whole
        // parse.
        for (int i = 0; i < jsonArray.length(); i++) {
            final JsonObject jsonObject = jsonArray.getJsonObject(i, false);
            if (jsonObject != null) {
                final UrlBatch variation = UrlBatchImpl.buildWithJson(jsonObject);
                variations.add(variation);
            }
        }
        return variations.toArray(new UrlBatch[0]);
    }

    @NonNull
    public static RotationUrl build() {
        return new VariationGroup();
    }

    @NonNull
    public static RotationUrl buildWithJson(@NonNull JsonObject jsonObject) {
        final String typeId = jsonObject.getString("type_id", "");
        final UrlBatch[] variations = fromJsonArray(jsonObject.getJsonArray("variations", true));
        return new VariationGroup(typeId, variations);
    }

    @NonNull
    public static List<RotationUrl> parseRotationUrls(@NonNull JsonArrayWrapper rotationUrlArray) {
        final List<RotationUrl> rotationUrls = new ArrayList<>();
        for (int i = 0; i < rotationUrlArray.length(); i++) {
            final JsonObject jsonObject = rotationUrlArray.getJsonObject(i, false);
            if (jsonObject != null) {
                final RotationUrl rotationUrl = buildWithJson(jsonObject);
                rotationUrls.add(rotationUrl);
            }
        }
        return rotationUrls;
    }

    @Override
    @NonNull
    public String getTypeId() {
        return this.typeId;
    }

    @Nullable
    @Override
    public UrlBatch getVariation(int totalSent) {
        // Scans from the last batch backwards and returns the first one whose count is at or below
        // totalSent. With counts 0, 5, 10 and totalSent 7, index 2 (count 10) is skipped and index
        // 1 (count 5) is returned. If totalSent is below every count, the result is null.
        for (int i = this.variations.length - 1; i >= 0; i--) {
            UrlBatch variation = this.variations[i];
            if (totalSent >= variation.getCount()) {
                return variation;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public UrlBatch[] getVariations() {
        // Returns the internal array itself, so a caller that changes it changes this group.
        return this.variations;
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = JsonProperties.build();
        jsonObject.setString("type_id", this.typeId);
        jsonObject.setJsonArray("variations", toJsonArray(this.variations));
        return jsonObject;
    }
}
