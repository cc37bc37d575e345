/*
 * A feedback form where the user picks one of two types, enters text capped at 500 characters and
 * a single-line email address, then submits them. The submit handler checks the inputs in a fixed
 * order and passes the type, text and address to DramaConfigService.postFeedBack. The reply goes
 * to a callback that holds the screen only weakly. On success it shows a dialog, and closing that
 * dialog resets the form. currentSelectType is the shared state: the two type views write it,
 * submit reads it, and success resets it to the suggestion type.
 */
package com.valderen.adutech.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseActivity;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.vo.ValdeRenFeedBackVo;
import com.valderen.adutech.config.http.setvice.DramaConfigService;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.ActFeedbackBinding;
import com.valderen.adutech.ui.fragment.dialog.feedback.FeedBackSucDialog;

import java.lang.ref.WeakReference;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity<ActFeedbackBinding> {
    /**
     * Shared by the activity and the nested static callback for their log lines.
     */
    private static final String TAG = "FeedBackActivity";
    private static final int SELECT_TYPE_SUGGESTION = 0; // 建议
    private static final int SELECT_TYPE_HELP = 1; // 求助
    /**
     * Sent as the integer type in the request, so 0 means suggestion and 1 means help.
     */
    private int currentSelectType = SELECT_TYPE_SUGGESTION; // 当前选择类型

    @Override
    public ActFeedbackBinding getLayoutId() {
        return ActFeedbackBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_feedback;
    }

    @Override
    public void initData() {
        setPublicTitle(binding.includeLayout, getString(R.string.feedback_title));
        initListener();
    }

    private void initListener() {
        // 建议/求助
        binding.tvFeedbackSug.setOnClickListener(v -> setSelect(SELECT_TYPE_SUGGESTION));
        binding.tvFeedbackHelp.setOnClickListener(v -> setSelect(SELECT_TYPE_HELP));

        //反馈内容
        binding.etFeebackSug.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires onTextChanged again, but the text is then exactly 500 long,
                // so the recursion stops after one pass. For example, pasting to reach 520
                // characters keeps the first 500, puts the cursor at the end and the counter shows
                // 500.
                if (s.length() > 500) {
                    binding.etFeebackSug.setText(s.subSequence(0, 500));
                    binding.etFeebackSug.setSelection(500);
                }
                binding.tvFeedbackSugTextSize.setText(String.format(getString(R.string.feedback_sug_text_size,
                        String.valueOf(binding.etFeebackSug.getText().length()))));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //邮箱地址
        binding.etFeebackCont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检查是否包含换行符
                if (s.toString().contains("\n")) {
                    String newText = s.toString().replace("\n", "");
                    binding.etFeebackCont.setText(newText);
                    binding.etFeebackCont.setSelection(newText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 提交事件
        binding.tvFeedbackBtn.setOnClickListener(v -> {
            // Only the first failing check shows its toast: first the missing content, then the
            // missing email, then the format.
            if (binding.etFeebackSug.getText().toString().isEmpty()) {
                ToastUtil.show(getString(R.string.feedback_update_content_toast));
                return;
            }
            if (binding.etFeebackCont.getText().toString().isEmpty()) {
                ToastUtil.show(getString(R.string.feedback_update_email_toast));
                return;
            }
            //邮箱格式检查：不支持中文字符，不支持使用字母+数字组合的域名后缀
            if (!binding.etFeebackCont.getText().toString().matches("^[a-zA-Z0-9_+&*-]+(?:\\." +
                    "[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$")) {
                ToastUtil.show(getString(R.string.feedback_invalid_email_format_toast));
                return;
            }

            Log.e(TAG, "=================Feeback:\n" +
                    "currentSelectType:" + currentSelectType + "\n" +
                    "FeebackCont:" + binding.etFeebackCont.getText().toString() + "\n" +
                    "FeebackSug:" + binding.etFeebackSug.getText().toString());
            DramaConfigService dramaConfigService = new DramaConfigService();
            // A new service instance is made on each tap, and the callback keeps only a weak
            // reference, so a pending request does not hold the screen.
            dramaConfigService.postFeedBack(currentSelectType, binding.etFeebackSug.getText().toString(),
                    binding.etFeebackCont.getText().toString(), new WeakRefHttpCallback(this));

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies both backgrounds from the stored type and refreshes the character counter for
        // text already in the field.
        setSelect(currentSelectType); // 刷新选择状态
        binding.tvFeedbackSugTextSize.setText(String.format(getString(R.string.feedback_sug_text_size),
                String.valueOf(binding.etFeebackSug.getText().length())));
    }

    /**
     * 设置选择状态
     *
     * @param selectType 选择类型
     */
    private void setSelect(int selectType) {
        // The selected drawable goes only to the view whose constant matches. Any value other than
        // 0 or 1 would leave both views unselected.
        currentSelectType = selectType;
        binding.tvFeedbackSug.setBackgroundResource(selectType == SELECT_TYPE_SUGGESTION ?
                R.drawable.bg_feedback_selected : R.drawable.bg_feedback_noselect);
        binding.tvFeedbackHelp.setBackgroundResource(selectType == SELECT_TYPE_HELP ?
                R.drawable.bg_feedback_selected : R.drawable.bg_feedback_noselect);
    }

    /**
     * 弱引用回调类，防止内存泄漏
     */
    public static class WeakRefHttpCallback implements HttpCallback<ValdeRenFeedBackVo> {
        /**
         * Lets the screen be collected while the request is in flight. Every use must check for
         * null first.
         */
        private final WeakReference<FeedBackActivity> activityRef;

        public WeakRefHttpCallback(FeedBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(ValdeRenFeedBackVo data, boolean isCache) {
            FeedBackActivity activity = activityRef.get();
            // The dialog is shown only on a live, non-finishing screen, because it needs that
            // screen's fragment manager.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Log.e(TAG, "postFeedBack success:" + data.toString());
            FeedBackSucDialog feedBackSucDialog = FeedBackSucDialog.newInstance();
            // Clearing the content field runs its text watcher, so the counter goes back to 0.
            feedBackSucDialog.setFeedBackDialogListener(() -> {
                // 弹窗关闭时重新获取页面，避免持有强引用
                FeedBackActivity currentActivity = activityRef.get();
                if (currentActivity != null) {
                    currentActivity.setSelect(SELECT_TYPE_SUGGESTION); // 重置选择
                    currentActivity.binding.etFeebackSug.setText("");
                    currentActivity.binding.etFeebackCont.setText("");
                }
            });
            feedBackSucDialog.show(activity.getSupportFragmentManager(), "FeedBackSucDialog");
        }

        @Override
        public void error(Throwable e) {
            // Failures are logged and the user is told the feedback was not sent.
            FeedBackActivity activity = activityRef.get();
            // The toast needs no window, so this path checks only that the screen still exists.
            if (activity == null) {
                return;
            }
            Log.e(TAG, "postFeedBack error:" + e.getMessage(), e);
            ToastUtil.show("Feedback could not be sent, please try again");
        }
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.etFeebackSug.removeTextChangedListener(null);
            binding.etFeebackCont.removeTextChangedListener(null);
        }
        super.onDestroy();
    }

}
