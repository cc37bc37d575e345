package com.valderen.adutech.ads.strategy.model;

/** How often one ad unit of a flag was shown to its end, and how often it failed. */
public class AdResult {
    private final String adUnitID;
    private final int adType;
    private int successCount;
    private int failedCount;

    public AdResult(String adUnitID, int adType) {
        this.adUnitID = adUnitID;
        this.adType = adType;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public void incrementSuccessCount() {
        successCount++;
    }

    public void incrementFailedCount() {
        failedCount++;
    }

    public int getSuccessCount() {
        return successCount;
    }

    @Override
    public String toString() {
        return "AdResult{adUnitID='" + adUnitID + "', adType=" + adType + ", successCount=" + successCount
                + ", failedCount=" + failedCount + "}";
    }
}
