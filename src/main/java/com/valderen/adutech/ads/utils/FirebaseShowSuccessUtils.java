/*
 * Counts successful ad shows in ShareUtils and logs "show_01" through "show_04" on the first four
 * shows. Each fires once, since the count only rises.
 */
package com.valderen.adutech.ads.utils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;

public class FirebaseShowSuccessUtils {
    /**
     * Stops once the stored count exceeds 5. The count therefore tops out at 6, and calls after
     * that write nothing.
     */
    public static void countShowSuccess(){
        int count = ShareUtils.getInstance().getInt("gad_count_show_success",0);
        if (count > 5) {
            return;
        }
        // Pre-increment stores the new count (for example 0 becomes 1) before reportShowSuccess
        // rereads it.
        ShareUtils.getInstance().setInt("gad_count_show_success",++count);
        reportShowSuccess();
    }

    private static void reportShowSuccess() {
        int count = ShareUtils.getInstance().getInt("gad_count_show_success",0);
        // Counts 5 and 6 match no branch, so those calls log nothing.
        if (count == 1) {
            //触发一次
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext()).logEvent(GAD_SHOW_SUCCESS_01, null);
        } else if (count == 2) {
            //触发两次
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext()).logEvent(GAD_SHOW_SUCCESS_02, null);
        } else if (count == 3) {
            //触发三次
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext()).logEvent(GAD_SHOW_SUCCESS_03, null);
        } else if (count == 4) {
            //触发四次
            FirebaseAnalytics.getInstance(ConfigLoaderUtil.getInstance().getConfigModel().getContext()).logEvent(GAD_SHOW_SUCCESS_04, null);
        }
    }

    private static final String GAD_SHOW_SUCCESS_01 = "show_01";
    private static final String GAD_SHOW_SUCCESS_02 = "show_02";
    private static final String GAD_SHOW_SUCCESS_03 = "show_03";
    private static final String GAD_SHOW_SUCCESS_04 = "show_04";
}
