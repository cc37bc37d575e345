/*
 * Identifier data points sent with payloads.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface DataPointIdentifiers {
    void setCustomDeviceIdentifiers(@NonNull JsonObject customDeviceIdentifiers);
}
