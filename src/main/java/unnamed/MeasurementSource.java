/*
 * Contract for a measurement series: first and last values, count, enabled flag and JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface MeasurementSource {
    long getFirstValue();

    int getCount();

    long getLastValue();

    boolean isEnabled();

    @NonNull
    JsonObject toJson();
}
