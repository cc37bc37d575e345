/*
 * Shows an ad page in a WebView and tells a listener held by AdsBrowseUtil whether the user stayed
 * long enough. onCreate inflates the binding, moves the title bar down, wires the back button,
 * sets up the WebView and loads the URL from the launching Intent, then records the entry time.
 * The system back key and the title's back button both go through handleExit. Once 30 seconds have
 * passed it reports success and closes; before that it asks the user to confirm leaving early and
 * reports failure if they do. The WebView callbacks and lifecycle methods share the binding field
 * and isWebViewDestroyed, and stop touching views once teardown in onDestroy has begun.
 */
package com.valderen.adutech.ads.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valderen.adutech.ads.R;
import com.valderen.adutech.ads.databinding.AdsActBrowseBinding;
import com.valderen.adutech.ads.utils.AdsBrowseUtil;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.Utils;

public class AdsBrowseActivity extends Activity {
    private static final String TAG = "AdsBrowseActivity_strategy";
    private static final int MIN_WATCH_TIME = 30 * 1000; // 30 seconds

    public static final String ADS_BROWSE_URL = "ADS_BROWSE_URL"; // Intent 传递值时 key

    private AdsActBrowseBinding binding;
    /**
     * Wall-clock milliseconds recorded at the end of onCreate. handleExit subtracts it from the
     * current time to get the watch time.
     */
    private long enterTime;
    /**
     * Set to true at the start of destroyWebViewSafely and never set back. After that, callbacks
     * and pause/resume calls leave the destroyed WebView alone.
     */
    private boolean isWebViewDestroyed = false; // WebView 是否已销毁

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AdsActBrowseBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setPublicTitle(); // 调整标题栏顶部边距

        // Both calls use the binding, so they must come after setContentView. The WebView clients
        // are set before loadAdUrl so that the first page's start, progress and title events are
        // caught.
        initViews();
        initWebView();
        loadAdUrl();

        // Recorded after loading has started, so time spent loading the page counts toward the
        // watch time.
        enterTime = System.currentTimeMillis();
        Log.d(TAG, "Enter time recorded: " + enterTime);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the Activity cannot close without going through
        // the watch-time check.
        handleExit();
    }

    /**
     * 处理退出逻辑
     */
    private void handleExit() {
        long currentTime = System.currentTimeMillis();
        // Example: entering at 1,000,000 ms and pressing back at 1,012,345 ms gives 12,345, which
        // is below 30,000 and opens the confirm dialog. Pressing back at 1,031,000 ms gives
        // 31,000, so the Activity reports success and finishes.
        long watchTime = currentTime - enterTime;
        Log.d(TAG, "Watch time: " + watchTime + "ms");

        // A visible progress bar means a load started and has not finished or failed. The load is
        // stopped here only when leaving at once; a confirmed early exit stops it on destroy.
        if (watchTime >= MIN_WATCH_TIME && binding != null
                && binding.progressBarAds.getVisibility() == View.VISIBLE) {
            binding.webviewAds.stopLoading(); // 退出停止 Loading
        }

        // 如果停留时间 >= 30秒，回调成功并退出，否则弹窗提示
        if (watchTime >= MIN_WATCH_TIME) {
            // The success callback runs before finish, while the Activity and its WebView are
            // still alive.
            callBackAction(true);
            finish();
        } else {
            showExitConfirmDialog(watchTime);
        }
    }

    /**
     * 返回按钮点击处理
     */
    private void initViews() {
        binding.adsTitle.flBack.setOnClickListener(v -> handleExit());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // binding is set in onCreate before this method runs, so this guard only matters if the
        // call order changes.
        if (binding == null) {
            Log.e(TAG, "WebView or binding is null");
            return;
        }

        try {
            WebSettings webSettings = binding.webviewAds.getSettings();
            // JavaScript and DOM storage are on for the loaded page. The four file and content
            // access switches below keep the page from reading local files or content providers.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true); // 确保 DOM 存储启用
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存模式
            webSettings.setAllowFileAccess(false); // 禁止文件访问
            webSettings.setAllowContentAccess(false); // 禁止内容访问
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setSupportZoom(true); // 支持缩放
            webSettings.setBuiltInZoomControls(true); // 启用内置缩放
            webSettings.setDisplayZoomControls(false); // 隐藏缩放控件但支持缩放手势
            webSettings.setUseWideViewPort(true); // 使用宽视图端口
            webSettings.setLoadWithOverviewMode(true); // 加载概览模式
            // Adds a marker to the default user agent instead of replacing it, so servers see the
            // normal WebView agent plus this suffix.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " AdsBrowser/1.0");
            webSettings.setSaveFormData(false); // 禁用表单数据保存

            binding.webviewAds.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // 页面加载完成，隐藏进度条
                    try {
                        // The title is read here and captured by the posted action, not read
                        // inside that action.
                        String title = view.getTitle();
                        if (!isWebViewDestroyed && binding != null) {
                            // The posted action checks binding again because onDestroy may clear
                            // it before the action runs.
                            runOnUiThread(() -> {
                                if (binding != null) {
                                    binding.progressBarAds.setVisibility(View.GONE);
                                    binding.adsTitle.tvTitle.setText(title);
                                }
                            });
                        }
                    }catch (Exception e){
                        Log.e(TAG, "Error: " + e.getMessage());
                    }
                    Log.d(TAG, "Page finished loading: " + url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // 页面开始加载，显示进度条
                    if (!isWebViewDestroyed && binding != null) {
                        runOnUiThread(() -> {
                            if (binding != null) {
                                binding.progressBarAds.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    Log.d(TAG, "Page started loading: " + url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Hides the progress bar so a failed load does not leave it visible. A visible
                    // bar would also make handleExit treat the load as still running.
                    super.onReceivedError(view, request, error);
                    // 页面加载错误，隐藏进度条
                    if (!isWebViewDestroyed && binding != null) {
                        runOnUiThread(() -> {
                            if (binding != null) {
                                binding.progressBarAds.setVisibility(View.GONE);
                            }
                        });
                    }
                    Log.e(TAG, "Web error: " + error.getDescription());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Allow all URLs to load within the WebView
                    return false;
                }
            });

            binding.webviewAds.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // 更新进度条进度
                    if (!isWebViewDestroyed && binding != null) {
                        // WebView reports progress from 0 to 100, and the value goes straight to
                        // the bar. Unlike the page callbacks, this updates the view without
                        // posting to runOnUiThread.
                        binding.progressBarAds.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Sets the title as soon as the page provides one. onPageFinished sets it
                    // again when the page finishes loading.
                    super.onReceivedTitle(view, title);
                    if (!isWebViewDestroyed && binding != null) {
                            binding.adsTitle.tvTitle.setText(title);
                    }
                }
            });
        }catch (Exception e){
            // If a setting fails, the WebView keeps the settings applied before the failure, and
            // loading still goes ahead.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void loadAdUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(ADS_BROWSE_URL);

        // A missing or empty extra counts as a failed view: the listener gets failed() and the
        // Activity closes without loading anything.
        if (url != null && !url.isEmpty()) {
            Log.d(TAG, "Loading ad URL: " + url);
            if (binding != null) {
                binding.webviewAds.loadUrl(url);
            }
        } else {
            Log.e(TAG, "No ad URL provided");
            callBackAction(false);
            finish();
        }
    }

    private void showExitConfirmDialog(long watchTime) {
        // Shows the remaining whole seconds, cut down by integer division. With watchTime 12,345
        // ms, (30,000 - 12,345) / 1000 = 17.
        String dialogMessage = String.format(getString(R.string.ads_browsead_dialog_content),
                (MIN_WATCH_TIME - watchTime) / 1000);

        // Tapping outside or pressing back cannot close the dialog, so the user must choose.
        // Confirm reports failure and closes. Cancel keeps the page open, and the timer still
        // counts from the original entry time.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ads_browsead_dialog_title))
                .setMessage(dialogMessage)
                .setPositiveButton(getString(R.string.ads_browsead_dialog_ok),
                        (dialog, which) -> {
                            callBackAction(false);
                            finish();
                        })
                .setNegativeButton(getString(R.string.ads_browsead_dialog_cancel),
                        (dialog, which) -> {
                            // 继续等待
                        })
                .setCancelable(false)
                .show();
    }

    private void callBackAction(boolean success) {
        // Does nothing if no listener is registered with AdsBrowseUtil. The listener is fetched
        // again on each use, not stored.
        if (AdsBrowseUtil.getInstance().getAdsBrowseActivityListener() != null) {
            if (success) {
                AdsBrowseUtil.getInstance().getAdsBrowseActivityListener().success();
            } else {
                AdsBrowseUtil.getInstance().getAdsBrowseActivityListener().failed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView pauses and resumes with the Activity, but this is skipped once the WebView
        // has been destroyed.
        if (binding != null && !isWebViewDestroyed) {
            binding.webviewAds.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null && !isWebViewDestroyed) {
            binding.webviewAds.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // 安全地销毁 WebView
        destroyWebViewSafely();
        // Cleared only after destroyWebViewSafely has finished with it. The null checks in the
        // callbacks rely on this field becoming null.
        binding = null;
        super.onDestroy();
    }

    /**
     * 安全地销毁 WebView
     */
    private void destroyWebViewSafely() {
        if (binding != null && !isWebViewDestroyed) {
            try {
                // Set before any teardown step. Callbacks fired by stopLoading or the about:blank
                // load below then skip their UI updates, and a second call returns early.
                isWebViewDestroyed = true;

                // 停止加载
                binding.webviewAds.stopLoading();

                // 清理历史记录
                binding.webviewAds.clearHistory();

                // 清理缓存
                binding.webviewAds.clearCache(true);

                // 加载空白页面
                binding.webviewAds.loadUrl("about:blank");

                // 从父视图中移除
                if (binding.webviewAds.getParent() != null) {
                    ((ViewGroup) binding.webviewAds.getParent()).removeView(binding.webviewAds);
                }

                // 销毁 WebView
                binding.webviewAds.destroy();

                Log.d(TAG, "WebView destroyed safely");
            } catch (Exception e) {
                // Teardown errors are only logged. isWebViewDestroyed stays true, so the teardown
                // is not tried again.
                Log.e(TAG, "Error destroying WebView", e);
            }
        }
    }

    /**
     * 标题栏顶部边距设置（状态栏高度 + 5dp）
     */
    public void setPublicTitle() {
        // The cast needs the toolbar's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.adsTitle.toolbar.getLayoutParams();
        // Example: a 72 px status bar plus 5 dp converted to 15 px gives a top margin of 87 px.
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(5);
        // Setting the params back causes a new layout pass with the changed margin.
        binding.adsTitle.toolbar.setLayoutParams(layoutParams);
    }
}
