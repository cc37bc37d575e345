/*
 * The PlacementRequest that PlacementRequest.builder() builds: it holds the prequest given to the
 * builder, which may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlacementRequestImpl extends PlacementRequest {
    @Nullable
    public final PrequestContext prequest;

    public PlacementRequestImpl(@Nullable PrequestContext prequest) {
        this.prequest = prequest;
    }

    @Nullable
    @Override
    public PrequestContext getPrequest() {
        return prequest;
    }

    /**
     * Fields start null, so build() without setPrequest gives a request whose getPrequest() is
     * null. Each build() makes a new PlacementRequestImpl from the current field, so a later
     * setPrequest does not change requests already built.
     */
    public static final class Builder extends PlacementRequest.Builder {
        @Nullable
        public PrequestContext prequest;

        @NonNull
        @Override
        public PlacementRequest.Builder setPrequest(@Nullable PrequestContext value) {
            this.prequest = value;
            // Returns this so calls can chain; a second call replaces the earlier value.
            return this;
        }

        @NonNull
        @Override
        public PlacementRequest build() {
            return new PlacementRequestImpl(prequest);
        }
    }
}
