/*
 * Transforms an EventInternal and creates a BackendResponse for a client-to-service channel.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;

public interface Converter {
    EventInternal transform(EventInternal source);

    BackendResponse createHandler(BackendRequest clientToService);
}
