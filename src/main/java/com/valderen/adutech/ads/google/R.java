package com.valderen.adutech.ads.google;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ads_google_black = 2131099680;

    public static int ads_google_color88000000 = 2131099681;

    public static int ads_google_color88ffffff = 2131099682;

    public static int ads_google_colorFF522DF0 = 2131099683;

    public static int ads_google_colorFF881FFB = 2131099684;

    public static int ads_google_colorFF8A3EE7 = 2131099685;

    public static int ads_google_white = 2131099686;

    private color() {
    }
  }

  public static final class drawable {
    public static int ads_google_btn_native_bg = 2131230855;

    public static int ads_google_btn_select_language = 2131230856;

    public static int ads_google_ic_close = 2131230857;

    private drawable() {
    }
  }

  public static final class id {
    public static int ad_advertiser = 2131296325;

    public static int ad_app_icon = 2131296326;

    public static int ad_body = 2131296327;

    public static int ad_call_to_action = 2131296328;

    public static int ad_headline = 2131296331;

    public static int ad_media = 2131296332;

    public static int ll_native = 2131296734;

    public static int ll_native_title = 2131296735;

    public static int native_ad_close = 2131296991;

    public static int native_adview = 2131296993;

    public static int tv_native_countdown = 2131297358;

    private id() {
    }
  }

  public static final class layout {
    public static int ads_google_native_ad_billing_unlock_layout = 2131492909;

    public static int ads_google_native_ad_home1_layout = 2131492910;

    public static int ads_google_native_ad_home2_layout = 2131492911;

    public static int ads_google_native_ad_play_layout = 2131492912;

    private layout() {
    }
  }

  public static final class string {
    public static int ads_google_native_countdown = 2131886115;

    private string() {
    }
  }
}
