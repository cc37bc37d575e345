package unnamed;

import androidx.annotation.NonNull;

/**
 * Interface for tracking status
 */
public interface TrackingStatus {

    /**
     * Returns true if the status is valid
     * @return whether the status is valid or not
     */
    boolean isValid();

    /**
     * Returns true if the status is ready
     * @return whether the status is ready or not
     */
    boolean isReady();

    /**
     * The device identifier
     * @return the device identifier
     */
    @NonNull
    String getDeviceId();

    /**
     * The raw result
     * @return the raw response
     */
    @NonNull
    JsonObject getRaw();

    /**
     * The result
     * @return the result
     */
    @NonNull
    IntegrityResult getResult();

    /**
     * Converts this class to json
     * @return the converted object
     */
    @NonNull
    JsonObject toJson();
}
