/*
 * Shows SRT subtitles in one TextView by finding the entry that covers the playback position.
 * setSubtitleData parses text into entries. updatePosition stores the position and updates the
 * view at once, and startSubtitleUpdate adds a 100 ms main-thread loop that re-checks the stored
 * position. setSubtitleEnabled gates both paths and starts or stops the loop. release stops the
 * loop and drops the view and entries, after which the null checks make later calls leave the view
 * alone.
 */
package com.valderen.adutech.ruiplay.vodplayer.manager;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruiplay.vodplayer.model.SubtitleEntry;
import com.valderen.adutech.ruiplay.vodplayer.model.SubtitleParser;

import java.util.List;

/**
 * 字幕管理器
 * 负责管理字幕的显示、隐藏、样式设置等
 */
public class SubtitleManager {

    private static final String TAG = "SubtitleManager_ruiplay";

    private TextView subtitleTextView;
    /**
     * Bound to the main looper, so the loop and any posted view changes run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable subtitleRunnable;

    // 字幕数据
    private List<SubtitleEntry> subtitleEntries;
    private boolean isSubtitleEnabled = false;
    /**
     * Last position in milliseconds from updatePosition. The loop only re-reads it, so it advances
     * only when the player reports a new position.
     */
    private long currentPosition = 0;
    private String currentSubtitleText = "";

    // 字幕样式配置
    private int textColor = Color.WHITE;
    private int textSizeSp = 16;
    private int backgroundColor = Color.TRANSPARENT;
    private int positionFromTop = 60;
    private boolean enableStroke = true;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 2f;

    public SubtitleManager(TextView subtitleTextView) {
        this.subtitleTextView = subtitleTextView;
        setupDefaultStyle();
    }

    /**
     * 清除字幕
     */
    private void clearSubtitle() {
        if (subtitleTextView != null) {
            subtitleTextView.setText("");
            subtitleTextView.setVisibility(View.GONE);
        }
        // Null, rather than empty, marks that nothing is shown, so updateSubtitleForPosition does
        // not clear again during later gaps.
        currentSubtitleText = null;
    }

    /**
     * 设置默认样式
     */
    private void setupDefaultStyle() {

        if (subtitleTextView != null) {
            // 设置默认文字样式
            subtitleTextView.setTextColor(textColor);
            subtitleTextView.setTextSize(textSizeSp);
            subtitleTextView.setBackgroundColor(backgroundColor);

            // 不包含字体内边距
            subtitleTextView.setIncludeFontPadding(false);

            // 默认隐藏
            subtitleTextView.setVisibility(View.GONE);

            // 设置阴影效果
            subtitleTextView.setShadowLayer(3, 0, 0, Color.BLACK);
        }
    }

    /**
     * 更新特定位置的字幕
     */
    private void updateSubtitleForPosition(long position) {
        if (subtitleTextView == null || subtitleEntries == null || !isSubtitleEnabled) {
            return;
        }

        String subtitleText = SubtitleParser.getSubtitleAtPosition(subtitleEntries, position);

        // New, differing text is shown, and a gap clears the view once when something, or the
        // initial empty value, is held. Example: with one entry at 1000–3000 ms, 2000 shows it,
        // 2100 changes nothing, 3500 clears and sets null, and 3600 does nothing.
        if (subtitleText != null && !subtitleText.equals(currentSubtitleText)) {
            currentSubtitleText = subtitleText;
            subtitleTextView.setText(subtitleText);
            subtitleTextView.setVisibility(View.VISIBLE);
            Log.d(TAG, "Showing subtitle at " + position + "ms: " + subtitleText);
        } else if (subtitleText == null && currentSubtitleText != null) {
            clearSubtitle();
        }
    }

    /**
     * 更新字幕位置
     */
    private void updateSubtitlePosition() {
        try {
            if (subtitleTextView == null) {
                return;
            }

            // Posting defers the padding change to the UI thread, so any thread may call this.
            subtitleTextView.post(() -> {
                try {
                    int height = Utils.getScreenHeight();

                    if (height <= 0 || subtitleTextView == null) {
                        return;
                    }

                    // 计算顶部内边距
                    int paddingTop = (int) ((height / 1.2f) * positionFromTop / 100f);

                    Log.e(TAG, "updateSubtitlePosition paddingTop:" + paddingTop + " positionFromTop:" + positionFromTop + " height:" + height);

                    // 设置内边距
                    subtitleTextView.setPadding(
                            16,
                            paddingTop,
                            16,
                            16
                    );

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 获取字幕条目
     */
    public List<SubtitleEntry> getSubtitleEntries() {
        return subtitleEntries;
    }

    /**
     * 检查是否有字幕数据
     */
    public boolean hasSubtitles() {
        return subtitleEntries != null && !subtitleEntries.isEmpty();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Removing the self-reposting task first stops it from rescheduling every 100 ms after
        // release.
        stopSubtitleUpdate();
        subtitleEntries = null;
        subtitleTextView = null;
    }

    /**
     * 设置字幕数据
     */
    public void setSubtitleData(String srtContent) {
        // Null or empty content drops any earlier entries and clears the line on screen, on the
        // main thread since the caller may be a network thread. A running poll then finds no
        // entries and returns without changing the view.
        if (srtContent == null || srtContent.isEmpty()) {
            subtitleEntries = null;
            handler.post(this::clearSubtitle);
            return;
        }

        try {
            // The new list replaces the old one, but the loop is not restarted here. If subtitles
            // were enabled before the data arrived, startSubtitleUpdate must run again for
            // polling, though updatePosition still updates the view directly.
            subtitleEntries = SubtitleParser.parseSrt(srtContent);
            Log.i(TAG, "Subtitle entries loaded: " +
                    (subtitleEntries != null ? subtitleEntries.size() : 0));

            if (subtitleEntries != null && !subtitleEntries.isEmpty()) {
                Log.i(TAG, "First subtitle: " + subtitleEntries.get(0).getContent());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error parsing subtitles: " + e.getMessage(), e);
            // The old entries are dropped as well, and the text on screen stays because updates
            // then return early.
            subtitleEntries = null;
        }
    }

    /**
     * 设置字幕显示/隐藏
     */
    public void setSubtitleEnabled(boolean enabled) {
        this.isSubtitleEnabled = enabled;

        if (handler != null) {
            // Visibility is posted, but when disabling, clearSubtitle below touches the view
            // directly, so disabling belongs on the main thread.
            handler.post(() -> {
                if (subtitleTextView != null) {
                    subtitleTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
            });
        }

        if (!enabled) {
            stopSubtitleUpdate();
            clearSubtitle();
        } else {
            startSubtitleUpdate();
        }
    }

    /**
     * 设置字幕样式
     */
    public void setSubtitleStyle(int textColor, int textSizeSp, int backgroundColor, int positionFromTop) {
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
        this.backgroundColor = backgroundColor;
        this.positionFromTop = positionFromTop;

        if (subtitleTextView != null) {
            subtitleTextView.setTextColor(textColor);
            subtitleTextView.setTextSize(textSizeSp);
            subtitleTextView.setBackgroundColor(backgroundColor);
        }

        updateSubtitlePosition();
    }

    /**
     * 启动字幕更新
     */
    public void startSubtitleUpdate() {
        // Runs only when subtitles are enabled and entries are loaded. The earlier loop is removed
        // first, so repeated calls never leave two loops running.
        if (isSubtitleEnabled && subtitleEntries != null && !subtitleEntries.isEmpty()) {
            stopSubtitleUpdate();
            subtitleRunnable = new Runnable() {
                @Override
                public void run() {
                    updateSubtitleForPosition(currentPosition);
                    // Rescheduling itself keeps the loop going until stopSubtitleUpdate removes
                    // the pending run.
                    handler.postDelayed(this, 100); // 每100ms检查一次
                }
            };
            handler.post(subtitleRunnable);
        }
    }

    /**
     * 停止字幕更新
     */
    public void stopSubtitleUpdate() {
        if (subtitleRunnable != null) {
            handler.removeCallbacks(subtitleRunnable);
            subtitleRunnable = null;
        }
    }

    /**
     * 更新播放位置
     */
    public void updatePosition(long position) {
        // The position is stored even when subtitles are disabled, so a later loop starts from it.
        // The direct update touches the view, so callers should be on the main thread.
        this.currentPosition = position;
        if (isSubtitleEnabled) {
            updateSubtitleForPosition(position);
        }
    }
}
