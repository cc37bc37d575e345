/*
 * Defines the string keys for ad placements, one public constant for each placement. The Chinese
 * comment above each constant names the screen or ad format it belongs to, such as native,
 * interstitial, banner, reward or cold and hot start. The class holds only constants, so callers
 * compare or pass these exact strings, and any change to a value changes which placement is
 * addressed.
 */
package com.valderen.adutech.ads.strategy.cons;

/**
 * 策略id
 */
public class StrategyIdCons {
    //历史页测试广告位
    public static final String STRATEGY_ID_TEST = "testAds";
    //补差激励
    public static final String STRATEGY_ID_QUEST_REWARD = "coin_mission_reward";
    //补差插屏
    public static final String STRATEGY_ID_QUEST_INTERSTITIAL = "coin_mission_interstitial";
    //语言页原生
    public static final String STRATEGY_ID_LANGUAGE_NATIVE = "setting_page";
    //语言页插屏
    public static final String STRATEGY_ID_LANGUAGE_INTERSTITIAL = "setting_interstitial";
    //留存解锁——原生
    public static final String STRATEGY_ID_BILLING_UNLOCK_NATIVE = "unlock_native";
    //留存解锁——插屏
    public static final String STRATEGY_ID_BILLING_UNLOCK = "unlock";
    //留存解锁——H5
    public static final String STRATEGY_ID_BILLING_UNLOCK_H5 = "unlock_html5";
    //启动页冷启动
    public static final String STRATEGY_ID_WELCOME_CLOD = "clod_start";

    //首页专题卡片位
    public static final String STRATEGY_ID_HOME1_1 = "home_native1";
    //首页专题卡片位
    public static final String STRATEGY_ID_HOME1_2 = "home_native2";
    //首页专题卡片位
    public static final String STRATEGY_ID_HOME1_3 = "home_native3";
    //首页全部短剧精选大神榜
    public static final String STRATEGY_ID_HOME1_4 = "home_native4";
    //首页全部短剧含分页2
    public static final String STRATEGY_ID_HOME1_INDEX2_1 = "home_index2_native1";
    //首页全部短剧含分页2
    public static final String STRATEGY_ID_HOME1_INDEX2_2 = "home_index2_native2";
    //首页全部短剧含分页3
    public static final String STRATEGY_ID_HOME1_INDEX3_1 = "home_index3_native1";
    //首页全部短剧信息流
    public static final String STRATEGY_ID_HOME2 = "slide_play_page";
    //热启动
    public static final String STRATEGY_ID_WELCOME_HOT = "hot_start";
    //播放页原生
    public static final String STRATEGY_ID_NEWPLAY_NATIVE = "play_stop";
    //第三方播放页普通
    public static final String STRATEGY_ID_NEWPLAY_NOMAL = "third_play_page";
    /**
     * This constant carries no description. Its value follows the same play-page naming pattern as
     * the third-party play-page key just above it.
     */
    public static final String STRATEGY_ID_NEWPLAY_PANGLE2 = "pangle2_play_page";
    //播放页banner
    public static final String STRATEGY_ID_NEWPLAY_BANNER = "play_banner";
    //播放页瑞play
    public static final String STRATEGY_ID_NEWPLAY_RUIPLAY= "custom_play_page";
    //首页播放卡原生
    public static final String STRATEGY_ID_HOME2_PLAY_STOP = "home2_play_stop";
}
