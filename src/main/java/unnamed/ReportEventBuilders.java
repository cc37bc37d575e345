/*
 * Wraps the Android ad-selection ReportEventRequest.Builder constructor and returns the builder
 * without calling build().
 */
package unnamed;

import android.adservices.adselection.ReportEventRequest;

public abstract class ReportEventBuilders {
    public static ReportEventRequest.Builder createBuilder(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
        ReportEventRequest.Builder builder = new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, reportingDestinations);
        return builder;
    }
}
