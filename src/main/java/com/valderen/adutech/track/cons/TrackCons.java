/*
 * Defines the event-name strings for tracking: ad SDK steps, app lifecycle, account actions, home
 * page, video playback, store and subscription, reward pages, task list and history lists. Each
 * constant is a public static final String set to a literal, so the Java compiler inlines its
 * value into every class that reads it. If a value changes, those classes must be recompiled to
 * pick it up. The values are exact, case-sensitive strings and the naming is uneven: most are
 * lower snake case, lifecycle names start with "ta_", and a few contain capitals, such as
 * "request_AD" and "complete_loginAction".
 */
package com.valderen.adutech.track.cons;

/**
 * Holds only constants and declares no constructor, so Java supplies an implicit public
 * no-argument constructor and the class can still be instantiated, although an instance holds
 * nothing. Each constant name starts with TRACK_ followed by the event it names, but the name does
 * not always spell out the value: TRACK_REWARD_DISPLAY maps to "reward_page_display" and
 * TRACK_BONUS_EXPIRATION to "bonus_expiration". When adding or searching for an event, go by the
 * string value rather than the constant name. Keep values unique, because two constants sharing a
 * value could not be told apart by that value.
 */
public class TrackCons {

    // 广告sdk初始化
    public static final String TRACK_AD_INIT = "ad_init";
    //请求广告
    public static final String TRACK_REQUEST_AD = "request_AD";
    //广告填充
    public static final String TRACK_AD_FILL = "ad_fill";
    //广告展示
    public static final String TRACK_AD_DISPLAY = "ad_display";
    //App 安装来源
    public static final String TRACK_APP_INSTALL = "ta_app_install";
    //App 启动
    public static final String TRACK_APP_START = "ta_app_start";
    //App 结束
    public static final String TRACK_APP_END = "ta_app_end";
    //App 崩溃
    public static final String TRACK_APP_CRASH = "ta_app_crash";
    //App 测试
    public static final String TRACK_APP_TEST = "ta_app_test";
    //完成注册
    public static final String TRACK_COMPLETE_REGISTRATION = "complete_registration";
    //完成绑定第三方账号
    public static final String TRACK_COMPLETE_THIRD_PARTY_ACCOUNT_BINDING = "complete_thirdpartyaccount_binding";
    //完成登录操作
    public static final String TRACK_COMPLETE_LOGINACTION = "complete_loginAction";
    //首页曝光
    public static final String TRACK_HOME_PAGE_DISPLAY = "home_page_display";
    //首页完整展示
    public static final String TRACK_HOME_PAGE_COMPLETE_DISPLAY = "home_page_complete_display";
    //首页点击
    public static final String TRACK_HOME_PAGE_CLICK = "home_page_click";
    //首页滑动操作
    public static final String TRACK_SWIPE_HOME_PAGE = "swipe_home_page";
    //切换视频操作
    public static final String TRACK_SWITCH_VIDEO = "switch_video";
    //开始播放分集
    public static final String TRACK_EPISODE_PLAY_START = "episode_play_start";
    //重新观看播放
    public static final String TRACK_EPISODE_WATCH = "episode_watch";
    //视频播放卡顿
    public static final String TRACK_VIDEO_PLAYBACK_STUTTER = "video_playback_stutter";
    //视频加载失败
    public static final String TRACK_VIDEO_LOAD_FAILURE = "video_load_failure";
    //发起购买
    public static final String TRACK_INITIATE_PURCHASE = "initiate_purchase";
    //完成兑换奖励操作
    public static final String TRACK_COMPLETE_REWARD_EXCHANGE = "complete_reward_exchange";
    //视频播放完成事件
    public static final String TRACK_AD_PLAYBACK_COMPLETE = "ad_playback_complete";
    //视频初次点击
    public static final String TRACK_AD_CLICK = "ad_click";
    //视频权限检查
    public static final String TRACK_AD_PERM_CHECK = "ad_perm_check";
    //开始设置计时器
    public static final String TRACK_OPEN_TIMEOUT = "open_timeout";
    //广告拉起机制
    public static final String TRACK_TRIGGER_AD_MECHANISM = "trigger_ad_mechanism";
    //系统是否判断为订阅
    public static final String TRACK_SYSTEM_SUBSCRIPTION_RESULT = "system_subscription_result";
    //点击商店按钮
    public static final String TRACK_STORE_PURCHASE_CLICK = "store_purchase_click";
    //打开本地商店
    public static final String TRACK_STORE_DISPLAY = "store_display";
    //商店页面产品信息展示
    public static final String TRACK_STORE_PRODUCT_DISPLAY = "store_product_display";
    //关闭商店
    public static final String TRACK_STORE_CLOSE = "store_close";
    //购买系统订阅结果
    public static final String TRACK_PURCHASE_SUBSCRIPTION_RESULT = "purchase_subscription_result";
    //奖励兑换会场
    public static final String TRACK_REWARD_DISPLAY = "reward_page_display";
    //主动兑换商品
    public static final String TRACK_REWARD_EXCHANGE = "reward_exchange_goods";
    //领取奖励
    public static final String TRACK_REWARD_CLAIM = "reward_claim_reward";
    //点击兑换会场
    public static final String TRACK_REWARD_CLICK = "reward_page_click";
    //任务列表
    public static final String TRACK_MY_PAGE_DISPLAY = "my_page_display";
    //点击任务
    public static final String TRACK_MY_PAGE_CLICK = "my_page_click";
    //首页剧场列表上报
    public static final String TRACK_TAB2_RECOMMENDATION_DISPLAY = "tab2_recommendation_display";
    //首页剧场列表剧点击上报
    public static final String TRACK_TAB2_RECOMMENDATION_CLICK = "tab2_recommendation_click";
    //首页推荐弹窗展示上报
    public static final String TRACK_HOME_RECOMMENDATION_POPUP_DISPLAY = "home_recommendation_popup_display";
    //首页推荐弹窗展示点击上报
    public static final String TRACK_HOME_RECOMMENDATION_POPUP_CLICK = "home_recommendation_popup_click";
    //历史记录列表展示上报
    public static final String TRACK_HISTORY_PAGE_DISPLAY = "history_page_display";
    //历史记录列表展示点击上报
    public static final String TRACK_HISTORY_PAGE_CLICK = "history_page_click";
    //订阅到期
    public static final String TRACK_BONUS_EXPIRATION = "bonus_expiration";
    //推广首页首页信息流引导上报
    public static final String TRACK_HOMEPAGE_RECH = "home_page_rech";
    //推广首页展示成功
    public static final String TRACK_HOMEPAGE_SHOW_SUCCESSFUL = "home_page_show_successful";
    //推广播放页
    public static final String TRACK_VIDEO_PLAYER_RECH = "video_player_rech";
}
