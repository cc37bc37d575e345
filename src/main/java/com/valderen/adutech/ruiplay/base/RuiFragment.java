/*
 * Declares the controls a host uses to drive a player page, with no behaviour of its own. It
 * covers focus and preloading state, extra bottom content, immersive mode, muting, pausing,
 * playing from a given episode and second, seeking, reloading, stopping, resolution and speed.
 */
package com.valderen.adutech.ruiplay.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;

/**
 * A page of the app's own player: a drama (VideoPlayFragment) or one of its episodes
 * (VodPlayerMediaFragment). Indexes are 1-based episodes, times are seconds.
 */
public abstract class RuiFragment extends Fragment {

    /** Where a view given to setBottomExtraViewContent goes. */
    public enum BottomViewType {
        /**
         * This is the only placement defined, so every extra bottom view is passed with this
         * value.
         */
        BOTTOM
    }

    public abstract boolean isActiveFragment();

    public abstract void setActiveFragment(boolean activeFragment);

    public abstract boolean isPreloaded();

    public abstract void setBottomExtraViewContent(View view, BottomViewType bottomViewType);

    public abstract void requestStartImmersiveMode();

    public abstract void requestStopImmersiveMode();

    /**
     * The outcome is reported through the list-request listener, with onFail on error or onSuccess
     * otherwise.
     */
    public abstract void preLoadVideo(RuiInterface.ActionResultListener actionResultListener);

    public abstract void setMuted(boolean isMute);

    public abstract void pausePlay();

    public abstract void pausePlayNoState();

    public abstract void startPlayIndex(int index);

    /**
     * This combines choosing the episode with starting at the given second, instead of calling
     * startPlayIndex and then setCurrentPlayTimeSeconds.
     */
    public abstract void startPlayIndexAndTimeSeconds(int index, int timeSeconds);

    public abstract void setCurrentPlayTimeSeconds(int timeSeconds);

    public abstract void startPlay();

    public abstract void reloadVideo();

    public abstract void stopPlay();

    public abstract void setResolution(BaseResolution resolution);

    public abstract void setVideoSpeed(BaseSpeed speed);
}
