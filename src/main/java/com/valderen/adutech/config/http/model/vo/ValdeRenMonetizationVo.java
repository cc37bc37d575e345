package com.valderen.adutech.config.http.model.vo;

import java.util.List;

/**
 * How a drama is monetized for this user: its lock settings, the episode numbers (as strings) the user
 * has unlocked, and whether the user is VIP.
 */
public class ValdeRenMonetizationVo {
    private Monetization monetization;
    private List<String> unlockedEpisodeIds;
    private boolean vip;

    public Monetization getMonetization() {
        return monetization;
    }

    public List<String> getUnlockedEpisodeIds() {
        return unlockedEpisodeIds;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "ValdeRenMonetizationVo{monetization=" + monetization + ", unlockedEpisodeIds=" + unlockedEpisodeIds
                + ", vip=" + vip + "}";
    }

    /**
     * Lock settings: paymentType "3" locks nothing; episodes from lockStartIndex on are locked after the
     * defaultFreeEpisodes; an unlock takes adsPerUnlock ads when adUnlockEnabled; extraAdsSwitch "N"
     * turns the extra ad every extraAdsSecond seconds off.
     */
    public static class Monetization {
        private String paymentType;
        private int lockStartIndex;
        private int adsPerUnlock;
        private int defaultFreeEpisodes;
        private boolean adUnlockEnabled;
        private String extraAdsSwitch;
        private int extraAdsSecond;
        private List<UnlockRule> unlockRules;

        public String getPaymentType() {
            return paymentType;
        }

        public int getLockStartIndex() {
            return lockStartIndex;
        }

        public int getAdsPerUnlock() {
            return adsPerUnlock;
        }

        public int getDefaultFreeEpisodes() {
            return defaultFreeEpisodes;
        }

        public boolean isAdUnlockEnabled() {
            return adUnlockEnabled;
        }

        public String getExtraAdsSwitch() {
            return extraAdsSwitch;
        }

        public int getExtraAdsSecond() {
            return extraAdsSecond;
        }

        public List<UnlockRule> getUnlockRules() {
            return unlockRules;
        }
    }

    /**
     * One way to unlock, tried in sort order: an ad type (INTERSTITIAL, REWARDED_VIDEO, WEB_FF) with its
     * placement (the H5 task group for WEB_FF), how it opens, its limit, and how many episodes one
     * unlock opens for how many ads watched.
     */
    public static class UnlockRule {
        private int sort;
        private int limit;
        private String adType;
        private String openType;
        private String placementId;
        private int unlockCount;
        private int adWatchCount;

        public int getSort() {
            return sort;
        }

        public int getLimit() {
            return limit;
        }

        public String getAdType() {
            return adType;
        }

        public String getOpenType() {
            return openType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getUnlockCount() {
            return unlockCount;
        }

        public int getAdWatchCount() {
            return adWatchCount;
        }

        public enum OpenType {
            OPEN_TYPE_APP_WEBVIEW("APP_WEBVIEW");

            private final String value;

            OpenType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
