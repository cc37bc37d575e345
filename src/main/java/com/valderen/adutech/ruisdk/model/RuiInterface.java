package com.valderen.adutech.ruisdk.model;

import android.view.View;

import com.valderen.adutech.ruisdk.model.base.BaseResolution;
import com.valderen.adutech.ruisdk.model.base.BaseSpeed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract between the screens, the drama providers of ValdeRenSdk and the players: results,
 * errors and the listeners of the list requests, the initialisation and the detail page.
 */
public interface RuiInterface {

    /** A failed request or playback: a code (-9999 and -9998 are the app's own) and a message. */
    class ErrorInfo {
        public int code;
        public String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /** The severity of the system event that reports a playback failure. */
        public String getServerity() {
            return code == -9999 || code == -9998 ? "WARN" : "ERROR";
        }

        /** The details of a playback failure, as the JSON text of the system event. */
        public String toString(String dramaId, String title, String episodeId, boolean isLogin, boolean isUseVpn) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("msg", msg);
                json.put("dramaId", dramaId);
                json.put("title", title);
                json.put("episodeId", episodeId);
                json.put("isLogin", isLogin);
                json.put("isUseVpn", isUseVpn);
                return json.toString();
            } catch (Exception e) {
                return toString();
            }
        }

        @Override
        public String toString() {
            return "ErrorInfo{code=" + code + ", msg='" + msg + "'}";
        }
    }

    /** The answer to a list request (or a preload, with an empty page). */
    interface ActionResultListener {
        void onFail(ErrorInfo errorInfo);

        void onSuccess(FeedListLoadResult<RuiDrama> feedListLoadResult);
    }

    /** One page of a list; dataList is never null. */
    class FeedListLoadResult<T> {
        public boolean fromCache;
        public boolean hasMore;
        public ArrayList<T> dataList = new ArrayList<>();
    }

    interface InitListener {
        void oninitSuccess();

        void oninitFailed();
    }

    /** Called when the ad that showAdIfNeed may show is done, so the episode can play. */
    interface DramaBlockResultListener {
        void onBlockResult();
    }

    /** Returns whether the host activity should finish. */
    interface ShortPlayDetailPageCloseListener {
        boolean onCloseClicked();
    }

    /**
     * What a detail page (one drama, its episodes one per page) reports to its host. frameworkDrama
     * is the provider's own object (ShortPlay or the drama detail), and dramaType is 1 for the app's
     * own player, 0 for the short-play SDK's.
     */
    interface DramaDetailPageListener {
        enum ItemType {
            VIDEO
        }

        void onItemSelected(int index, ItemType itemType);

        boolean isNeedBlock(Object frameworkDrama, int dramaType, int index);

        void onProgressChange(Object frameworkDrama, int dramaType, int index, int position, int duration);

        void onPlayFailed(ErrorInfo errorInfo);

        void onDramaPlayPlayed(Object frameworkDrama, int dramaType, int index);

        void onBuffering();

        void onBufferProgressChange(int index, long bufferedPosition, long duration);

        void onVideoPlayCompleted(Object frameworkDrama, int dramaType, int index);

        void onVideoPlayStateChanged(Object frameworkDrama, int dramaType, int index, int playbackState);

        void onEnterImmersiveMode();

        void onExitImmersiveMode();

        List<View> onObtainPlayerControlViews();

        void onVideoInfoFetched(Object frameworkDrama, int dramaType, int index, VideoPlayInfo videoPlayInfo);

        void showAdIfNeed(Object frameworkDrama, int dramaType, int index, DramaBlockResultListener listener);
    }

    /** The resolutions an episode offers, the one playing and the speed. */
    class VideoPlayInfo {
        public BaseResolution[] supportResolutions;
        public BaseResolution currentResolution;
        public BaseSpeed speed;

        public VideoPlayInfo(BaseResolution[] supportResolutions, BaseResolution currentResolution, BaseSpeed speed) {
            this.supportResolutions = supportResolutions;
            this.currentResolution = currentResolution;
            this.speed = speed;
        }
    }

    /** The drama categories of the feed; id is the category id the content service files them under. */
    enum categoryId {
        FREQ_1_MALE(1),
        FREQ_2_FEMALE(2),
        FREQ_3_CITY(3),
        FREQ_4_SUSPENSE(4),
        FREQ_5_MODERN(5),
        FREQ_6_ANCIENT(6),
        FREQ_7_MILITARY(7),
        FREQ_8_FANTASY(8),
        FREQ_9_WARMBLOOD(9),
        FREQ_10_HISTORY(10),
        FREQ_11_COMEDY(11),
        FREQ_12_ACTION(12),
        FREQ_13_PIXIV(13),
        FREQ_14_OTHER(14),
        FREQ_ANIME(15);

        public final long id;

        categoryId(long id) {
            this.id = id;
        }
    }
}
