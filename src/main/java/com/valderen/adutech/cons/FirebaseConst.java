/*
 * Holds the string names of analytics events: per-network ad requests, successful requests, shows
 * and clicks, plus viewing milestones, entry points into a drama, ad revenue and notifications.
 * Callers use the constants, so renaming one is a local change, while changing a value changes the
 * string every caller passes.
 */
package com.valderen.adutech.cons;

public class FirebaseConst {

    /**
     * Each value is a case-sensitive literal. Capitalised groups below, such as "See_drama_five",
     * differ in case from the lowercase ones and must be kept exactly as written.
     */
    public static final String THIRD_OPEN = "third_open";
    public static final String SEVEN_OPEN = "seven_open";
    public static final String REQUEST_AD_PANGLE_OPEN = "request_ad_pangle_open";
    public static final String REQUEST_SUC_AD_PANGLE_OPEN = "request_suc_ad_pangle_open";
    public static final String SHOW_AD_PANGLE_OPEN = "show_ad_pangle_open";

    public static final String REQUEST_AD_GG_INT = "request_ad_gg_int";
    public static final String REQUEST_SUC_AD_GG_INT = "request_suc_ad_gg_int";
    public static final String SHOW_AD_GG_OPEN = "show_ad_gg_open";

    public static final String REQUEST_AD_GG_OPEN = "request_ad_gg_open";
    public static final String REQUEST_SUC_AD_GG_OPEN = "request_suc_ad_gg_open";
    public static final String SHOW_AD_GG_INT = "show_ad_gg_int";
    public static final String CLICK_AD_GG_OPEN = "click_ad_gg_open";

    public static final String REQUEST_AD_PANGLE_INT = "request_ad_pangle_int";
    public static final String REQUEST_SUC_AD_PANGLE_INT = "request_suc_ad_pangle_int";
    public static final String SHOW_AD_PANGLE_INT = "show_ad_pangle_int";
    public static final String CLICK_AD_GG_INT = "click_ad_gg_int";

    public static final String REQUEST_AD_IRON_INT = "request_ad_iron_int";
    public static final String REQUEST_SUC_AD_IRON_INT = "request_suc_ad_iron_int";
    public static final String SHOW_AD_IRON_INT = "show_ad_iron_int";

    /**
     * Milestone names spell out a count in words; the number that triggers each one is decided by
     * callers, not here.
     */
    public static final String SEE_DRAMA_FIVE = "See_drama_five";
    public static final String SEE_DRAMA_TEN = "See_drama_ten";
    public static final String SEE_DRAMA_TWENTY = "See_drama_twenty";
    public static final String SEE_DRAMA_THIRTY = "See_drama_thirty";
    public static final String SEE_DRAMA_SIXTY = "See_drama_sixty";

    // Show gg int
    public static final String SHOW_GG_INT_FIVE = "Show_gg_int_five";
    public static final String SHOW_GG_INT_TEN = "Show_gg_int_ten";
    public static final String SHOW_GG_INT_TWENTY = "Show_gg_int_twenty";
    public static final String SHOW_GG_INT_THIRTY = "Show_gg_int_thirty";
    /**
     * This is declared after THIRTY, out of numeric order; declaration order has no effect on the
     * values.
     */
    public static final String SHOW_GG_INT_FIFTEEN = "Show_gg_int_fifteen";
    public static final String SHOW_GG_INT_FORTY = "Show_gg_int_forty";

    public static final String NOTIFY_SHOW = "notify_show";
    public static final String NOTIFY_CLICK = "notify_click";

    public static final String HOME_DRAMA = "home_drama";
    public static final String HUAHUALIU_DRAMA = "huahualiu_drama";
    /**
     * WATCH_DRAMA and SAVE_DRAMA end with an underscore because they are prefixes: a caller
     * appends an id, giving for example "watch_drama_123".
     */
    public static final String WATCH_DRAMA = "watch_drama_";
    public static final String SAVE_DRAMA = "save_drama_";
    /**
     * This is a String.format pattern with two %s slots: with "7" and "3" it gives
     * "pay_complete_7_3", and fewer than two arguments throws MissingFormatArgumentException.
     */
    public static final String PAY_COMPLETE_DRAMAID = "pay_complete_%s_%s";

    // drama add home
    public static final String HOME_TO_DRAMA_BANNER = "home_indrama_banner";
    public static final String HOME_TO_DRAMA_RECOMMEND = "home_indrama_recommend";
    public static final String RECOMMEND_TO_DRAMA_RECOMMEND = "hua_indrama";

    // >>>Ad Impression Revenue<<< //
    public static final String AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue";
    public static final String TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001";

    /**
     * The digit pair in each constant name, such as 0508, matches the two numbers embedded in its
     * value.
     */
    public static final String TOTAL_ADS_REVENUE_COUNT_0508 = "install_true_05_get_08_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_0510 = "install_true_05_get_10_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_0515 = "install_true_05_get_15_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_1020 = "install_true_10_get_20_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_1030 = "install_true_10_get_30_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_2040 = "install_true_20_get_40_ai";
    public static final String TOTAL_ADS_REVENUE_COUNT_2050 = "install_true_20_get_50_ai";

    // NOTIFY
    public static final String YOU_SHORT_PERMISSION_NOTIFY = "agree_noti";
    public static final String YOU_SHORT_NOTIFY_CLICK = "click_noti";

    /**
     * This holds the same string as NOTIFY_OPEN_PIC_ID below, so events built from either prefix
     * cannot be told apart.
     */
    public static final String YOU_SHORT_NOTIFY_OPEN_PIC_ID = "open_notify_pic_";

    public static final String YOU_SHORT_EVENT_FIVE_MORE = "screan_view";

    public static final String YOU_SHORT_MESSAGE = "you_short_message";
    public static final String YOU_SHORT_MESSAGE_EVENT = "send_notificaton";
    public static final String YOU_SHORT_MESSAGE_EVENT_CLICK = "open_notificaton";

    public static final String NOTIFY_OPEN_PIC_ID = "open_notify_pic_";
    /**
     * Like the open prefix above, this ends with an underscore so a value can be appended.
     */
    public static final String NOTIFY_SEND_PIC_ID = "send_notify_pic_";

    public static final String AGREE_NOTIFICATION = "agree_notification";
}
