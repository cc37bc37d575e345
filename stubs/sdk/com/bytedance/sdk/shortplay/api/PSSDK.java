// Stand-in for the short-play SDK (com.bytedance.sdk.shortplay: PSSDK), which Maven Central does not serve.
package com.bytedance.sdk.shortplay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The short-play SDK: the dramas of a content service (the server given to init) in the content
 * languages, as a feed by category and a search, both paged, and a detail page that plays them
 * (ShortPlayFragment). Requests run on a worker thread; every listener is called on the main
 * thread. The service answers GET pssdk/feed, pssdk/search and pssdk/detail with JSON.
 */
public class PSSDK {
    public enum InitState {
        NONE, RUNNING, SUCCESS, FAILED
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String serverUrl;
    private static volatile InitState initState = InitState.NONE;
    private static final AtomicInteger INIT_ATTEMPTS = new AtomicInteger();
    private static volatile List<String> contentLanguages = Collections.emptyList();

    /** Connects to the content service at serverUrl (ending in "/") and reports whether it answers. */
    public static void init(Context context, String serverUrl, InitListener listener) {
        PSSDK.serverUrl = serverUrl;
        initState = InitState.RUNNING;
        // only the latest init decides the state; an earlier one that answers late is not heard
        int attempt = INIT_ATTEMPTS.incrementAndGet();
        run(() -> {
            try {
                get("pssdk/feed?page=1&size=1");
                if (attempt == INIT_ATTEMPTS.get()) {
                    initState = InitState.SUCCESS;
                }
                MAIN.post(listener::onInitFinished);
            } catch (Exception e) {
                if (attempt == INIT_ATTEMPTS.get()) {
                    initState = InitState.FAILED;
                }
                MAIN.post(() -> listener.onInitFailed(new ErrorInfo(-1, String.valueOf(e.getMessage()))));
            }
        });
    }

    public static InitState getInitState() {
        return initState;
    }

    public static void setContentLanguages(List<String> languages) {
        contentLanguages = new ArrayList<>(languages);
    }

    /** A page (1-based) of the dramas of these categories, the most watched first. */
    public static void requestPopularDrama(int page, int size, List<Long> categoryIds, FeedListResultListener listener) {
        StringBuilder ids = new StringBuilder();
        for (Long id : categoryIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        requestList("pssdk/feed?page=" + page + "&size=" + size + "&categoryIds=" + ids, listener);
    }

    /** A page (1-based) of the dramas whose title contains the query (fuzzy) or is it, or whose id it is. */
    public static void searchDrama(String query, boolean fuzzy, int page, int size, FeedListResultListener listener) {
        requestList("pssdk/search?q=" + encode(query) + "&fuzzy=" + fuzzy + "&page=" + page + "&size=" + size, listener);
    }

    /** The detail page of a drama; it plays from config.startIndex. */
    public static ShortPlayFragment createDetailFragment(ShortPlay shortPlay, DetailPageConfig config, DetailPageListener listener) {
        ShortPlayFragment fragment = new ShortPlayFragment();
        fragment.setup(shortPlay, config, listener);
        return fragment;
    }

    /** The drama with its episodes. */
    static void requestDramaDetail(long id, DetailResultListener listener) {
        if (initState != InitState.SUCCESS) {
            listener.onFail(new ErrorInfo(-2, "PSSDK is not initialized"));
            return;
        }
        run(() -> {
            try {
                ShortPlay shortPlay = new Gson().fromJson(get("pssdk/detail?id=" + id), ShortPlay.class);
                MAIN.post(() -> listener.onSuccess(shortPlay));
            } catch (Exception e) {
                MAIN.post(() -> listener.onFail(new ErrorInfo(-1, String.valueOf(e.getMessage()))));
            }
        });
    }

    private static void requestList(String path, FeedListResultListener listener) {
        if (initState != InitState.SUCCESS) {
            MAIN.post(() -> listener.onFail(new ErrorInfo(-2, "PSSDK is not initialized")));
            return;
        }
        String lang = contentLanguages.isEmpty() ? "" : contentLanguages.get(0);
        run(() -> {
            try {
                JsonObject json = new Gson().fromJson(get(path + "&lang=" + encode(lang)), JsonObject.class);
                FeedListLoadResult<ShortPlay> result = new FeedListLoadResult<>();
                result.hasMore = json.get("hasMore").getAsBoolean();
                result.dataList.addAll(new Gson().<List<ShortPlay>>fromJson(json.get("list"), new TypeToken<List<ShortPlay>>() {
                }.getType()));
                MAIN.post(() -> listener.onSuccess(result));
            } catch (Exception e) {
                MAIN.post(() -> listener.onFail(new ErrorInfo(-1, String.valueOf(e.getMessage()))));
            }
        });
    }

    private static void run(Runnable task) {
        Thread thread = new Thread(task, "PSSDK");
        thread.setDaemon(true);
        thread.start();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        if (code != 200) {
            throw new Exception("HTTP " + code + " " + body.toString("UTF-8"));
        }
        return body.toString("UTF-8");
    }

    public static class ErrorInfo {
        public final int code;
        public final String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static class FeedListLoadResult<T> {
        public boolean fromCache;
        public boolean hasMore;
        public final List<T> dataList = new ArrayList<>();
    }

    public interface InitListener {
        void onInitFinished();

        void onInitFailed(ErrorInfo errorInfo);
    }

    public interface FeedListResultListener {
        void onFail(ErrorInfo errorInfo);

        void onSuccess(FeedListLoadResult<ShortPlay> result);
    }

    public interface ActionResultListener {
        void onFail(ErrorInfo errorInfo);

        void onSuccess();
    }

    interface DetailResultListener {
        void onFail(ErrorInfo errorInfo);

        void onSuccess(ShortPlay shortPlay);
    }

    /** How the detail page plays: start episode (1-based) and second, one episode only, what it shows. */
    public static class DetailPageConfig {
        public int startIndex = 1;
        public int startSeconds = 0;
        public boolean playSingleItem = false;
        public boolean hideTitle = false;
        public boolean showProgressBar = true;
        /** idle time in ms before the page enters immersive mode; 0 never */
        public long immersiveMs = 0;
    }

    /** What the detail page reports; indexes are 1-based episodes, times seconds, states 0 stopped, 1 playing, 2 paused. */
    public interface DetailPageListener {
        void onEpisodeChanged(ShortPlay shortPlay, int index);

        void onPlayStart(ShortPlay shortPlay, int index);

        void onProgressChange(ShortPlay shortPlay, int index, int position, int duration);

        void onPlayStateChanged(ShortPlay shortPlay, int index, int state);

        void onPlayCompleted(ShortPlay shortPlay, int index);

        void onPlayFailed(ErrorInfo errorInfo);

        /** Asked before an episode starts by itself; true leaves it waiting for startPlay. */
        boolean isNeedBlock(ShortPlay shortPlay, int index);

        List<View> onObtainPlayerControlViews();

        void onEnterImmersiveMode();

        void onExitImmersiveMode();

        /** The close button; true finishes the activity. */
        boolean onCloseClicked();
    }

    /** A view the host adds to the detail page; it is bound to each episode shown. */
    public interface IControlView {
        void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index);

        ControlViewType getControlViewType();
    }

    /** A control with a two-way status (collected, liked), toggled by a tap. */
    public interface IControlStatusView extends IControlView {
        ControlStatus getCurrentStatus(ShortPlay shortPlay, int index);

        ControlStatus onClicked(ShortPlay shortPlay, int index, ControlStatus beforeClickStatus);

        void setCurrentStatus(ShortPlay shortPlay, int index, ControlStatus curStatus, StatusExtraInfo info);
    }

    /** Shown while an episode loads. */
    public interface IControlLoadingView extends IControlView {
        void startAnimating();

        void stopAnimating();
    }

    public enum ControlStatus {
        Normal, Selected
    }

    public enum ControlViewType {
        Collect, Like, ERROR_PAGE, Loading, CUSTOM
    }

    /** What changed the status: true when the user tapped the control. */
    public static class StatusExtraInfo {
        public final boolean byUser;

        public StatusExtraInfo(boolean byUser) {
            this.byUser = byUser;
        }
    }
}
