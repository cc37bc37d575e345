package com.valderen.adutech.ads.base;

import android.app.Activity;
import android.widget.FrameLayout;

/** What every ad format does: load, show, report its state, and release. */
public interface IBaseAdsInterface {
    void requestAds(boolean isForce, Activity activity, AdsRequestListener listener);

    void showAD(boolean isForce, Activity activity, AdsShowListener listener);

    boolean checkAdIsNotNull();

    int getAdsSize();

    void checkTimeOut();

    void clearAds();

    boolean isRequesting();

    /** The container that banner and native ads draw into. */
    void setView(FrameLayout frameLayout);

    void setCountDownListener(BaseAdsSdk.countDownListener countDownListener);

    void startAutoRefresh();

    void stopAutoRefresh();
}
