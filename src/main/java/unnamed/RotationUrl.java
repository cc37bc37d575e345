/*
 * A rotation entry (VariationGroup): type id and URL batches chosen by send count.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface RotationUrl {
    @NonNull
    String getTypeId();

    @Nullable
    UrlBatch getVariation(int totalSent);

    @NonNull
    UrlBatch[] getVariations();

    @NonNull
    JsonObject toJson();
}
