/*
 * Gives dialog subclasses a view binding, the same DAOs and main-thread Handler as the activities,
 * event-bus delivery and a loading dialog. onAttach registers with the event bus and creates the
 * DAOs and handler. onCreateView asks the subclass for its binding and immediately calls
 * initDatas. Teardown is split: onDestroyView clears handler callbacks and the binding, while
 * onDestroy hides the dialog and unregisters.
 */
package com.valderen.adutech.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.msg.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CollectDao;
import unnamed.CustomDialog;
import unnamed.HistoryDao;
import unnamed.RedeemPointGiftDao;
import unnamed.RedeemPointRecordDao;

public abstract class BaseDialogFragment<T extends ViewBinding> extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";
    public HistoryDao mHistoryDao;
    public CollectDao mCollectDao;

    public Handler mHandler;

    public RedeemPointRecordDao redeemPointRecordDao;
    public RedeemPointGiftDao redeemPointGiftDao;

    protected T binding;
    private View mView;

    private CustomDialog mMyDialog;

    /**
     * Must return a non-null binding, since onCreateView calls getRoot on it without a check;
     * container is the parent passed to onCreateView and may be null.
     */
    public abstract T getLayoutId(@Nullable ViewGroup container);

    public abstract void initDatas();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHistoryDao = new HistoryDao(MyApp.getInstance());
        mCollectDao = new CollectDao(MyApp.getInstance());
        redeemPointRecordDao = new RedeemPointRecordDao(MyApp.getInstance());
        redeemPointGiftDao = new RedeemPointGiftDao(MyApp.getInstance());


        mHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getLayoutId(container);
        // Runs before the view is returned to the fragment manager, so it can fill views but
        // cannot rely on them being attached or laid out.
        initDatas();
        return binding.getRoot();
    }

    // 安全的线程切换
    public void safeRunOnUiThread(Runnable action) {
        // Prefers the host activity's runOnUiThread, which runs the action at once when already on
        // the main thread. Otherwise it posts to the handler while the fragment is still added.
        // When neither condition holds, the action is dropped.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // Activity 已就绪，直接调用 runOnUiThread
            getActivity().runOnUiThread(action);
        } else if (isAdded() && !isDetached()) {
            // Activity 未就绪，用 Handler 投递执行
            mHandler.post(action);
        }
    }

    /*使用EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        // Each UPDATE_HISTORY_DATA event calls the updateHistoryData hook on the main thread;
        // other types are ignored.
        switch (event.msgType) {
            case UPDATE_HISTORY_DATA -> updateHistoryData();
        }
    }

    public void updateHistoryData() {
    }

    /**
     * Needs an attached activity to create the dialog, and skips show when the dialog is already
     * visible, so repeated calls do not stack.
     */
    public void showLoading() {
        if (mMyDialog == null && getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
            mMyDialog = new CustomDialog(getActivity(), view, R.style.DialogStyle);
            mMyDialog.setCancelable(false); // 设置按返回键时不能取消对话框
            mMyDialog.setCanceledOnTouchOutside(false); // 设置点击外围不能取消对话框
        }
        if (mMyDialog != null && !mMyDialog.isShowing()) {
            mMyDialog.show();
        }
    }

    public void hideLoading() {
        if (mMyDialog != null && mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideLoading();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Clears pending work when the view goes away, since posted actions may touch it; the
            // handler itself stays usable because onAttach created it.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Releases the view hierarchy, because the fragment instance can outlive its view.
        if (binding != null) {
            binding = null;
        }
    }
}
