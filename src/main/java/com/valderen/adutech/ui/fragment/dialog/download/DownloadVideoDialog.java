/*
 * A full-screen dialog fragment that lists a drama's episodes in a six-column grid and starts a
 * download, or plays the episode, when a cell is tapped. newInstance puts the drama and an input
 * mode into the arguments, and onCreate reads them back. onStart shows a spinner and fetches the
 * drama detail. Only when that returns a non-null result does it fetch the monetization config,
 * and only a non-null config builds the grid, on the Handler's thread. The config's lock start
 * index splits episodes into free ones and ones that need VIP. While the fragment exists it is
 * registered as the DownloadSdk update listener, and each update redraws the grid.
 */
package com.valderen.adutech.ui.fragment.dialog.download;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valderen.adutech.config.R;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.model.cons.MonetizationConst;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.DialogDownloadBinding;
import com.valderen.adutech.databinding.PublicTitleBinding;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.track.event.content.enums.Source;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.adapter.PlayDownladAdapater;

import java.io.Serializable;
import java.util.Objects;

import unnamed.DownloadSdk;

public class DownloadVideoDialog extends DialogFragment {
    public static final String TAG = "DownloadVideoDialog";
    private static final String ARG_DOWNLOAD_RUI_DRAMA = "download_ruiDrama";
    private static final String ARG_DOWNLOAD_INPUT_ACTIVITY = "download_input_activity";
    public static final int INPUT_ACTIVITY_NEWPLAY = 1;
    public static final int INPUT_ACTIVITY_DOWNLOAD = 2;
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private RuiDrama mRuiDrama;
    private DialogDownloadBinding binding;
    private DownloadDialogListener downloadDialogListener;
    private PlayDownladAdapater newPlayDownladAdapater;
    private ValdeRenNewDetailVo mDramaNewDetailVo;
    /**
     * Set by the monetization callback. setRecyclerView and the click handler both read its lock
     * start index, so the grid is built only once this is non-null.
     */
    private ValdeRenMonetizationVo dramaMonetization;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the dialog. The network callbacks post their UI work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * This defaults to NEWPLAY, but onCreate overwrites it with getInt, which returns 0 when the
     * key is missing. Since the code only ever tests for DOWNLOAD, 0 behaves like NEWPLAY.
     */
    private int inputType = INPUT_ACTIVITY_NEWPLAY;

    /**
     * For example, dramaType 1 gives the HEART_PlAY scene, and 0 or any other value gives
     * FREE_PLAY. The result becomes the scene id for getMonetization.
     */
    private String getSceneId(RuiDrama ruiDrama) {
        if (ruiDrama.dramaType == 1) {
            return MonetizationConst.HEART_PlAY.value;
        } else {
            return MonetizationConst.FREE_PLAY.value;
        }
    }

    /**
     * The listener is a plain field and not an argument, so callers must set it separately with
     * setFinishListener.
     */
    public static DownloadVideoDialog newInstance(RuiDrama ruiDrama, int input_type) {
        DownloadVideoDialog dialog = new DownloadVideoDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOWNLOAD_RUI_DRAMA, ruiDrama);
        args.putInt(ARG_DOWNLOAD_INPUT_ACTIVITY, input_type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the Dialog that uses it.
        setStyle(STYLE_NORMAL, com.valderen.adutech.R.style.FullScreenDialogTheme);

        if (getArguments() != null) {
            mRuiDrama = getArguments().getParcelable(ARG_DOWNLOAD_RUI_DRAMA);
            inputType = getArguments().getInt(ARG_DOWNLOAD_INPUT_ACTIVITY);
        }
        // This is paired with clearing the listener in onDestroy, so updates stop reaching the
        // fragment after it is destroyed.
        DownloadSdk.getInstance().setDownloadUpdateListener(downloadListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);  // 调用父类方法创建 Dialog

        // 设置 Dialog 的背景为透明
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back goes through performCloseAction rather than plain dismissal, so the listener's
        // finish() is also called.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 拦截 Back 键，并执行关闭操作
                performCloseAction();
                return true; // 表示消费该事件，不再传递
            }
            return false; // 不拦截其他按键事件
        });
        return dialog;  // 返回配置好的 Dialog
    }

    /**
     * Back key, cancel and the toolbar back button all close through here. With no listener set,
     * the dialog is only dismissed.
     */
    private void performCloseAction() {
        // 执行关闭对话框的操作
        dismiss();
        if (downloadDialogListener != null) {
            downloadDialogListener.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "BannerVideoDialog onCreateView Start");
        binding = DialogDownloadBinding.inflate(inflater);
        if (getDialog() != null) {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);

            // A touch outside the dialog cancels it, and cancelling reaches performCloseAction the
            // same way Back does.
            getDialog().setOnCancelListener(dialog -> performCloseAction());
        }

        //设置标题
        setPublicTitle(binding.includeLayout, getString(com.valderen.adutech.R.string.play_download_title));


        Log.i(TAG, "BannerVideoDialog onCreateView End");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        DownloadSdk.getInstance().setDownloadUpdateListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragments.clear();
        // The async callbacks check binding for null, so nulling it here makes them skip UI work
        // after the view is gone.
        binding = null;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window exists by onStart, which is why the full-screen size is applied here and
            // not in onCreate.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // onStart runs again each time the fragment is started, so the spinner and both requests
        // repeat and setRecyclerView builds a fresh adapter.
        showLoading();
        //获取短剧总集信息
        DramaNewShortService dramaNewShortService = new DramaNewShortService();
        // This requires mRuiDrama, which is set only from the arguments that newInstance supplies.
        dramaNewShortService.getPlayletDramaDetail(String.valueOf(mRuiDrama.id), new HttpCallback<ValdeRenNewDetailVo>() {
            @Override
            public void error(Throwable t) {
                Log.e(TAG, "===========DramaNewShortService onProgressChange getPlayletDramaDetail error:" + t.getMessage(), t);
                // On a detail error the spinner is hidden and the error message is shown as a
                // toast; no monetization request is made.
                hideLoading();
                ToastUtil.show(t.getMessage());
            }

            @Override
            public void success(ValdeRenNewDetailVo dramaNewDetailVo, boolean isCache) {
                Log.e(TAG, "getPlayletDramaDetail onProgressChange success:" + (dramaNewDetailVo != null));
                if (dramaNewDetailVo != null) {
                    Log.e(TAG, "getPlayletDramaDetail  dramaNewDetailVo:" + dramaNewDetailVo.toString());
                    // The monetization request below is made only on this non-null path.
                    mDramaNewDetailVo = dramaNewDetailVo;
                    //获取短剧配置信息
                    try {
                        String sceneId = getSceneId(mRuiDrama);

                        new DramaRecommondService().getMonetization(String.valueOf(mRuiDrama.id), sceneId, new HttpCallback<ValdeRenMonetizationVo>() {
                            @Override
                            public void error(Throwable t) {
                                Log.e(TAG, "DramaRecommondService showDoubleUnlock getMonetization " + sceneId + " error:" + t.getMessage(), t);
                                // On failure only the spinner is hidden and the grid is never
                                // built, leaving just the title bar.
                                mHandler.post(() -> hideLoading());
                            }

                            @Override
                            public void success(ValdeRenMonetizationVo valdeRenMonetizationVo, boolean isCache) {
                                Log.e(TAG, "DramaRecommondService showDoubleUnlock getMonetization " + sceneId + " success:" + (valdeRenMonetizationVo != null ? valdeRenMonetizationVo.toString() : "null"));
                                dramaMonetization = valdeRenMonetizationVo;

                                mHandler.post(() -> {
                                    hideLoading();
                                            // binding is checked inside the posted runnable
                                            // because the view may have been destroyed before it
                                            // runs. A null config leaves the grid unbuilt.
                                            if (binding != null && dramaMonetization != null) {
                                                setRecyclerView(binding.rvDialogDownload);
                                            }
                                        }
                                );
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "DramaRecommondService showDoubleUnlock getMonetization:" + e.getMessage(), e);
                    }
                } else {
                    // A null detail ends loading without asking for the monetization config.
                    mHandler.post(() -> hideLoading());
                }
            }
        });
    }

    //下载监听
    private final DownloadSdk.DownloadUpdateListener downloadListener = new DownloadSdk.DownloadUpdateListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onDownloadUpdateChange() {
            Log.e(TAG, "onDownloadUpdateChange");
            // The adapter is null until the grid exists, so updates that arrive earlier are
            // dropped. Later updates rebind every cell.
            mHandler.post(() -> {
                if (newPlayDownladAdapater != null) {
                    newPlayDownladAdapater.notifyDataSetChanged();
                }
            });
        }
    };

    public void setFinishListener(DownloadDialogListener downloadDialogListener) {
        this.downloadDialogListener = downloadDialogListener;
    }

    /**
     * finish() is called on every close, and needVip gets the drama and the tapped position when a
     * locked episode is tapped by a non-VIP user.
     */
    public interface DownloadDialogListener extends Serializable {
        void finish();

        void needVip(RuiDrama ruiDrama, int index);
    }

    public void setPublicTitle(PublicTitleBinding binding, String title) {
        // 修改 LinearLayout 中 Toolbar 的位置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // The offset is the status bar height plus 5dp, which keeps the toolbar below the status
        // bar in the full-screen window.
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(5);
        binding.toolbar.setLayoutParams(layoutParams);
        binding.tvTitle.setText(title);
        binding.flBack.setOnClickListener(v -> performCloseAction());
    }


    public void setRecyclerView(RecyclerView rvDialogDownload) {
        rvDialogDownload.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        int lockStartIndex = dramaMonetization.getMonetization().getLockStartIndex();
        // The adapter gets the episode total, the lock start index and the drama id. Its grid
        // positions are the episode indexes used below.
        newPlayDownladAdapater = new PlayDownladAdapater(mRuiDrama.total, lockStartIndex, mRuiDrama.id, getActivity());
        rvDialogDownload.setAdapter(newPlayDownladAdapater);


        newPlayDownladAdapater.setOnItemClickListener((view, position) -> {

            Log.e(TAG, "触发点击效果 index:" + position);
            //如果当前是下载界面  下载过的话  则播放
            if (inputType == INPUT_ACTIVITY_DOWNLOAD) {
                DownloadVideoBean downloadVideoBean = DownloadSdk.getInstance().findDownloadBean(mRuiDrama.id, position);
                if (downloadVideoBean != null && downloadVideoBean.getDownloadStatus() == 2) { //下载过的话  则播放
                    PlayActivity.start(getContext(), mRuiDrama, position, downloadVideoBean.getVideoTitle(), Source.OTHER.type);
                    return;
                }
            }

            //判断是否是vip集数
            if (position >= dramaMonetization.getMonetization().getLockStartIndex()) {
                if (ConfigLoaderUtil.isVip()) {
                    startDownload(position);
                } else {
                    if (downloadDialogListener != null) {
                        downloadDialogListener.needVip(mRuiDrama, position);
                    }
                }
                return;
            }
            startDownload(position);
        });
    }

    /**
     * Repeats the finished-download check for every caller. Otherwise the drama and index go to
     * DownloadSdk.startDownloadByOneVideo.
     */
    private void startDownload(int item) {
        //判断是否已经存在
        DownloadVideoBean downloadVideoBean = DownloadSdk.getInstance().findDownloadBean(mRuiDrama.id, item);
        //如果是下载界面  下载过的话  则播放
        if (inputType == INPUT_ACTIVITY_DOWNLOAD && downloadVideoBean != null && downloadVideoBean.getDownloadStatus() == 2) { //下载过的话  则播放
            PlayActivity.start(getContext(), mRuiDrama, item, downloadVideoBean.getVideoTitle(), Source.OTHER.type);
            return;
        }
        //开始下载
        DownloadSdk.getInstance().startDownloadByOneVideo(mRuiDrama, item);
    }


    //显示Loading
    public void showLoading() {
        // With no view there is nothing to animate, so the call does nothing. onStart calls this
        // after onCreateView has set binding.
        if (binding != null) {
            try {
                // 创建旋转动画
                Animation rotateAnimation = AnimationUtils.loadAnimation(ConfigLoaderUtil.getApplicationContext(),
                        R.anim.remote_rotate_animation);
                // 设置动画到ImageView上
                binding.ivDialogLoading.startAnimation(rotateAnimation);
                binding.ivDialogLoading.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Animation errors are only logged, so a failed spinner does not stop the detail
                // request that follows.
                Log.e(TAG, "Error showing loading animation: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        if (binding != null) {
            try {
                // Calling this while the spinner is already hidden just sets GONE again and clears
                // an animation that has already been cleared.
                binding.ivDialogLoading.setVisibility(View.GONE);
                binding.ivDialogLoading.clearAnimation();
            } catch (Exception e) {
                Log.e(TAG, "Error hiding loading animation: " + e.getMessage(), e);
            }
        }
    }

}
