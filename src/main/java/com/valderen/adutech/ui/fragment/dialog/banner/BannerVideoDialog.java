/*
 * Shows a full-screen, transparent dialog holding a horizontal, snapping carousel of RuiDrama
 * items, which are passed as Serializable arguments by newInstance and read back in onCreate.
 * onCreateView inflates the layout, wires the close controls and calls initBanner, which sets up
 * the layout manager, spacing, snapping, adapter, re-centering on idle, item clicks, touch
 * arbitration and the first scroll to the middle item. The close button, close image, dialog
 * cancel and back key all go through performCloseAction, which detaches tagged child fragments,
 * fires the finish listener once and dismisses. An item click or a background tap dismisses
 * directly instead. onDestroyView stops any cached players and drops the adapter before the view
 * goes away.
 */
package com.valderen.adutech.ui.fragment.dialog.banner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.ruiplay.VideoPlayFragment;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ui.adapter.Index1BannerGalleryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.ScreenScaleCalculator;

/**
 * 全屏 Banner 视频对话框。
 * <p>
 * 基于 RecyclerView 居中滚动 + 放大当前项（Snap 机制），点击条目后回调并关闭对话框。
 */
public class BannerVideoDialog extends DialogFragment {

    /** 日志 TAG，统一日志标识，便于后期排查问题 */
    public static final String TAG = "BannerVideoDialog";

    /** Bundle 键：轮播数据列表 */
    private static final String ARG_BANNER_DATAS = "banner_datas";

    /** Bundle 键：轮播构建器 */
    private static final String ARG_BANNER_BUILD = "banner_build";

    /** Bundle 键：轮播结束回调 */
    private static final String ARG_BANNER_FINISH_LISTENER = "banner_finish_listener";


    /** 缓存的播放器 Fragment */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /** 轮播数据 */
    private ArrayList<RuiDrama> bannerDatas;

    /** 轮播构建器，控制大小、缩放、圆角等参数 */
    private BannerVideoBuild bannerVideoBuild;

    /** 轮播点击事件监听 */
    private OnItemClickListener listener;

    /**
     * Set only through setBannerVideoFinishListener and never stored in the arguments, so a
     * recreated dialog has no listener until it is set again; performCloseAction clears it after
     * the first call so repeated close paths notify only once.
     */
    private BannerVideoFinishListener bannerVideoFinishListener;

    /** Fragment 管理器 */
    private FragmentManager fragmentManager;

    /** 轮播 RecyclerView */
    private RecyclerView banner_dialog_bannervideo;

    /**
     * 底层触摸事件拦截实现：判断水平滑动时交由 RecyclerView，垂直滑动交由父容器。
     */
    private void fragmentTouch(RecyclerView mybanner_dialog_bannervideo) {
        // The listener only steers whether the parent may intercept; it returns false from
        // onInterceptTouchEvent so the RecyclerView still scrolls itself. lastX and lastY are set
        // on ACTION_DOWN only, so each move is measured against the touch-down point, not the
        // previous move.
        mybanner_dialog_bannervideo.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int lastX = 0;
            private int lastY = 0;
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) e.getX();
                        lastY = (int) e.getY();
                        // Claims the gesture at touch-down, before the direction is known, so the
                        // parent cannot take it on the first moves.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) (e.getX() - lastX);
                        // Example: a move of 30px sideways and 10px down gives |30| > |10|, so the
                        // parent stays blocked; equal deltas, including 0 and 0, fall to the else
                        // branch and hand control back to the parent.
                        int deltaY = (int) (e.getY() - lastY);
                        // 根据实际情况判断滑动方向，优先处理水平滑动
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // 水平滑动，父容器不拦截，让 RecyclerView处理
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            // 垂直滑动，交给父容器
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releases the claim at the end of each gesture so the next one starts
                        // from the parent's default behaviour.
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }

    /**
     * 初始化轮播图视图及滚动、点击事件逻辑
     */
    private void initBanner(ArrayList<RuiDrama> bannerDatas, BannerVideoBuild bannerVideoBuild) {
        // If the arguments were missing or the view was not found, the dialog still opens with
        // working close controls but an empty carousel.
        if (bannerDatas == null || bannerVideoBuild == null || banner_dialog_bannervideo == null) {
            Log.e(TAG, "Cannot initialize banner: null parameters");
            return;
        }
        banner_dialog_bannervideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // item 与 item 之间设置间距
        banner_dialog_bannervideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example, if dip2Px(10) gives 30px: the first item gets 30 left and 15 right,
                // middle items 15 on each side, and the last 15 left and 30 right, so every gap
                // between items and both outer edges are 30px; a single item takes the first
                // branch.
                int itemPosition = parent.getChildAdapterPosition(view);
                int spacing = Utils.dip2Px(10);
                if (itemPosition == 0) {
                    outRect.left = spacing;   // 第一项左边留白
                    outRect.right = spacing / 2;
                } else if (itemPosition == state.getItemCount() - 1) {
                    outRect.right = spacing;   // 最后一项右边留白
                    outRect.left = spacing / 2;
                } else {
                    outRect.right = outRect.left = spacing / 2;
                }
            }
        });
        // 使用 LinearSnapHelper 进行 Snap 滚动
        SnapHelper snapHelper = new LinearSnapHelper();
        // Snaps the child nearest the RecyclerView centre into place after a fling; the idle
        // listener below then records which item ended up centred.
        snapHelper.attachToRecyclerView(banner_dialog_bannervideo);
        Index1BannerGalleryAdapter index1BannerGalleryAdapter = new Index1BannerGalleryAdapter(getActivity(), bannerDatas);
        // Only the scale field of the build object is read here; the adapter receives it as its
        // scale-down factor (0.8f by default).
        index1BannerGalleryAdapter.setScaleDownFactor(bannerVideoBuild.getScale());
        banner_dialog_bannervideo.setAdapter(index1BannerGalleryAdapter);
        // 监听滚动，停止时将最靠近中心的 item 居中
        banner_dialog_bannervideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only once scrolling stops, so the centre search is not repeated for every
                // frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // 获取中心 item 的 index
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (lm == null) return;
                        
                        int firstVisible = lm.findFirstVisibleItemPosition();
                        int lastVisible = lm.findLastVisibleItemPosition();
                        
                        // 检查有效性
                        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
                            Log.w(TAG, "Invalid visible positions: first=" + firstVisible + 
                                  ", last=" + lastVisible);
                            return;
                        }

                        // Picks the visible child whose centre is nearest the RecyclerView centre.
                        // Example: width 1080 gives mid 540; child centres 200, 560 and 920 give
                        // distances 340, 20 and 380, so the second child wins. The strict
                        // comparison keeps the earlier child on a tie.
                        int mid = recyclerView.getWidth() / 2;
                        int minDistance = Integer.MAX_VALUE;
                        // Stays firstVisible if every findViewByPosition call returns null.
                        int centerPos = firstVisible; // 默认值

                        // 只检查可见范围内的 item
                        for (int i = firstVisible; i <= lastVisible; i++) {
                            View child = lm.findViewByPosition(i);
                            if (child == null) continue;
                            
                            int childMid = (child.getLeft() + child.getRight()) / 2;
                            int distance = Math.abs(childMid - mid);
                            if (distance < minDistance) {
                                centerPos = i;
                                minDistance = distance;
                            }
                        }

                        int itemCount = recyclerView.getAdapter() != null ? 
                                      recyclerView.getAdapter().getItemCount() : 0;

                        // 双重边界检查
                        if (centerPos >= 0 && centerPos < itemCount) {
                            try {
                                recyclerView.smoothScrollToPosition(centerPos);
                                // 更新当前 position
                                if (recyclerView.getAdapter() instanceof Index1BannerGalleryAdapter) {
                                    ((Index1BannerGalleryAdapter) recyclerView.getAdapter())
                                        .setCurrentPosition(centerPos);
                                }
                            } catch (IllegalArgumentException e) {
                                Log.e(TAG, "Error scrolling to position " + centerPos + 
                                      ": " + e.getMessage());
                            }
                        } else {
                            Log.w(TAG, "Invalid center position: " + centerPos + 
                                  ", item count: " + itemCount);
                        }
                    } catch (Exception e) {
                        // Any other failure while re-centering is logged and swallowed, so a
                        // scroll glitch never crashes the dialog.
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        });


        // 设置 item 点击事件，将点击的 item 作为 listener 回调后结束 Dialog
        index1BannerGalleryAdapter.setOnItemClickListener((view, position) -> {
            if (listener != null) {
                // position comes from the adapter and indexes the same list the adapter was built
                // with. The dialog is dismissed even when no listener is set, and this path skips
                // performCloseAction, so the finish listener is not called.
                listener.onBannerItemClick(bannerDatas.get(position));
            }
            dismissAllowingStateLoss();
        });


        // 处理水平滑动与父容器的触摸冲突
        fragmentTouch(banner_dialog_bannervideo);
        // Only logs 0.7 times the ScreenScaleCalculator.calculateScale result, truncated to int;
        // the value is not used for layout.
        Log.i(TAG, "scale:" + ((int) (ScreenScaleCalculator.calculateScale(MyApp.screenWidth, MyApp.screenHeight) * 0.7)));
        // 布局完成后滚动到中间项并居中显示
        if (!bannerDatas.isEmpty()) {
            // Waits for the first layout pass because the widths used for centering are 0 before
            // it. The listener removes itself at once, so the initial positioning runs only once.
            banner_dialog_bannervideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    banner_dialog_bannervideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    
                    // 添加空值和大小检查
                    if (banner_dialog_bannervideo.getAdapter() == null || 
                        banner_dialog_bannervideo.getAdapter().getItemCount() <= 0) {
                        return;
                    }

                    // 设置当前 position 为中间位置
                    index1BannerGalleryAdapter.setCurrentPosition(bannerDatas.size() / 2);
                    
                    // 安全地滚动到中间位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) banner_dialog_bannervideo.getLayoutManager();
                    if (layoutManager != null) {
                        // 先尝试使用 scrollToPositionWithOffset，这样更稳定
                        if (banner_dialog_bannervideo.getChildCount() > 0) {
                            View firstChild = banner_dialog_bannervideo.getChildAt(0);
                            if (firstChild != null) {
                                // The offset puts the item's left edge so that its centre meets
                                // the RecyclerView centre. Example: width 1080 and a child 800
                                // wide give an offset of 140, and 140 + 400 = 540. The first
                                // child's width is taken as the width of every item.
                                layoutManager.scrollToPositionWithOffset(
                                    bannerDatas.size() / 2,
                                    (banner_dialog_bannervideo.getWidth() - firstChild.getWidth()) / 2
                                );
                            } else {
                                // 如果无法获取 child，回退到 smoothScrollToPosition
                                layoutManager.smoothScrollToPosition(banner_dialog_bannervideo, null, bannerDatas.size() / 2);
                            }
                        } else {
                            // With no children laid out yet there is no width to centre by, so it
                            // falls back to a smooth scroll that only brings the item into view.
                            layoutManager.smoothScrollToPosition(banner_dialog_bannervideo, null, bannerDatas.size() / 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建 Dialog Fragment 的静态工厂方法。
     * @param bannerDatas 广告数据列表
     * @param bannerVideoBuild 构建参数对象
     * @return BannerVideoDialog 实例
     */
    public static BannerVideoDialog newInstance(ArrayList<RuiDrama> bannerDatas,
                                                BannerVideoBuild bannerVideoBuild) {
        // The Bundle holds the list and the build object as Serializable values, so RuiDrama and
        // BannerVideoBuild must serialize when the arguments are saved. The click and finish
        // listeners are not included and must be set on the returned instance.
        BannerVideoDialog bannerVideoDialog = new BannerVideoDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BANNER_DATAS, bannerDatas);
        args.putSerializable(ARG_BANNER_BUILD, bannerVideoBuild);
        bannerVideoDialog.setArguments(args);
        return bannerVideoDialog;
    }

    /**
     * 关闭弹窗并清理资源
     */
    private void performCloseAction() {
        // Child fragments are detached first, then the finish listener is notified, then the
        // dialog is dismissed. The listener is still called when the activity is finishing and the
        // dismiss step is skipped.
        releaseDialog();

        if (bannerVideoFinishListener != null) {
            try {
                bannerVideoFinishListener.finish();
            } catch (Exception e) {
                Log.e(TAG, "Error in bannerVideoFinishListener.finish()", e);
            }
            bannerVideoFinishListener = null;
        }

        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            try {
                // runOnUiThread runs the block at once on the UI thread, or posts it from any
                // other thread.
                getActivity().runOnUiThread(() -> {
                    try {
                        // Dismissal is skipped when the fragment is already leaving or its manager
                        // has saved state, so in those cases this call leaves the dialog as it is.
                        if (isAdded() && !isRemoving() && !isDetached() && 
                            getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
                            dismissAllowingStateLoss();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error dismissing BannerVideoDialog", e);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 分离 Dialog 中以 frag_banner_video_ 为 tag 的子 Fragment
     */
    private void releaseDialog() {
        // fragmentManager is assigned in onCreateView, so a close before the view exists does
        // nothing here.
        if (fragmentManager == null) {
            return;
        }
        
        // Only the tags frag_banner_video_0 through frag_banner_video_4 are checked. Each detach
        // commits synchronously, and the first exception ends the loop, leaving any later tags
        // attached.
        for (int i = 0; i < 5; i++) {
            try {
                Fragment fragment = fragmentManager.findFragmentByTag(
                    "frag_banner_video_" + i
                );
                if (fragment != null && !fragment.isDetached()) {
                    fragmentManager.beginTransaction()
                        .detach(fragment)
                        .commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error releasing dialog fragments", e);
                break;  // 出错时跳出循环，避免进一步的错误
            }
        }
    }


    /**
     * 停止所有播放器，用于 onDestroyView 时。
     */
    private void stopAllPlayers() {
        // Iterates by index through keyAt, as SparseArray keys need not be contiguous. Only
        // ShortPlayFragment and VideoPlayFragment have stopPlay called; other fragment types are
        // skipped.
        try {
            for (int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                Fragment fragment = fragments.get(key);
                if (fragment != null) {
                    if (fragment instanceof ShortPlayFragment) {
                        ((ShortPlayFragment) fragment).stopPlay();
                    } else if (fragment instanceof VideoPlayFragment) {
                        ((VideoPlayFragment) fragment).stopPlay();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error stopping players: " + e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to run before onCreateDialog builds the dialog, which is why it sits here
        // and not in onCreateView.
        super.onCreate(savedInstanceState);
        // setStyle 必须在这里调用，为整个 Dialog 生命周期设置 style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogTheme);
        // 从 Bundle 中恢复参数
        if (getArguments() != null) {
            // Both casts are unchecked; the values are the ones newInstance stored, and they stay
            // null when no arguments are present, which initBanner's guard then handles.
            bannerDatas = (ArrayList<RuiDrama>) getArguments().getSerializable(ARG_BANNER_DATAS);
            bannerVideoBuild = (BannerVideoBuild) getArguments().getSerializable(ARG_BANNER_BUILD);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background fill the full-screen
        // area set in onStart.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置透明背景
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "BannerVideoDialog onCreateView Start");
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container; the window size comes from onStart instead.
        View view = getLayoutInflater().inflate(R.layout.dialog_banner_video, null);
        RelativeLayout rl_dialog_banner_video_bg = view.findViewById(R.id.rl_dialog_bannervideo_bg);
        ImageView iv_dialog_bannervideo_confirm = view.findViewById(R.id.iv_dialog_bannervideo_confirm);
        Button btn_dialog_bannervideo_confirm = view.findViewById(R.id.btn_dialog_bannervideo_confirm);
        banner_dialog_bannervideo = view.findViewById(R.id.banner_video_dialog_banner);

        // The child fragment manager is kept for releaseDialog, which looks up fragments hosted
        // inside this dialog.
        fragmentManager = getChildFragmentManager();

        // 点击空白区域，关闭 Dialog
        rl_dialog_banner_video_bg.setOnClickListener(v -> {
            // The background tap uses the same guarded dismiss as performCloseAction but does not
            // detach child fragments or call the finish listener.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                try {
                    getActivity().runOnUiThread(() -> {
                        try {
                            if (isAdded() && !isRemoving() && !isDetached() && 
                                getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
                                dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error dismissing BannerVideoDialog", e);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });

        // 关闭按钮 & 确认按钮点击，关闭 Dialog
        btn_dialog_bannervideo_confirm.setOnClickListener(v -> performCloseAction());
        iv_dialog_bannervideo_confirm.setOnClickListener(v -> performCloseAction());

        // 在这里就完成轮播图 adapter 注册
        initBanner(bannerDatas, bannerVideoBuild);

        // 设置 Dialog 属性
        if (getDialog() != null) {
            // Outside touches and other cancel events go to the cancel listener, which routes them
            // into performCloseAction.
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setOnCancelListener(dialog -> performCloseAction());

        }

        Log.i(TAG, "BannerVideoDialog onCreateView End");
        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            // Players are stopped while their fragments are still reachable, before the
            // RecyclerView and cache are cleared.
            stopAllPlayers();

            // 清理 RecyclerView，避免内存泄漏
            if (banner_dialog_bannervideo != null) {
                try {
                    if (banner_dialog_bannervideo.getAdapter() != null) {
                        // Detaching the adapter lets the RecyclerView let go of its adapter and
                        // view holders before the view is destroyed.
                        banner_dialog_bannervideo.setAdapter(null);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Error setting adapter to null: " + e.getMessage());
                }
                // A null view makes initBanner's guard and the check in onViewStateRestored skip
                // any later call.
                banner_dialog_bannervideo = null;
            }
            
            fragments.clear();
        } catch (Exception e) {
            Log.e(TAG, "Error cleaning up BannerVideoDialog: " + e.getMessage(), e);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置返回键监听，按下返回键视作关闭操作
        requireDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                performCloseAction();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置全屏显示
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done in onStart because the window exists and has been attached by then; before that
            // the window keeps the theme's size.
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            // An IllegalArgumentException during restore is logged instead of thrown, and the
            // carousel is set up again if the view and arguments are still present.
            super.onViewStateRestored(savedInstanceState);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error restoring view state: " + e.getMessage(), e);
            // 如果恢复状态失败，手动初始化 banner
            if (banner_dialog_bannervideo != null && bannerDatas != null && bannerVideoBuild != null) {
                initBanner(bannerDatas, bannerVideoBuild);
            }
        }
    }

    public void setBannerVideoFinishListener(BannerVideoFinishListener bannerVideoFinishListener) {
        this.bannerVideoFinishListener = bannerVideoFinishListener;
    }

    /**
     * Callback that performCloseAction runs when the user closes the dialog.
     */
    public interface BannerVideoFinishListener extends Serializable {
        void finish();
    }

    /**
     * Banner 点击事件回调接口。
     */
    public interface OnItemClickListener {
        /**
         * Banner 条目被点击时回调
         */
        void onBannerItemClick(RuiDrama adModel);
    }

    /**
     * 设置 Banner 点击事件监听器。
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Called on a successful item click just before the dialog dismisses; a null listener is
        // allowed.
        this.listener = listener;
    }


    /**
     * BannerVideoBuild
     * <p>
     * 轮播图构建参数，支持链式设置
     */
    public static class BannerVideoBuild implements Serializable {

        /** 左侧（或上下）item 宽度 */
        private int leftItemWidth = (int) ScreenScaleCalculator.calculateScale(MyApp.screenWidth, MyApp.screenHeight);

        /** 右侧（或上下）item 宽度 */
        private int rightItemWidth = (int) ScreenScaleCalculator.calculateScale(MyApp.screenWidth, MyApp.screenHeight);

        /** 每页之间的外边距 */
        private int pageMargin = 5;

        /** 缩放比例 */
        private float scale = 0.8f;

        /** 默认圆角半径 */
        private int round = 10;

        /**
         * 返回当前已配置参数的实例
         */
        public BannerVideoBuild build() {
            // build() returns this instance with the values set on it.
            return this;
        }

        /**
         * The default for both item widths is the ScreenScaleCalculator.calculateScale result for
         * the MyApp screen width and height, truncated to int when the object is constructed.
         */
        public int getLeftItemWidth() {
            return leftItemWidth;
        }

        public int getPageMargin() {
            return pageMargin;
        }

        public int getRightItemWidth() {
            return rightItemWidth;
        }

        public int getRound() {
            return round;
        }

        /**
         * Read by initBanner and passed to the adapter as its scale-down factor.
         */
        public float getScale() {
            return scale;
        }

        /**
         * Each setter returns this so calls can be chained; build() returns the same object, so
         * the values set before it are the ones used.
         */
        public BannerVideoBuild setLeftItemWidth(int leftItemWidth) {
            this.leftItemWidth = leftItemWidth;
            return this;
        }

        public BannerVideoBuild setPageMargin(int pageMargin) {
            this.pageMargin = pageMargin;
            return this;
        }

        public BannerVideoBuild setRightItemWidth(int rightItemWidth) {
            this.rightItemWidth = rightItemWidth;
            return this;
        }

        public BannerVideoBuild setRound(int round) {
            this.round = round;
            return this;
        }

        public BannerVideoBuild setScale(float scale) {
            this.scale = scale;
            return this;
        }
    }
}
