/*
 * Adapts the short-play SDK to the provider contract. init starts PSSDK against the app's drama
 * base URL and passes the outcome to the caller's listener, and CheckIsUse maps the SDK's init
 * state to the app's strings. List requests ignore the drama type and return SDK-backed list
 * objects. showDetailFragment copies the play options from RuiPlayBuilder into the SDK's page
 * config. It wraps the app's detail listener so each SDK callback arrives with the ShortPlay and
 * the type DRAMA_SHORTPLAY.
 */
package com.valderen.adutech.ruisdk;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.ss.ttvideoengine.Resolution;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;
import com.valderen.adutech.ruisdk.model.base.RuiPlayBuilder;
import com.valderen.adutech.ruisdk.sdk.PlaySdk;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.ruisdk.shortplay.RuiSdkPopularDrama;
import com.valderen.adutech.ruisdk.shortplay.RuiSdkSearchDrama;

import java.util.Collections;
import java.util.List;

/**
 * The short-play SDK's dramas (PSSDK): its feed and search, and its detail page (ShortPlayFragment),
 * whose reports go to the app's detail page listener with the ShortPlay and drama type 0. Usable
 * once the SDK has reached its content service. Loaded by name by ValdeRenSdk when the player
 * config enables it.
 */
public class ShortPlayRuiSdk extends PlaySdk {
    static {
        ValdeRenSdk.registerProvider("ShortPlayRuiSdk", ShortPlayRuiSdk::new);
    }

    @Override
    public void init(Context context, RuiInterface.InitListener initListener) {
        // The outcome reaches the caller only through these two callbacks, and a null listener
        // makes both of them do nothing.
        PSSDK.init(context, ValdeRenConstant.getDramaBaseUrl(), new PSSDK.InitListener() {
            @Override
            public void onInitFinished() {
                if (initListener != null) {
                    initListener.oninitSuccess();
                }
            }

            @Override
            public void onInitFailed(PSSDK.ErrorInfo errorInfo) {
                if (initListener != null) {
                    initListener.oninitFailed();
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public String CheckIsUse() {
        PSSDK.InitState state = PSSDK.getInitState();
        if (state == PSSDK.InitState.SUCCESS) {
            return "CheckIsUse_SUPPORT";
        }
        // Only SUCCESS counts as supported and only FAILED as unsupported. Any other state yields
        // CheckIsUse_ followed by the state's string form, so callers see neither of the two fixed
        // answers.
        return state == PSSDK.InitState.FAILED ? "CheckIsUse_UNSUPPORT" : "CheckIsUse_" + state;
    }

    @Override
    public void setLanguage(String language) {
        // This replaces the SDK's content languages with a list that holds only this language.
        PSSDK.setContentLanguages(Collections.singletonList(language));
    }

    @Override
    public BaseRuiSdkData newDrama(int dramaType) {
        // New, popular and feed requests all return the same kind of popular list, whatever the
        // drama type.
        return new RuiSdkPopularDrama();
    }

    @Override
    public BaseRuiSdkData popularDrama(int dramaType) {
        return new RuiSdkPopularDrama();
    }

    @Override
    public BaseRuiSdkData feedListByCategoryIds(int dramaType) {
        return new RuiSdkPopularDrama();
    }

    @Override
    public BaseRuiSdkData searchDrama(int dramaType) {
        // Search is the only request that returns a different list class.
        return new RuiSdkSearchDrama();
    }

    @Override
    public void setResolution(Fragment fragment, BaseResolution resolution) {
        // The text that toString(0) produces is parsed by Resolution.forString. Fragments that are
        // not ShortPlayFragment are ignored without error.
        if (fragment instanceof ShortPlayFragment) {
            ((ShortPlayFragment) fragment).setResolution(Resolution.forString(resolution.toString(0)));
        }
    }

    @Override
    public Fragment showDetailFragment(RuiDrama ruiDrama, RuiPlayBuilder ruiPlayBuilder, RuiInterface.DramaDetailPageListener dramaDetailPageListener) {
        // The underlying drama must be a ShortPlay or null, or the cast throws. A null drama
        // returns no fragment at all, so callers must handle a null page.
        ShortPlay shortPlay = (ShortPlay) ruiDrama.getDrama();
        if (shortPlay == null) {
            return null;
        }
        // Each builder option maps to one config field: start episode and second, single-item
        // play, hiding the title, the progress bar, and the immersive delay in milliseconds.
        PSSDK.DetailPageConfig config = new PSSDK.DetailPageConfig();
        config.startIndex = ruiPlayBuilder.startPlayIndex;
        config.startSeconds = ruiPlayBuilder.startPlayAtTimeSeconds;
        config.playSingleItem = ruiPlayBuilder.playSingleItem;
        config.hideTitle = ruiPlayBuilder.hideLeftTopCloseAndTitle;
        config.showProgressBar = ruiPlayBuilder.displayProgressBar;
        config.immersiveMs = ruiPlayBuilder.immersiveModeMs;
        // Every callback below uses dramaDetailPageListener without a check, so the caller must
        // pass a non-null listener.
        return PSSDK.createDetailFragment(shortPlay, config, new PSSDK.DetailPageListener() {
            @Override
            public void onEpisodeChanged(ShortPlay shortPlay, int index) {
                // The ShortPlay is dropped here, and the host receives only the index, tagged as a
                // video item.
                dramaDetailPageListener.onItemSelected(index, RuiInterface.DramaDetailPageListener.ItemType.VIDEO);
            }

            @Override
            public void onPlayStart(ShortPlay shortPlay, int index) {
                // Each play start makes two calls in this order: first the played report, then the
                // video info.
                dramaDetailPageListener.onDramaPlayPlayed(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index);
                // The video info lists every BaseResolution as supported, gives the builder's
                // resolution as current and sets the speed to SPEED_100X. The actual resolutions
                // of the episode are not queried.
                dramaDetailPageListener.onVideoInfoFetched(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index,
                        new RuiInterface.VideoPlayInfo(BaseResolution.values(), ruiPlayBuilder.resolution, BaseSpeed.SPEED_100X));
            }

            @Override
            public void onProgressChange(ShortPlay shortPlay, int index, int position, int duration) {
                dramaDetailPageListener.onProgressChange(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index, position, duration);
            }

            @Override
            public void onPlayStateChanged(ShortPlay shortPlay, int index, int state) {
                dramaDetailPageListener.onVideoPlayStateChanged(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index, state);
            }

            @Override
            public void onPlayCompleted(ShortPlay shortPlay, int index) {
                dramaDetailPageListener.onVideoPlayCompleted(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index);
            }

            @Override
            public void onPlayFailed(PSSDK.ErrorInfo errorInfo) {
                // The SDK's error code and message are copied into the app's ErrorInfo, and the
                // ShortPlay and index are not passed on.
                dramaDetailPageListener.onPlayFailed(new RuiInterface.ErrorInfo(errorInfo.code, errorInfo.msg));
            }

            @Override
            public boolean isNeedBlock(ShortPlay shortPlay, int index) {
                // Whether the SDK holds an episode back is decided entirely by the app's listener.
                return dramaDetailPageListener.isNeedBlock(shortPlay, RuiDrama.DRAMA_SHORTPLAY, index);
            }

            @Override
            public List<View> onObtainPlayerControlViews() {
                return dramaDetailPageListener.onObtainPlayerControlViews();
            }

            @Override
            public void onEnterImmersiveMode() {
                dramaDetailPageListener.onEnterImmersiveMode();
            }

            @Override
            public void onExitImmersiveMode() {
                dramaDetailPageListener.onExitImmersiveMode();
            }

            @Override
            public boolean onCloseClicked() {
                // With no close listener set this returns true, which tells the host activity to
                // finish. Otherwise the close listener's answer is returned.
                return ruiPlayBuilder.closeListener == null || ruiPlayBuilder.closeListener.onCloseClicked();
            }
        });
    }
}
