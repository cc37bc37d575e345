/*
 * Provides a base fragment that builds its view from a subclass-supplied view binding, opens the
 * DAO helpers and a main-thread Handler, and listens on the event bus for history-refresh
 * messages. It also holds the control views that plug into the PSSDK short-play player.
 * onCreateView registers on the bus, then gets the binding from getLayoutId, then creates the DAOs
 * and handler, and only then calls initDatas, so subclasses can use all of them inside initDatas.
 * The collect and like views keep a Normal/Selected status that the player reads and sets. The
 * overlay view shows the bound play's cover, title and episode count, and keeps its seek bar in
 * step with playback.
 */
package com.valderen.adutech.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.PSSDK.ControlStatus;
import com.bytedance.sdk.shortplay.api.PSSDK.ControlViewType;
import com.bytedance.sdk.shortplay.api.PSSDK.IControlLoadingView;
import com.bytedance.sdk.shortplay.api.PSSDK.IControlView;
import com.bytedance.sdk.shortplay.api.PSSDK.StatusExtraInfo;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.msg.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CollectDao;
import unnamed.CustomDialog;
import unnamed.HistoryDao;
import unnamed.RedeemPointGiftDao;
import unnamed.RedeemPointRecordDao;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {

    /**
     * Null until onCreateView assigns the result of getLayoutId; replaced each time the view is
     * recreated.
     */
    protected T binding;
    private View mView;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread; recreated on
     * every onCreateView.
     */
    public Handler mHandler;
    /**
     * These four DAOs are built with the application context rather than the fragment's. They are
     * null until onCreateView runs and are replaced each time it runs again.
     */
    public HistoryDao mHistoryDao;
    public CollectDao mCollectDao;
    public RedeemPointRecordDao redeemPointRecordDao;
    public RedeemPointGiftDao redeemPointGiftDao;
    /**
     * Created lazily by the first showLoading call and reused after that.
     */
    private CustomDialog mMyDialog;

    /**
     * The dialog is built once from getActivity(), so the first call needs the fragment to be
     * attached. It cannot be cancelled by back or by an outside touch, so it only goes away
     * through hideLoading, which onDestroy also calls.
     */
    public void showLoading() {
        if (mMyDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
            mMyDialog = new CustomDialog(getActivity(), dialogView, R.style.DialogStyle);
            mMyDialog.setCancelable(false);
            mMyDialog.setCanceledOnTouchOutside(false);
        }
        mMyDialog.show();
    }

    /**
     * Does nothing if showLoading was never called.
     */
    public void hideLoading() {
        if (mMyDialog != null) {
            mMyDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run more than once for the same fragment instance while it is still
        // registered; the check keeps it from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = getLayoutId(container);
        mHistoryDao = new HistoryDao(MyApp.getContext());
        mCollectDao = new CollectDao(MyApp.getContext());
        redeemPointRecordDao = new RedeemPointRecordDao(MyApp.getContext());
        redeemPointGiftDao = new RedeemPointGiftDao(MyApp.getContext());
        mHandler = new Handler(Looper.getMainLooper());
        // Runs after the binding, DAOs and handler exist, but before the root view is returned to
        // the framework.
        initDatas();
        return binding.getRoot();
    }



    public abstract void initDatas();


    /**
     * Must return a fresh binding for container; its root becomes the fragment's view, so a null
     * return makes onCreateView throw at binding.getRoot().
     */
    public abstract T getLayoutId(ViewGroup container);


    /**
     * Hook called on the main thread when an UPDATE_HISTORY_DATA message arrives; subclasses
     * override it to reload, and the base version does nothing.
     */
    public void updateHistoryData() {

    }

    /**
     * Delivered on the main thread; message types other than UPDATE_HISTORY_DATA are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent messageEvent) {
        switch (messageEvent.msgType) {
            case UPDATE_HISTORY_DATA:
                updateHistoryData();
                break;
        }
    }

    /**
     * Registration happens in onCreateView but is only undone here, so a fragment whose view is
     * destroyed but which is itself kept alive still receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Collect button for the player. It is a text label with an icon above it, and the icon
     * switches with the Normal/Selected status.
     */
    public static class CustomCollectView extends AppCompatTextView implements PSSDK.IControlStatusView {

        /**
         * Starts as Normal and changes only when the player calls setCurrentStatus.
         */
        private PSSDK.ControlStatus mCurStatus = PSSDK.ControlStatus.Normal;

        private final Drawable collectDrawable;
        private final Drawable collectedDrawable;

        public CustomCollectView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Initialize the Drawable objects
            collectDrawable = getResources().getDrawable(R.mipmap.icon_play_num_collect_no);
            collectedDrawable = getResources().getDrawable(R.mipmap.icon_play_num_collect);

            // Set the size of the Drawable objects
            collectDrawable.setBounds(0, 0, Utils.dip2Px(46), Utils.dip2Px(46));
            collectedDrawable.setBounds(0, 0, Utils.dip2Px(46), Utils.dip2Px(46));

            setTextColor(Color.WHITE);
        }


        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {

        }

        @Override
        public ControlStatus getCurrentStatus(ShortPlay shortPlay, int index) {
            return mCurStatus;
        }

        @Override
        public ControlViewType getControlViewType() {
            return ControlViewType.Collect;
        }

        /**
         * Returns the toggled status without storing it. Normal becomes Selected, and any other
         * status becomes Normal; mCurStatus follows only when setCurrentStatus is called.
         */
        @Override
        public ControlStatus onClicked(ShortPlay shortPlay, int index, ControlStatus beforeClickStatus) {
            return beforeClickStatus == PSSDK.ControlStatus.Normal ? PSSDK.ControlStatus.Selected : PSSDK.ControlStatus.Normal;
        }


        /**
         * The second argument of setCompoundDrawables is the top drawable. That call uses each
         * drawable's own bounds, which is why the constructor sets them to 46dp. Normal shows the
         * uncollected icon; any other status shows the collected one.
         */
        @Override
        public void setCurrentStatus(ShortPlay shortPlay, int index, ControlStatus curStatus, StatusExtraInfo info) {
            mCurStatus = curStatus;
            setCompoundDrawables(null, mCurStatus == ControlStatus.Normal ? collectDrawable : collectedDrawable, null, null);
            setText(getResources().getString(R.string.collect));
        }
    }

    /**
     * Like button for the player. It follows the same toggle pattern as CustomCollectView but
     * reports ControlViewType.Like and uses the select_tv label.
     */
    public static class CustomLikeView extends AppCompatTextView implements PSSDK.IControlStatusView {

        private PSSDK.ControlStatus mCurStatus = PSSDK.ControlStatus.Normal;

        private final Drawable likeDrawable;
        private final Drawable likedDrawable;


        public CustomLikeView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Initialize the Drawable objects
            likeDrawable = getResources().getDrawable(R.mipmap.icon_play_num_selected_no);
            likedDrawable = getResources().getDrawable(R.mipmap.icon_play_num_selected);

            // Set the size of the Drawable objects
            likeDrawable.setBounds(0, 0, Utils.dip2Px(46), Utils.dip2Px(46));
            likedDrawable.setBounds(0, 0, Utils.dip2Px(46), Utils.dip2Px(46));
            setTextColor(Color.WHITE);
        }


        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {

        }

        @Override
        public ControlStatus getCurrentStatus(ShortPlay shortPlay, int index) {
            return mCurStatus;
        }

        @Override
        public ControlViewType getControlViewType() {
            return ControlViewType.Like;
        }

        @Override
        public ControlStatus onClicked(ShortPlay shortPlay, int index, ControlStatus beforeClickStatus) {
            // Normal becomes Selected; Selected or any other status becomes Normal. Like the
            // collect view, it leaves mCurStatus to setCurrentStatus.
            return beforeClickStatus == ControlStatus.Normal ? ControlStatus.Selected : ControlStatus.Normal;
        }


        @Override
        public void setCurrentStatus(ShortPlay shortPlay, int index, ControlStatus curStatus, StatusExtraInfo info) {
            mCurStatus = curStatus;
            setCompoundDrawables(null, mCurStatus == ControlStatus.Normal ? likeDrawable : likedDrawable, null, null);
            setText(getResources().getString(R.string.select_tv));
        }
    }


    /**
     * Error page for the player: inflates layout_no_data into this FrameLayout and reports
     * ERROR_PAGE.
     */
    public static class CustomErrorView extends FrameLayout implements IControlView {

        public CustomErrorView(Context context) {
            super(context);
            inflate(context, R.layout.layout_no_data, this);
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {

        }

        @Override
        public ControlViewType getControlViewType() {
            return ControlViewType.ERROR_PAGE;
        }
    }


    /**
     * Loading indicator for the player. It is a plain ProgressBar, and because startAnimating and
     * stopAnimating are empty, the bar keeps its default spinning behaviour.
     */
    public static class CustomLoadingView extends ProgressBar implements IControlLoadingView {

        public CustomLoadingView(Context context) {
            super(context);
        }

        @Override
        public void startAnimating() {
        }

        @Override
        public void stopAnimating() {
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {

        }

        @Override
        public ControlViewType getControlViewType() {
            return ControlViewType.Loading;
        }
    }


    /**
     * Overlay for the player. It shows cover, title and episode count, and is also fed playback
     * progress through ProgressChangeListener.
     */
    public static class CustomOverlayView extends FrameLayout implements IControlView, ProgressChangeListener {

        /**
         * Null until bindItemData runs; the seek handler checks for this before seeking.
         */
        private ShortPlayFragment shortPlayFragment;

        private ShortPlay shortPlay;
        private final ImageView ivOverlayImage;
        private final TextView tvOverlayName;
        private final SeekBar barOverlay;
        private final LinearLayout llOverlayIndex;
        private final TextView tvOverlayIndex;

        private final ImageView ivOverlayIndexArrow;
        private final LinearLayout llOverlayHd;
        private final TextView tvOverlayHd;
        private final ImageView ivOverlayHdArrow;


        public CustomOverlayView(Context context) {
            super(context);
            inflate(context, R.layout.player_overlay_for_stream, this);
            ivOverlayImage = findViewById(R.id.ivOverlayImage);
            tvOverlayName = findViewById(R.id.tvOverlayName);
            barOverlay = findViewById(R.id.barOverlay);
            llOverlayIndex = findViewById(R.id.llOverlayIndex);
            tvOverlayIndex = findViewById(R.id.tvOverlayIndex);

            ivOverlayIndexArrow = findViewById(R.id.ivOverlayIndexArrow);
            llOverlayHd = findViewById(R.id.llOverlayHd);
            tvOverlayHd = findViewById(R.id.tvOverlayHd);
            ivOverlayHdArrow = findViewById(R.id.ivOverlayHdArrow);

            // Seeks only when the user releases the thumb, not on every progress change. The
            // progress is passed as seconds, so the max and positions fed through
            // onProgressChanged must also be in seconds for the seek to land in the right place.
            barOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (shortPlayFragment != null) {
                        shortPlayFragment.setCurrentPlayTimeSeconds(seekBar.getProgress());
                    }
                }
            });

        }


        public LinearLayout getLlOverlayIndex() {
            return llOverlayIndex;
        }


        public LinearLayout getLlOverlayHd() {
            return llOverlayHd;
        }

        /**
         * Stores the fragment and play for later seeking, then fills the overlay. The cover is
         * center-cropped and then rounded to 5dp. Glide uses the application context, so the load
         * is not tied to an activity's lifecycle. The same default banner is shown while loading
         * and on error.
         */
        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {
            this.shortPlayFragment = shortPlayFragment;
            this.shortPlay = shortPlay;

            Glide.with(ConfigLoaderUtil.getApplicationContext())
                    .load(shortPlay.coverImage)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2Px(5)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.mipmap.bg_bannber_default)
                    .error(R.mipmap.bg_bannber_default)
                    .into(ivOverlayImage);
            // Joins the watch_all text and the total_index text with "丨". For a play with total
            // 80, total_index is formatted with the string "80".
            String indexStr = getContext().getString(R.string.watch_all) + "丨" + getContext().getResources().getString(R.string.total_index, String.valueOf(shortPlay.total));
            tvOverlayIndex.setText(indexStr);
            tvOverlayName.setText(shortPlay.title);
        }

        @Override
        public ControlViewType getControlViewType() {
            return ControlViewType.CUSTOM;
        }

        /**
         * The max is updated before the progress because SeekBar clamps progress to its current
         * max. For example, with max 100, duration 120 and position 110, setMax(120) comes first,
         * so the progress stays 110 instead of being cut to 100.
         */
        @Override
        public void onProgressChanged(int position, int duration) {
            if (barOverlay.getMax() != duration) {
                barOverlay.setMax(duration);
            }
            barOverlay.setProgress(position);
        }
    }


    /**
     * Receives playback position and duration; CustomOverlayView uses these to drive its seek bar.
     */
    public interface ProgressChangeListener {
        public void onProgressChanged(final int progress, final int max);
    }

}
