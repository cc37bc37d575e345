/*
 * The intelligent-consent part of the privacy config: success and sync flags, written back under
 * the keys it is read from.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds the intelligent-consent success and synced flags as an immutable ReadableJson value. It is
 * made either blank or from a JsonObject, and toJson writes both flags back under the same keys
 * that buildWithJson reads, so buildWithJson(x.toJson()) gives back the same two flags.
 */
public final class IntelligentConsentFactory implements ReadableJson {
    public final boolean successful;
    public final boolean synced;

    public IntelligentConsentFactory(boolean successful, boolean synced) {
        this.successful = successful;
        this.synced = synced;
    }

    @NonNull
    public static ReadableJson build() {
        // Both flags start false, which is the same default that buildWithJson passes for each
        // key.
        return new IntelligentConsentFactory(false, false);
    }

    @NonNull
    public static ReadableJson buildWithJson(@NonNull JsonObject json) {
        return new IntelligentConsentFactory(json.getBoolean("successful", false), json.getBoolean("synced", false));
    }

    @Override
    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public boolean isSynced() {
        return synced;
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        JsonObject json = JsonProperties.build();
        json.setBoolean("successful", successful);
        json.setBoolean("synced", synced);
        return json;
    }
}
