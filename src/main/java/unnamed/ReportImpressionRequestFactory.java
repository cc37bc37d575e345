/*
 * Wraps an ad selection id in a new Android ReportImpressionRequest.
 */
package unnamed;

import android.adservices.adselection.ReportImpressionRequest;

public abstract class ReportImpressionRequestFactory {
    public static ReportImpressionRequest create(final long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }
}
