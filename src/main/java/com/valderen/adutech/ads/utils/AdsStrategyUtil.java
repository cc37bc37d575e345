package com.valderen.adutech.ads.utils;

/**
 * Turns the strategy's ad type (1..7) into the format code the ad tags carry (flag_code): 1001 splash, 1011 banner,
 * 1021 rewarded, 1031 interstitial, 1041 native, 1051 browse, 1061 rewarded interstitial.
 */
public class AdsStrategyUtil {

    public static int getChangeType(int adType) {
        switch (adType) {
            case 1:
                return 1001;
            case 2:
                return 1031;
            case 3:
                return 1011;
            case 4:
                return 1021;
            case 5:
                return 1041;
            case 6:
                return 1051;
            case 7:
                return 1061;
            default:
                return adType;
        }
    }
}
