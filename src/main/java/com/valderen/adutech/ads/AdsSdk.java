package com.valderen.adutech.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.valderen.adutech.ads.base.BaseAds;
import com.valderen.adutech.ads.browse.AdsBrowse;
import com.valderen.adutech.ads.google.ad.GoogleAdsBanner;
import com.valderen.adutech.ads.google.ad.GoogleAdsInterstitial;
import com.valderen.adutech.ads.google.ad.GoogleAdsNative;
import com.valderen.adutech.ads.google.ad.GoogleAdsRewardInterstitial;
import com.valderen.adutech.ads.google.ad.GoogleAdsRewardVideo;
import com.valderen.adutech.ads.google.ad.GoogleAdsSplash;
import com.valderen.adutech.ads.google.ad.PangleAdsInterstitial;
import com.valderen.adutech.ads.google.ad.PangleAdsSplash;
import com.valderen.adutech.ads.strategy.manager.AdManagerStrategy;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

import java.util.List;

/**
 * What the screens call for ads: request, show and release an ad by its strategy flag (AdManagerStrategy does the
 * work), and the factories that make the ad of each strategy ad type. Splash and interstitial ads go to Pangle
 * when their unit id is not a Google one (Google's read "ca-app-pub-…", Pangle's are plain numbers).
 */
public class AdsSdk {
    private static final String GOOGLE_AD_UNIT_PREFIX = "ca-app-pub-";

    private static class Holder {
        private static final AdsSdk INSTANCE = new AdsSdk();
    }

    private AdsSdk() {
    }

    public static AdsSdk getInstance() {
        return Holder.INSTANCE;
    }

    public void requestStrategyByFlag(Activity activity, String flag, boolean isForce, FrameLayout container,
            String dramaInfo, AdsListener listener) {
        AdManagerStrategy.getInstance().requestStrategyByFlag(activity, flag, isForce, container, dramaInfo, listener);
    }

    public void showStrategyAdByFlag(Activity activity, String flag, AdCompletionListener listener) {
        AdManagerStrategy.getInstance().showStrategyAdByFlag(activity, flag, listener);
    }

    public void releaseStrategyByFlag(String flag) {
        AdManagerStrategy.getInstance().releaseStrategyByFlag(flag);
    }

    public void clearStrategyAdsByFlag(String flag) {
        AdManagerStrategy.getInstance().clearStrategyAdsByFlag(flag);
    }

    public boolean isStrategyRequesting(String flag) {
        return AdManagerStrategy.getInstance().isStrategyRequesting(flag);
    }

    public boolean isStrategyRequestingInterstitial(String flag) {
        return AdManagerStrategy.getInstance().isStrategyRequestingInterstitial(flag);
    }

    public void startAutoRefreshStrategyByFlag(String flag) {
        AdManagerStrategy.getInstance().startAutoRefreshStrategyByFlag(flag);
    }

    public void stopAutoRefreshStrategyByFlag(String flag) {
        AdManagerStrategy.getInstance().stopAutoRefreshStrategyByFlag(flag);
    }

    public boolean hasBannerOrNativeAdForFlag(String flag) {
        return AdManagerStrategy.getInstance().hasBannerOrNativeAdForFlag(flag);
    }

    public void changeStrategyBrowseADByFlag(String flag, String adId) {
        AdManagerStrategy.getInstance().changeStrategyBrowseADByFlag(flag, adId);
    }

    private static Context context() {
        return ConfigLoaderUtil.getApplicationContext();
    }

    private static boolean isPangle(List<String> adUnitIds) {
        return adUnitIds != null && !adUnitIds.isEmpty() && !adUnitIds.get(0).startsWith(GOOGLE_AD_UNIT_PREFIX);
    }

    private static BaseAds withUnitIds(BaseAds ads, List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        ads.setAdUnitID(adUnitIds, tag, flag, dramaInfo);
        return ads;
    }

    public BaseAds getAdsSplashStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        BaseAds ads = isPangle(adUnitIds) ? new PangleAdsSplash(context()) : new GoogleAdsSplash(context());
        return withUnitIds(ads, adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsInterstitialStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        BaseAds ads = isPangle(adUnitIds) ? new PangleAdsInterstitial(context()) : new GoogleAdsInterstitial(context());
        return withUnitIds(ads, adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsBannerStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        return withUnitIds(new GoogleAdsBanner(context()), adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsRewardStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        return withUnitIds(new GoogleAdsRewardVideo(context()), adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsNativeStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        return withUnitIds(new GoogleAdsNative(context()), adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsBrowseStrategy(List<String> adUnitIds, String tag, String flag, String dramaInfo) {
        return withUnitIds(new AdsBrowse(context()), adUnitIds, tag, flag, dramaInfo);
    }

    public BaseAds getAdsRewardInterstitialStrategy(List<String> adUnitIds, String tag, String flag,
            String dramaInfo) {
        return withUnitIds(new GoogleAdsRewardInterstitial(context()), adUnitIds, tag, flag, dramaInfo);
    }
}
