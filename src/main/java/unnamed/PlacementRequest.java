/*
 * Abstract placement request carrying an optional prequest context; builder() returns the
 * PlacementRequestImpl builder.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PlacementRequest {

    @Nullable
    public abstract PrequestContext getPrequest();

    @NonNull
    public static PlacementRequest.Builder builder() {
        return new PlacementRequestImpl.Builder();
    }

    public abstract static class Builder {

        @NonNull
        public abstract Builder setPrequest(@Nullable PrequestContext value);

        @NonNull
        public abstract PlacementRequest build();
    }
}
