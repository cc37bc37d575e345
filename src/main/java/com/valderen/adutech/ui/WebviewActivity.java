/*
 * Shows a web page whose address and title come in as intent extras under the keys declared here.
 * The header is placed below the status bar, and the back control closes the screen.
 */
package com.valderen.adutech.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.ActWebviewBinding;

public class WebviewActivity extends BaseActivity<ActWebviewBinding>{
    /**
     * Callers such as SettingActivity must put their extras under these exact keys.
     */
    public static final String ACTION_WEBVIEW_TITLE = "title";
    public static final String ACTION_WEBVIEW_COMURL = "comeUrl";
    @Override
    public ActWebviewBinding getLayoutId() {
        return ActWebviewBinding.inflate(getLayoutInflater());
    }
    @Override
    public int getLayoutResId() {
        return R.layout.act_webview;
    }
    @Override
    public void initData() {
        //加载传入的网页地址和标题
        String comeUrl = getIntent().getStringExtra(ACTION_WEBVIEW_COMURL);
        String title = getIntent().getStringExtra(ACTION_WEBVIEW_TITLE);
        binding.tvWebviewTitle.setText(title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.rlWebviewTop.getLayoutParams();
        // The top margin is the status bar height plus 8dp; the cast assumes a LinearLayout
        // parent.
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(8);
        binding.rlWebviewTop.setLayoutParams(layoutParams);
        // With no address the WebView stays blank but the screen stays open.
        if (comeUrl != null) {
            try {
                binding.webview.loadUrl(comeUrl);
            } catch (Exception e) {
                // Any exception thrown while starting the load closes the screen.
                finish();
            }
        }
        //返回逻辑
        binding.flWebviewBack.setOnClickListener(v -> {
            finish();
        });
    }
}
