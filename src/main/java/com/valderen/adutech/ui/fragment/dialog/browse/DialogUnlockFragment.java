/*
 * Shows a full-screen dialog that offers three ways to unlock an episode: a VIP button that opens
 * DialogBillingVipFragment, an ad button with a daily quota, and a row for buying the weekly
 * subscription. newInstance packs the drama and quota values into the arguments, onCreate reads
 * them back, initDatas binds the two buttons and the billing row, and onResume requests a native
 * ad into the dialog's ad container. Clicking the ad button chooses a strategy flag, then
 * checkTarget and requestNomalAds load and show that ad. Static listeners that hold weak
 * references count successful views, optionally confirm each one with the server, and report a
 * LockStatus to the host. disMissDialog closes the dialog right away when the fragment state
 * allows it, and otherwise leaves the dismissal for onResume.
 */
package com.valderen.adutech.ui.fragment.dialog.browse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.strategy.model.AdCompletionListener;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.base.BaseDialogFragment;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.billing.utils.BillingUtil;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.setvice.DramaFireFlyService;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.SecurityUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.DialogDoubleUnlockBinding;
import com.valderen.adutech.databinding.IncludeDoubleCheckSelectBinding;
import com.valderen.adutech.databinding.ItemBillingBinding;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.event.iap.TrackStoreProductDisplay;
import com.valderen.adutech.track.event.iap.enums.ProductType;
import com.valderen.adutech.track.event.iap.enums.SubscriptionType;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;
import com.valderen.adutech.ui.PlayActivity;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillingItemHelper;

/**
 * binding, mHandler and safeRunOnUiThread are not declared in this class and come from
 * BaseDialogFragment. The type parameter ties binding to the double-unlock layout.
 */
public class DialogUnlockFragment extends BaseDialogFragment<DialogDoubleUnlockBinding> {
    /**
     * The static listener classes below log with this same tag, so one log filter covers the
     * dialog and all of its ad callbacks.
     */
    public static final String TAG = "DialogBrowseUnlockFragment_ruiplay";

    /**
     * Each key is written once in newInstance and read once in onCreate, and both sides must use
     * the same value type. Bundle's getInt or getBoolean on a key stored with another type returns
     * the default value instead of throwing.
     */
    private static final String ARG_BROWSE_TRIGGERSCENARIO = "ARG_BROWSE_TRIGGERSCENARIO";
    private static final String ARG_BROWSE_DRAMA_ID = "ARG_BROWSE_DRAMA_ID";
    private static final String ARG_BROWSE_DRAMA_TITLE = "ARG_BROWSE_DRAMA_TITLE";
    private static final String ARG_BROWSE_DRAMA_TYPE = "ARG_BROWSE_DRAMA_TYPE";
    private static final String ARG_BROWSE_EPISODE_NUMBER = "ARG_BROWSE_EPISODE_NUMBER";
    private static final String ARG_BROWSE_EPISODE_SIZE = "ARG_BROWSE_EPISODE_SIZE";
    private static final String ARG_BROWSE_IS_PAID_EPISODE = "ARG_BROWSE_IS_PAID_EPISODE";
    private static final String ARG_BROWSE_SHORT_TYPE = "ARG_BROWSE_SHORT_TYPE";
    private static final String ARG_BROWSE_IS_RETENTION_POPUP = "ARG_BROWSE_IS_RETENTION_POPUP";
    private static final String ARG_BROWSE_UNLOCK_COUNT = "ARG_BROWSE_UNLOCK_COUNT";
    private static final String ARG_BROWSE_AD_USE_TIME = "ARG_BROWSE_AD_USE_TIME";
    private static final String ARG_BROWSE_AD_DAY_LIMIT = "ARG_BROWSE_AD_DAY_LIMIT";
    private static final String ARG_BROWSE_AD_TYPE = "ARG_BROWSE_AD_TYPE";
    private static final String ARG_BROWSE_AD_SCENE = "ARG_BROWSE_AD_SCENE";
    private static final String ARG_BROWSE_CAN_CANCEL = "ARG_BROWSE_CAN_CANCEL";
    private static final String ARG_BROWSE_IS_UPDATE = "ARG_BROWSE_IS_UPDATE";

    /**
     * Receives the unlock outcome from the host. Every call site checks it for null first, so a
     * dialog without a listener never reports a result.
     */
    private DialogDoubleUnlockListener dialogDoubleUnlockListener;
    /**
     * Re-entry guard for requestNativeAds. It is set when a request starts and cleared when the
     * native load fails, when the native scene completes, or when no activity is available, so
     * each onResume adds a request only after the previous native cycle ended.
     */
    private boolean isNativeShowed = false;
    /**
     * Re-entry guard for requestNomalAds. It is cleared on load failure, on show failure, on scene
     * completion, or when no activity is available, and each of these lets the next ad tap start a
     * new load.
     */
    private boolean isBrowseShowed = false;
    private String mTriggerscenario;
    private String mDramaId;
    private String mDramaTitle;
    private int mDramaType;
    private int mEpisodeNumber;
    private int mEpisodeSize;
    private boolean mIsPaidEpisode;
    private String mShortType;
    private boolean mIsRetentionPopup;
    /**
     * The three counters start at -9999 and get their argument values in onCreate. mAdUseTime
     * rises by one per counted ad view and is compared with mAdDayLimit to block taps and to
     * decide when the dialog closes.
     */
    private int mUnlockCount = -9999;
    private int mAdUseTime = -9999;
    private int mAdDayLimit = -9999;
    private String mAdType;
    private String mScene;
    /**
     * Strategy flag for the ad button, set by the click handler or by the fallback in checkTarget.
     * It is null until the first ad tap, and releaseAllAds passes it to the SDK as it is.
     */
    private String targetStrategyFlag;
    /**
     * If false, onCancel ends the host instead of cancelling the dialog. Ignored values keep the
     * default true only when the fragment has no arguments at all.
     */
    private boolean mCanCancel = true;
    /**
     * If true, each successful ad view is first posted to DramaUnlockService and counted only
     * after the server accepts it. If false, the view is counted locally at once.
     */
    private boolean mIsUpdate = true;
    /**
     * Set by disMissDialog when the fragment cannot be dismissed yet. onResume reads it once and
     * clears it before it dismisses.
     */
    private boolean shouldDismissWhenPossible = false;

    /**
     * All inputs go into the arguments Bundle, so a fragment that the FragmentManager re-creates
     * gets the same values. The title has every space removed and a null title becomes empty; for
     * example, "My Show" is stored as "MyShow".
     */
    public static DialogUnlockFragment newInstance(String triggerscenario,
                                                   String dramaId,
                                                   String dramaTitle,
                                                   int dramaType,
                                                   int episodeNumber,
                                                   int episodeSize,
                                                   boolean isPaidEpisode,
                                                   String shortType,
                                                   boolean isRetentionPopup,
                                                   int unlockCount,
                                                   int adUseTime,
                                                   int adDayLimit,
                                                   String adType,
                                                   String scene,
                                                   boolean canCancel,
                                                   boolean isUpdate) {
        Log.e(TAG, "check info mDramaId:" + dramaId +
                " mDramaTitle:" + dramaTitle +
                " mEpisodeNumber:" + episodeNumber +
                " mAdUseTime:" + adUseTime +
                " mAdDayLimit:" + adDayLimit +
                " adType:" + adType +
                " scene:" + scene);
        DialogUnlockFragment fragment = new DialogUnlockFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BROWSE_TRIGGERSCENARIO, triggerscenario);
        args.putString(ARG_BROWSE_DRAMA_ID, dramaId);
        if (dramaTitle != null) {
            dramaTitle = dramaTitle.replaceAll(" ", "");
        } else {
            dramaTitle = "";
        }
        args.putString(ARG_BROWSE_DRAMA_TITLE, dramaTitle);
        args.putInt(ARG_BROWSE_DRAMA_TYPE, dramaType);
        args.putInt(ARG_BROWSE_EPISODE_NUMBER, episodeNumber);
        args.putInt(ARG_BROWSE_EPISODE_SIZE, episodeSize);
        args.putBoolean(ARG_BROWSE_IS_PAID_EPISODE, isPaidEpisode);
        args.putString(ARG_BROWSE_SHORT_TYPE, shortType);
        args.putBoolean(ARG_BROWSE_IS_RETENTION_POPUP, isRetentionPopup);
        args.putInt(ARG_BROWSE_UNLOCK_COUNT, unlockCount);
        args.putInt(ARG_BROWSE_AD_USE_TIME, adUseTime);
        args.putInt(ARG_BROWSE_AD_DAY_LIMIT, adDayLimit);
        args.putString(ARG_BROWSE_AD_TYPE, adType);
        args.putString(ARG_BROWSE_AD_SCENE, scene);
        args.putBoolean(ARG_BROWSE_CAN_CANCEL, canCancel);
        args.putBoolean(ARG_BROWSE_IS_UPDATE, isUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host callbacks. In this class onDialogDoubleUnLocked receives UNLOCKED_VIP, UNLOCKED_BOUGHT
     * or LOCKED. onDialogNeedFinish is used only by onCancel when the dialog cannot be cancelled
     * and has no activity. onDialogAdFailed always comes right before a LOCKED report after an ad
     * failure.
     */
    public interface DialogDoubleUnlockListener {
        void onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus lockStatus);

        void onDialogNeedFinish();

        void onDialogAdFailed();
    }

    /**
     * The listener is not kept in the arguments, so a fragment re-created from saved state has
     * none until this is called again.
     */
    public void setDialogListener(DialogDoubleUnlockListener dialogDoubleUnlockListener) {
        this.dialogDoubleUnlockListener = dialogDoubleUnlockListener;
    }

    /**
     * Chooses which look initIncludeBtn gives a button. The code compares the int field rather
     * than the constants, so two constants with the same number would take the same branch.
     */
    public enum Type {
        VIP(0),
        AD(1);

        public final int type;

        Type(int type) {
            this.type = type;
        }
    }

    @Override
    public DialogDoubleUnlockBinding getLayoutId(ViewGroup container) {
        // Inflates with the activity's inflater and no parent view. The container argument is not
        // used.
        return DialogDoubleUnlockBinding.inflate(LayoutInflater.from(getActivity()));
    }

    @Override
    public void initDatas() {
        // Without a binding there are no views to set up. The billing row is bound last because
        // initIncludeBilling may hide the whole billing area when no weekly plan exists.
        if (binding == null) return;

        // Makes sure the loading spinner starts hidden, whatever state the layout declares.
        hideWelcomeLoading();
        initIncludeBtn(binding.includeDialogDoubleUnlockUnlock, Type.VIP);
        initIncludeBtn(binding.includeDialogDoubleUnlockAd, Type.AD);
        initIncludeBilling(binding.includeDialogDoubleUnlockBillingWeek);
    }

    @Override
    public void onDestroy() {
        // Pairs with setPauseHotSplash(true) in onCreate, so the app-wide flag is raised only
        // while this fragment exists.
        Log.e(TAG, "pauseHotSplash onDestroy false");
        MyApp.setPauseHotSplash(false);

        hideWelcomeLoading();
        // Ad strategies are released here as well as in disMissDialog, which covers a dialog that
        // is destroyed without going through disMissDialog.
        releaseAllAds();

        super.onDestroy();
    }

    /**
     * Releases the native strategy and the current ad strategy. targetStrategyFlag is still null
     * when the ad button was never tapped.
     */
    private void releaseAllAds() {
        AdsSdk.getInstance().releaseStrategyByFlag("unlock_native");
        AdsSdk.getInstance().releaseStrategyByFlag(targetStrategyFlag);
    }

    /**
     * Stops and hides the spinner. Any exception is logged instead of thrown, so the lifecycle
     * callbacks and listener tasks that call this keep running.
     */
    private void hideWelcomeLoading() {
        if (binding != null) {
            try {
                binding.includeDialogIvDoubleUnlockLoading.setVisibility(View.GONE);
                binding.includeDialogIvDoubleUnlockLoading.clearAnimation();
            } catch (Exception e) {
                Log.e(TAG, "Error hiding loading animation: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Carries out a dismissal that disMissDialog deferred. The flag is cleared first so the
        // dismissal is tried only once.
        if (shouldDismissWhenPossible) {
            shouldDismissWhenPossible = false;
            // State is checked again because the fragment may already be removing by the time it
            // resumes.
            if (isAdded() && !isRemoving()) {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    Log.e(TAG, "Error dismissing dialog in onResume: " + e.getMessage(), e);
                }
            }
        }

        // Runs on every resume. The isNativeShowed guard in requestNativeAds makes repeated
        // resumes during one native cycle do nothing.
        requestNativeAds();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
        // Without arguments the fields keep their initial values: the counters stay at -9999 and
        // mCanCancel and mIsUpdate stay true.
        if (getArguments() != null) {
            mTriggerscenario = getArguments().getString(ARG_BROWSE_TRIGGERSCENARIO);
            mDramaId = getArguments().getString(ARG_BROWSE_DRAMA_ID);
            mDramaTitle = getArguments().getString(ARG_BROWSE_DRAMA_TITLE);
            mDramaType = getArguments().getInt(ARG_BROWSE_DRAMA_TYPE);
            mEpisodeNumber = getArguments().getInt(ARG_BROWSE_EPISODE_NUMBER);
            mEpisodeSize = getArguments().getInt(ARG_BROWSE_EPISODE_SIZE);
            mIsPaidEpisode = getArguments().getBoolean(ARG_BROWSE_IS_PAID_EPISODE);
            mShortType = getArguments().getString(ARG_BROWSE_SHORT_TYPE);
            mIsRetentionPopup = getArguments().getBoolean(ARG_BROWSE_IS_RETENTION_POPUP);
            mUnlockCount = getArguments().getInt(ARG_BROWSE_UNLOCK_COUNT);
            mAdUseTime = getArguments().getInt(ARG_BROWSE_AD_USE_TIME);
            mAdDayLimit = getArguments().getInt(ARG_BROWSE_AD_DAY_LIMIT);
            mAdType = getArguments().getString(ARG_BROWSE_AD_TYPE);
            mScene = getArguments().getString(ARG_BROWSE_AD_SCENE);
            mCanCancel = getArguments().getBoolean(ARG_BROWSE_CAN_CANCEL);
            mIsUpdate = getArguments().getBoolean(ARG_BROWSE_IS_UPDATE);
        }

        Log.e(TAG, "check info " +
                "\nmDramaId:" + mDramaId +
                " \nmDramaTitle:" + mDramaTitle +
                " \nmDramaType:" + mDramaType +
                " \nmEpisodeNumber:" + mEpisodeNumber +
                " \nmUnlockCount:" + mUnlockCount +
                " \nmAdUseTime:" + mAdUseTime +
                " \nmAdDayLimit:" + mAdDayLimit +
                " \nmAdType:" + mAdType +
                " \nmScene:" + mScene +
                " \nmCanCancel:" + mCanCancel +
                " \nmIsUpdate:" + mIsUpdate);

        // Raises the app-wide hot-splash pause for the life of this fragment, and onDestroy lowers
        // it again.
        MyApp.setPauseHotSplash(true);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Log.e(TAG, "DialogUnlockFragment onCancel mCanCancel:" + mCanCancel);
        // A cancellable dialog cancels normally. Otherwise a back press or outside touch finishes
        // the host activity, or asks the listener to finish when there is no activity, and falls
        // back to a plain cancel only when neither exists.
        if (mCanCancel) {
            super.onCancel(dialog);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            } else {
                if (dialogDoubleUnlockListener != null) {
                    dialogDoubleUnlockListener.onDialogNeedFinish();
                } else {
                    super.onCancel(dialog);
                }
            }
        }
    }

    /**
     * Pauses the host's playback before a full-screen ad loads, but only when the host is a
     * PlayActivity. Any error is logged so the ad request still goes ahead.
     */
    private void pauseMainPlayer() {
        try {
            if (getActivity() instanceof PlayActivity) {
                ((PlayActivity) getActivity()).pausePlay(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void requestNomalAds() {
        // At most one load runs per cycle. If the SDK already reports the flag as requesting,
        // nothing is sent and isBrowseShowed stays true, so later taps do nothing until a listener
        // clears the flag.
        if (!isBrowseShowed) {
            isBrowseShowed = true;
            boolean isBrowseRequesting = AdsSdk.getInstance().isStrategyRequesting(targetStrategyFlag);

            Log.e(TAG, "requestNomalAds Strategy isStrategyRequesting targetStrategyFlag:" + targetStrategyFlag + " STRATEGY_ID_BILLING_UNLOCK:" + isBrowseRequesting);

            if (!isBrowseRequesting) {
                if (getActivity() == null) {
                    Log.w(TAG, "mActivity is null, skipping requestNomalAds");
                    // The guard is reset here because no listener will ever run to clear it.
                    isBrowseShowed = false;
                    return;
                }

                pauseMainPlayer();

                // Disables the ad button, grays it and starts the spinner so a repeated tap cannot
                // start another load. BrowseAdListener turns the button back on once the load ends
                // either way.
                safeRunOnUiThread(() -> {
                    if (binding != null) {
                        binding.includeDialogDoubleUnlockAd.getRoot().setEnabled(false);
                        binding.includeDialogDoubleUnlockAd.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad_noselect);
                        showWelcomeLoading();
                    }
                });

                // The listener keeps only a weak reference, so the SDK holding on to it does not
                // keep a destroyed dialog in memory.
                BrowseAdListener browseAdListener = new BrowseAdListener(this);

                String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJson(mDramaId, mDramaTitle, mEpisodeNumber, mEpisodeSize, mIsPaidEpisode, mShortType);
                // No view container is passed, unlike the native request, which passes the
                // dialog's FrameLayout. The drama JSON is sent with the request.
                AdsSdk.getInstance().requestStrategyByFlag(getActivity(), targetStrategyFlag, false, null, dramaInfoJson, browseAdListener);
            }
        }
    }

    /**
     * Handles the load stage of the ad button. On success it restores the button and shows the ad
     * with a completion listener that shares the same weak reference. On a load or show failure it
     * reports onDialogAdFailed and then LOCKED, and closes the dialog.
     */
    public static class BrowseAdListener implements AdsListener {
        private final WeakReference<DialogUnlockFragment> fragmentRef;

        public BrowseAdListener(DialogUnlockFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoadedSuccessed(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsBrowse requestBrowseAds strategy onAdLoadedSuccessed flag:" + flag + " count:" + scenceId);

            DialogUnlockFragment fragment = fragmentRef.get();
            // Both the immediate work and the posted UI task check the fragment again, because it
            // may be detached between the callback and the UI task.
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                fragment.safeRunOnUiThread(() -> {
                    DialogUnlockFragment currentFragment = fragmentRef.get();
                    if (currentFragment == null || currentFragment.isDetached() || currentFragment.getActivity() == null || fragment.binding == null) {
                        return;
                    }
                    fragment.binding.includeDialogDoubleUnlockAd.getRoot().setEnabled(true);
                    fragment.binding.includeDialogDoubleUnlockAd.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad);
                    fragment.hideWelcomeLoading();
                });

                // The ad is shown right away while the button update waits on the UI queue. The
                // completion listener reuses fragmentRef instead of creating a new reference.
                if (fragment.getActivity() != null) {
                    BrowseAdCompletionListener browseAdCompletionListener = new BrowseAdCompletionListener(fragmentRef);
                    AdsSdk.getInstance().showStrategyAdByFlag(fragment.getActivity(), flag, browseAdCompletionListener);
                }
            }
        }

        @Override
        public void onAdLoadedFailed(String flag, int scenceId, AdsError error) {
            Log.e(TAG, "=======================AdsBrowse requestBrowseAds strategy onAdLoadedFailed flag:" + flag + " count:" + scenceId + " adsError:" + error);

            DialogUnlockFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                fragment.safeRunOnUiThread(() -> {
                    DialogUnlockFragment currentFragment = fragmentRef.get();
                    if (currentFragment == null || currentFragment.isDetached() || currentFragment.getActivity() == null || currentFragment.binding == null) {
                        return;
                    }
                    currentFragment.binding.includeDialogDoubleUnlockAd.getRoot().setEnabled(true);
                    currentFragment.binding.includeDialogDoubleUnlockAd.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad);
                    currentFragment.hideWelcomeLoading();
                });

                // The dialog reports and closes only when a listener is set. Otherwise it stays
                // open with the button enabled again.
                if (fragment.dialogDoubleUnlockListener != null) {
                    fragment.dialogDoubleUnlockListener.onDialogAdFailed();
                    fragment.dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED);
                    fragment.disMissDialog();
                }

                // Cleared even when the dialog closes, so a dialog that stays open accepts another
                // tap.
                fragment.isBrowseShowed = false;
                // The retry toast appears only for a non-empty error message, which is inserted
                // into the formatted resource string.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    ToastUtil.show(String.format(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_retry), error.getMessage()), Toast.LENGTH_LONG);
                }
            }
        }

        @Override
        public void onAdShow(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsBrowse requestBrowseAds strategy onAdShow flag:" + flag + " count:" + scenceId);
        }

        @Override
        public void onAdDismissed(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsBrowse requestBrowseAds strategy onAdDismissed flag:" + flag + " count:" + scenceId);
        }

        @Override
        public void onAdFailed(String flag, int scenceId, AdsError error) {
            Log.e(TAG, "=======================AdsBrowse requestBrowseAds strategy onAdFailed flag:" + flag + " count:" + scenceId + " adsError:" + error);
            DialogUnlockFragment fragment = fragmentRef.get();
            // A failure whose message contains "User Cancel" still shows its toast but keeps the
            // dialog open, so another option can be chosen. Any other failure, including one with
            // a null message, reports LOCKED and closes when a listener is set.
            if (fragment != null && !fragment.isDetached()) {
                fragment.isBrowseShowed = false;

                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    ToastUtil.show(error.getMessage());
                }

                if (error.getMessage() == null || (!error.getMessage().contains("User Cancel"))) {
                    if (fragment.dialogDoubleUnlockListener != null) {
                        fragment.dialogDoubleUnlockListener.onDialogAdFailed();
                        fragment.dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED);
                        fragment.disMissDialog();
                    }
                }
            }
        }
    }

    /**
     * Decides whether an ad view counts. The scene is a success when any AdResult has a
     * successCount above 0, and a null or empty list counts as no success, which leaves the quota
     * as it was.
     */
    public static class BrowseAdCompletionListener implements AdCompletionListener {
        private final WeakReference<DialogUnlockFragment> fragmentRef;

        public BrowseAdCompletionListener(WeakReference<DialogUnlockFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void onSceneAdsCompleted(String flag, List<AdResult> results) {
            Log.e(TAG, "===========================AdsBrowse strategy onSceneAdsCompleted flag:" + flag);

            boolean isAdSuccess = false;
            if (results != null) {
                for (AdResult adResult : results) {
                    Log.e(TAG, "===========================AdsBrowse strategy onSceneAdsCompleted result:" + adResult);
                    if (adResult.getSuccessCount() > 0) {
                        isAdSuccess = true;
                        break;
                    }
                }
            }

            DialogUnlockFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                // Cleared before the success branch, so the ad button can start the next view
                // while the server call is still running.
                fragment.isBrowseShowed = false;

                if (isAdSuccess) {
                    if (fragment.mIsUpdate) {
                        Log.e(TAG, "===========================AdsBrowse strategy onSceneAdsCompleted postUnlockAd " +
                                "fragment.mDramaId:" + fragment.mDramaId +
                                " mEpisodeNumber:" + fragment.mEpisodeNumber +
                                " mUnlockCount:" + fragment.mUnlockCount);
                        // The episode counts as watched only after postUnlockAd succeeds. Each
                        // callback reads the fragment from the weak reference again, since the
                        // request can outlive the dialog.
                        new DramaUnlockService().postUnlockAd(fragment.mDramaId, fragment.mEpisodeNumber, new HttpCallback<String>() {
                            @Override
                            public void success(String response, boolean isCache) {
                                Log.e(TAG, "===========================AdsBrowse strategy postUnlockAd success:" + response);
                                DialogUnlockFragment fragmentInner = fragmentRef.get();
                                if (fragmentInner != null && !fragmentInner.isDetached() && fragmentInner.getActivity() != null) {
                                    // For example, mAdUseTime 1 and mAdDayLimit 2 become 2 of 2:
                                    // the label is updated, UNLOCKED_BOUGHT is reported and the
                                    // dialog closes. With a limit of 3 it stays open for one more
                                    // ad.
                                    fragmentInner.mAdUseTime++;
                                    fragmentInner.safeRunOnUiThread(() -> fragmentInner.updateDialogDoubleUnlockAd());
                                    if (fragmentInner.mAdUseTime >= fragmentInner.mAdDayLimit) {
                                        if (fragmentInner.dialogDoubleUnlockListener != null) {
                                            fragmentInner.dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_BOUGHT);
                                        }
                                        fragmentInner.disMissDialog();
                                    }
                                }
                            }

                            @Override
                            public void error(Throwable t) {
                                Log.e(TAG, "===========================AdsBrowse strategy postUnlockAd error:" + t.getMessage(), t);
                                DialogUnlockFragment fragmentInner = fragmentRef.get();
                                if (fragmentInner != null && !fragmentInner.isDetached() && fragmentInner.getActivity() != null) {
                                    ToastUtil.show(t.getMessage());
                                    // On a server error the count does not rise, so this closes
                                    // only when the quota was already used up before this view,
                                    // and the result reported is LOCKED.
                                    if (fragmentInner.mAdUseTime >= fragmentInner.mAdDayLimit) {
                                        if (fragmentInner.dialogDoubleUnlockListener != null) {
                                            fragmentInner.dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED);
                                        }
                                        fragmentInner.disMissDialog();
                                    }
                                }
                            }
                        });
                    } else {
                        // Same counting as the server path, but without confirmation; for example,
                        // 0 of 1 becomes 1 of 1 and unlocks at once.
                        fragment.mAdUseTime++;
                        fragment.safeRunOnUiThread(() -> fragment.updateDialogDoubleUnlockAd());
                        if (fragment.mAdUseTime >= fragment.mAdDayLimit) {
                            if (fragment.dialogDoubleUnlockListener != null) {
                                fragment.dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_BOUGHT);
                            }
                            fragment.disMissDialog();
                        }
                    }
                }
            }
        }
    }

    // Picks the play-page ad strategy for the given drama type.
    private String getTargetStrategyId(int dramaType) {
        // dramaType 1 and 3 have their own flags, and every other value, including 0 and negative
        // values, falls back to "third_play_page".
        if (dramaType == 1) {
            return "custom_play_page";
        } else if (dramaType == 3) {
            return "pangle2_play_page";
        } else {
            return "third_play_page";
        }
    }

    /**
     * Loads the "unlock_native" strategy into flDialogDoubleUnlockAdview. It is public, so callers
     * other than onResume can start it, and isNativeShowed keeps overlapping calls from adding
     * more requests.
     */
    public void requestNativeAds() {
        Log.e(TAG, "=======================AdsNative requestNativeAds isNativeShowed:" + isNativeShowed);
        if (!isNativeShowed) {
            isNativeShowed = true;

            boolean isNewPlayRequesting = AdsSdk.getInstance().isStrategyRequesting("unlock_native");

            Log.e(TAG, "AdsNative requestNativeAds Strategy isStrategyRequesting STRATEGY_ID_NEWPLAY_NATIVE:" + isNewPlayRequesting);

            if (!isNewPlayRequesting) {
                if (getActivity() == null) {
                    Log.w(TAG, "mActivity is null, skipping requestNativeAds");
                    isNativeShowed = false;
                    return;
                }

                if (binding != null) {
                    // The container's tag is reset to null before every native request.
                    binding.flDialogDoubleUnlockAdview.setTag(null);

                    NativeAdListener nativeAdListener = new NativeAdListener(this);

                    String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJson(mDramaId, mDramaTitle, mEpisodeNumber, mEpisodeSize, mIsPaidEpisode, mShortType);

                    AdsSdk.getInstance().requestStrategyByFlag(getActivity(), "unlock_native", false, binding.flDialogDoubleUnlockAdview, dramaInfoJson, nativeAdListener);
                }
            }
        }
    }

    /**
     * Handles the native ad's load stage. A loaded ad is shown at once. A load failure clears
     * isNativeShowed so the next onResume tries again. Show failures are only logged, and the
     * guard then stays set until the scene completes.
     */
    public static class NativeAdListener implements AdsListener {
        private final WeakReference<DialogUnlockFragment> fragmentRef;

        public NativeAdListener(DialogUnlockFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoadedSuccessed(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsNative strategy onAdLoadedSuccessed flag:" + flag + " count:" + scenceId);
            DialogUnlockFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
                NativeAdCompletionListener nativeAdCompletionListener = new NativeAdCompletionListener(fragmentRef);

                AdsSdk.getInstance().showStrategyAdByFlag(fragment.getActivity(), flag, nativeAdCompletionListener);
            }
        }

        @Override
        public void onAdLoadedFailed(String flag, int scenceId, AdsError error) {
            Log.e(TAG, "=======================AdsNative onAdLoadedFailed flag:" + flag + " count:" + scenceId + " adsError:" + error);
            DialogUnlockFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                fragment.isNativeShowed = false;
            }
        }

        @Override
        public void onAdShow(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsNative onAdShow flag:" + flag + " count:" + scenceId);
        }

        @Override
        public void onAdDismissed(String flag, int scenceId) {
            Log.e(TAG, "=======================AdsNative onAdDismissed flag:" + flag + " count:" + scenceId);
        }

        @Override
        public void onAdFailed(String flag, int scenceId, AdsError error) {
            Log.e(TAG, "=======================AdsNative onAdFailed flag:" + flag + " count:" + scenceId + " adsError:" + error);
        }
    }

    /**
     * Native results never touch the quota or the unlock result. They are only logged, and then
     * isNativeShowed is cleared so a later resume can load a new native ad.
     */
    public static class NativeAdCompletionListener implements AdCompletionListener {
        private final WeakReference<DialogUnlockFragment> fragmentRef;

        public NativeAdCompletionListener(WeakReference<DialogUnlockFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void onSceneAdsCompleted(String flag, List<AdResult> results) {
            Log.e(TAG, "===========================AdsNative strategy onSceneAdsCompleted flag:" + flag);
            DialogUnlockFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached()) {
                if (results != null) {
                    for (AdResult adResult : results) {
                        Log.e(TAG, "===========================AdsNative strategy onSceneAdsCompleted result:" + adResult);
                    }
                }
                fragment.isNativeShowed = false;
            }
        }
    }

    /**
     * Binds the billing row to the first plan whose product id contains "week" and records one
     * store-display tracking event for it. With no such plan, or with an empty id or price, the
     * billing area is hidden. A null plan list leaves the row as the layout defines it.
     */
    private void initIncludeBilling(ItemBillingBinding dialogDoubleUnlockBillingWeek) {
        ArrayList<BillingShowData> billingShowDataArrayList = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        String PlanCode = null;
        String money = null;
        if (billingShowDataArrayList != null) {
            // The loop iterates over a copy, which keeps it independent of later changes to the
            // SDK's list.
            ArrayList<BillingShowData> ruiPlayMembershipPlanVos = new ArrayList<>(billingShowDataArrayList);
            for (BillingShowData item : ruiPlayMembershipPlanVos) {
                if (!item.getProductId().contains("week")) {
                    continue;
                }

                // The SDK's formatted price is used first. Otherwise the price is built from the
                // micros amount and the unit that belongs to the currency code.
                if (item.getFormattedPrice() != null) {
                    money = item.getFormattedPrice();
                } else {
                    money = BillingUtil.divideAndFormat(item.getPriceAmountMicros(), 1000000.0d) + BillingUtil.getUnitByCurrency(item.getPriceCurrencyCode());
                }

                // Micros are millionths of the currency unit, so 4990000 micros gives a price of
                // 4.99.
                double price = item.getPriceAmountMicros() / 1000000.0d;
                PlanCode = item.getProductId();
                String currency = item.getPriceCurrencyCode();

                Log.e(TAG, "================ruiPlayMembershipPlanVos getProductId:" + item.getProductId() + " money:" + money);
                try {
                    TrackStoreProductDisplay trackStoreProductDisplay = new TrackStoreProductDisplay();

                    String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(mTriggerscenario, mDramaId, mDramaTitle, mEpisodeNumber, mEpisodeSize, mIsPaidEpisode, mShortType, mIsRetentionPopup);
                    if (dramaInfoJson != null) {
                        trackStoreProductDisplay.parseDramaInfoJson(dramaInfoJson);
                    }

                    // Only product ids containing "week" reach this point, so the weekly branch
                    // always runs here: WEEKLY_SUBSCRIPTION with 7 days.
                    SubscriptionType subscriptionType = SubscriptionType.OTHER;
                    int subscriptionDays = -9999;

                    if (PlanCode != null) {
                        if (PlanCode.contains("week")) {
                            subscriptionType = SubscriptionType.WEEKLY_SUBSCRIPTION;
                            subscriptionDays = 7;
                        } else if (PlanCode.contains("month")) {
                            subscriptionType = SubscriptionType.MONTHLY_SUBSCRIPTION;
                            subscriptionDays = 30;
                        } else if (PlanCode.contains("year")) {
                            subscriptionType = SubscriptionType.ANNUAL_SUBSCRIPTION;
                            subscriptionDays = 365;
                        }

                        // The same price and currency fill each price and currency slot of the
                        // tracking order.
                        trackStoreProductDisplay.setOrderInfo(
                                PlanCode,
                                price,
                                price,
                                currency,
                                price,
                                price,
                                currency,
                                "-9999",
                                subscriptionDays,
                                ProductType.SUBSCRIBE,
                                subscriptionType,
                                0,
                                0);
                    }

                    TrackManager.getInstance().track(trackStoreProductDisplay);
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing drama info json: " + e.getMessage(), e);
                }

                // Only the first weekly plan is used, and any later plans are ignored.
                break;
            }

            Log.e(TAG, "================initIncludeBilling:" + PlanCode + " ruiPlayMembershipPlanVos.size:" + billingShowDataArrayList.size());

            Log.e(TAG, "================PlanCode:" + PlanCode + " money:" + money);

            if (PlanCode == null || PlanCode.isEmpty() || money == null || money.isEmpty()) {
                if (binding != null) {
                    binding.rlDialogDoubleUnlockPayBg.setVisibility(View.GONE);
                }
                return;
            }

            if (binding != null) {
                binding.rlDialogDoubleUnlockPayBg.setVisibility(View.VISIBLE);
            }

            // Tapping the bound row comes back to doubleUnlockOnclick, which reads the plan code
            // from the tapped view's tag.
            BillingItemHelper.bindItem(dialogDoubleUnlockBillingWeek, PlanCode, money, "-9999", doubleUnlockOnclick);
        }
    }

    /**
     * A single click handler serves all three options and tells them apart by the tapped view's
     * id. Field initializers run at construction, so the handler already exists when initDatas
     * hands it to the buttons. Every tap first stops the native ad's auto refresh.
     */
    private final View.OnClickListener doubleUnlockOnclick = view -> {
        if (binding == null) return;

        AdsSdk.getInstance().stopAutoRefreshStrategyByFlag("unlock_native");

        // The VIP branch needs a non-empty plan list. The nested billing dialog's listener ignores
        // the status it receives and always reports UNLOCKED_VIP before closing this dialog.
        if (view.getId() == binding.includeDialogDoubleUnlockUnlock.getRoot().getId()) {
            ArrayList<BillingShowData> planVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
            if (planVos == null || planVos.isEmpty()) {
                ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.billing_no_plan));
                return;
            }

            Log.e(TAG, "================点击解锁按钮");

            if (getActivity() != null) {
                DialogBillingVipFragment fragment = DialogBillingVipFragment.newInstance(mTriggerscenario,
                        mDramaId,
                        mDramaTitle,
                        mEpisodeNumber,
                        mEpisodeSize,
                        mIsPaidEpisode,
                        mShortType,
                        mIsRetentionPopup,
                        true);
                fragment.setDialogListener(status -> {
                    if (dialogDoubleUnlockListener != null) {
                        dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_VIP);
                    }
                    disMissDialog();
                });
                fragment.show(getActivity().getSupportFragmentManager(), "DialogBillingVipFragment");
            }

        } else if (view.getId() == binding.includeDialogDoubleUnlockAd.getRoot().getId()) {
            Log.e(TAG, "================点击广告按钮");

            // The quota check blocks the tap when mAdUseTime has reached mAdDayLimit; for example,
            // 3 of 3 shows the limit toast. Both counters left at -9999 also compare as equal and
            // block the tap.
            if (mAdUseTime >= mAdDayLimit) {
                ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_ad_limit));
                return;
            }

            // For "WEB_FF" the server's task list for mScene decides the flag. Any task with more
            // tasks than completions, for example 5 tasks with 3 completed, selects
            // "unlock_html5". A null response, an empty list, all tasks complete, or an error all
            // fall back to the drama-type flag. Every path ends in checkTarget.
            if (mAdType != null && mAdType.equals("WEB_FF")) {
                new DramaFireFlyService().postGetTask(
                        mScene,
                        new HttpCallback<List<ValdeRenFFTaskGetVo>>() {
                            @Override
                            public void success(List<ValdeRenFFTaskGetVo> response, boolean isCache) {
                                Log.e(TAG, "isNeedBlock includeDialogDoubleUnlockAd postGetTask strategy success");
                                String realTargetStrategyFlag = null;

                                if (response != null) {
                                    for (ValdeRenFFTaskGetVo valdeRenFFTaskGetVo : response) {
                                        Log.e(TAG, "isNeedBlock includeDialogDoubleUnlockAd postGetTask strategy success " +
                                                " TaskCount:" + valdeRenFFTaskGetVo.getTaskCount() +
                                                " TaskCompleteCount:" + valdeRenFFTaskGetVo.getTaskCompleteCount());
                                        if (valdeRenFFTaskGetVo.getTaskCount() > valdeRenFFTaskGetVo.getTaskCompleteCount()) {
                                            realTargetStrategyFlag = "unlock_html5";
                                            break;
                                        }
                                    }

                                    if (realTargetStrategyFlag == null) {
                                        realTargetStrategyFlag = getTargetStrategyId(mDramaType);
                                    }

                                    targetStrategyFlag = realTargetStrategyFlag;
                                } else {
                                    targetStrategyFlag = getTargetStrategyId(mDramaType);
                                }

                                checkTarget();
                            }

                            @Override
                            public void error(Throwable t) {
                                Log.e(TAG, "isNeedBlock includeDialogDoubleUnlockAd postGetTask strategy error t:" + t.getMessage(), t);

                                targetStrategyFlag = getTargetStrategyId(mDramaType);
                                checkTarget();
                            }

                        }
                );
            } else {
                // "REWARDED_VIDEO" uses "unlock" and "INTERSTITIAL" uses the drama-type flag. Any
                // other value keeps the previous flag, or lets checkTarget supply the drama-type
                // flag when none is set yet. A null mAdType makes the tap do nothing.
                if (mAdType != null) {
                    if (mAdType.equals("REWARDED_VIDEO")) {
                        targetStrategyFlag = "unlock";

                    } else if (mAdType.equals("INTERSTITIAL")) {
                        targetStrategyFlag = getTargetStrategyId(mDramaType);

                    }
                    checkTarget();
                }
            }

        } else if (view.getId() == binding.includeDialogDoubleUnlockBillingWeek.getRoot().getId()) {
            Log.e(TAG, "================点击支付按钮");

            // The plan code comes from the tag on the billing row, and a null tag ends the tap
            // without a purchase.
            Object tag = view.getTag();
            String planCode = tag != null ? (String) tag : null;

            Log.e(TAG, "onShowTipClick planCode:" + planCode);

            if (planCode == null) {
                return;
            }

            String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(mTriggerscenario, mDramaId, mDramaTitle, mEpisodeNumber, mEpisodeSize, mIsPaidEpisode, mShortType, mIsRetentionPopup);

            // Without the drama tracking JSON no purchase starts.
            if (dramaInfoJson == null) {
                return;
            }

            // The user id is passed as its SHA-256 hash from SecurityUtils together with the plan
            // code, title and tracking JSON.
            BillingSdk.getInstance().startSubscription(getActivity(), planCode, mDramaTitle, dramaInfoJson, SecurityUtils.sha256(String.valueOf(LoginHelper.getUserId())), new BillingActionListener() {
                @Override
                public void onBillingAction(BillingAction action, RuiInterface.ErrorInfo errorInfo) {
                    // For a success the Firebase event name is built from the drama id and
                    // episode; for example, drama "12" and episode 5 give "pay_complete_12_5". The
                    // dialog then reports UNLOCKED_VIP and closes.
                    if (action.actionCode == BillingAction.PURCHASE_SUCCESS.actionCode) {
                        Log.e(TAG, "BillingSdk onBillingAction  PURCHASE_SUCCESS Log:" + String.format("pay_complete_%s_%s", mDramaId, mEpisodeNumber));

                        FirebaseAnalytics.getInstance(ConfigLoaderUtil.getApplicationContext()).logEvent(String.format("pay_complete_%s_%s", mDramaId, mEpisodeNumber), null);

                        if (dialogDoubleUnlockListener != null) {
                            dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_VIP);
                        }
                        disMissDialog();

                    } else if (action.actionCode == BillingAction.PURCHASE_FAIL_USER_CANCEL.actionCode) {
                        FirebaseValueBehaviorUtil.getInstance().logEvent(ConfigLoaderUtil.getApplicationContext(), "billing_failed_user_cancel", null, false);

                    } else if (action.actionCode == BillingAction.PURCHASE_FAIL.actionCode || action.actionCode == BillingAction.PURCHASE_CANCEL.actionCode) {
                        // The toast shows "code_msg" from the error info, or an empty text when
                        // there is none. LOCKED is then reported and the dialog closes.
                        ToastUtil.show(errorInfo != null ? (errorInfo.getCode() + "_" + errorInfo.getMsg()) : "");

                        FirebaseValueBehaviorUtil.getInstance().logEvent(ConfigLoaderUtil.getApplicationContext(), "billing_failed_" + action.actionCode + (errorInfo != null ? errorInfo.getMsg() : ""), null, true);

                        if (dialogDoubleUnlockListener != null) {
                            dialogDoubleUnlockListener.onDialogDoubleUnLocked(ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED);
                        }
                        disMissDialog();
                    }
                }
            });
        }
    };

    /**
     * The VIP look hides the icon and uses the red tip. The ad look shows the icon and adds a
     * progress line built from mAdUseTime and mAdDayLimit only when the limit is above 1; for
     * example, a limit of 3 shows the progress and a limit of 1 shows only the label. A null
     * binding does nothing.
     */
    private void initIncludeBtn(IncludeDoubleCheckSelectBinding includeDoubleCheckSelectBinding, Type type) {
        if (includeDoubleCheckSelectBinding != null) {
            if (type.type == Type.VIP.type) {
                includeDoubleCheckSelectBinding.ivDoubleUnlock.setVisibility(View.GONE);
                includeDoubleCheckSelectBinding.tvDoubleUnlock.setText(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_unlock));
                includeDoubleCheckSelectBinding.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_vip);

                includeDoubleCheckSelectBinding.ivDoubleUnlockTip.setVisibility(View.GONE);
                includeDoubleCheckSelectBinding.rlDoubleUnlockTip.setBackgroundResource(R.drawable.bg_double_unlock_tip_red);
                includeDoubleCheckSelectBinding.tvDoubleUnlockTip.setText(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_tip_vip));

                includeDoubleCheckSelectBinding.getRoot().setOnClickListener(doubleUnlockOnclick);
            } else if (type.type == Type.AD.type) {
                includeDoubleCheckSelectBinding.ivDoubleUnlock.setVisibility(View.VISIBLE);
                includeDoubleCheckSelectBinding.ivDoubleUnlock.setBackgroundResource(R.mipmap.ic_unlock_ad);
                StringBuilder sb = new StringBuilder();
                sb.append(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_ad));

                if (mAdDayLimit > 1) {
                    sb.append("\n");
                    sb.append(String.format(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_ad_watched), String.valueOf(mAdUseTime), String.valueOf(mAdDayLimit)));
                }

                includeDoubleCheckSelectBinding.tvDoubleUnlock.setText(sb.toString());
                includeDoubleCheckSelectBinding.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad);

                includeDoubleCheckSelectBinding.ivDoubleUnlockTip.setVisibility(View.GONE);
                includeDoubleCheckSelectBinding.rlDoubleUnlockTip.setBackgroundResource(R.drawable.bg_double_unlock_tip_orange);
                includeDoubleCheckSelectBinding.tvDoubleUnlockTip.setText(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_tip_free));

                includeDoubleCheckSelectBinding.getRoot().setOnClickListener(doubleUnlockOnclick);
            }
        }
    }

    public void checkTarget() {
        // The work is posted to mHandler, so it runs after the current callback, including
        // postGetTask's callbacks. "unlock_html5" first passes mScene to the SDK through
        // changeStrategyBrowseADByFlag. A null flag falls back to the drama-type flag before the
        // ad request.
        mHandler.post(() -> {
            Log.e(TAG, "isNeedBlock includeDialogDoubleUnlockAd checkTarget targetStrategyFlag:" + targetStrategyFlag + " mScene:" + mScene);

            if (targetStrategyFlag != null) {
                if (targetStrategyFlag.equals("unlock_html5")) {
                    AdsSdk.getInstance().changeStrategyBrowseADByFlag(targetStrategyFlag, mScene);
                }

                requestNomalAds();
            } else {
                targetStrategyFlag = getTargetStrategyId(mDramaType);
                requestNomalAds();
            }
        });
    }

    /**
     * The spinner starts in a posted task, and the binding is checked when that task runs because
     * the view may be gone by then. The animation comes from the config module's resources. A null
     * mHandler skips the spinner.
     */
    private void showWelcomeLoading() {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (binding == null) return;

                try {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(ConfigLoaderUtil.getApplicationContext(), com.valderen.adutech.config.R.anim.remote_rotate_animation);
                    binding.includeDialogIvDoubleUnlockLoading.startAnimation(rotateAnimation);
                    binding.includeDialogIvDoubleUnlockLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e(TAG, "Error showing loading animation: " + e.getMessage(), e);
                }
            });
        }
    }

    /**
     * Rebuilds the ad label the same way as initIncludeBtn. Only an exact match of the counters
     * disables the button and shows the spinner; for example, 2 of 3 stays enabled and 3 of 3 is
     * disabled.
     */
    private void updateDialogDoubleUnlockAd() {
        Log.e(TAG, "updateDialogDoubleUnlockAd mAdUseTime:" + mAdUseTime + " mAdDayLimit:" + mAdDayLimit);

        StringBuilder sb = new StringBuilder();
        sb.append(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_ad));

        if (mAdDayLimit > 1) {
            sb.append("\n");
            sb.append(String.format(ConfigLoaderUtil.getApplicationContext().getString(R.string.double_unlock_billing_include_ad_watched), String.valueOf(mAdUseTime), String.valueOf(mAdDayLimit)));
        }

        if (binding != null) {
            binding.includeDialogDoubleUnlockAd.tvDoubleUnlock.setText(sb.toString());
            if (mAdUseTime == mAdDayLimit) {
                binding.includeDialogDoubleUnlockAd.getRoot().setEnabled(false);
                binding.includeDialogDoubleUnlockAd.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad_noselect);
                showWelcomeLoading();
            } else {
                binding.includeDialogDoubleUnlockAd.getRoot().setEnabled(true);
                binding.includeDialogDoubleUnlockAd.rlDoubleUnlock.setBackgroundResource(R.drawable.bg_double_unlock_ad);
                hideWelcomeLoading();
            }
        }
    }

    public void disMissDialog() {
        Log.e(TAG, "TopOnAdsBrowseVideo_strategy disMissDialog" +
                "\n isAdded:" + this.isAdded() +
                "\n isRemoving:" + this.isRemoving() +
                "\n getActivity:" + (this.getActivity() != null) +
                "\n !isFinishing:" + (this.getActivity() != null && !this.getActivity().isFinishing()) +
                "\n state:" + (this.isAdded() && !this.isRemoving() && this.getActivity() != null && !this.getActivity().isFinishing()));

        // The dialog is dismissed only when it is added, not removing, and has an activity that is
        // not finishing. Otherwise shouldDismissWhenPossible is set and onResume finishes the job
        // later.
        if (!this.isAdded() || this.isRemoving() || this.getActivity() == null || this.getActivity().isFinishing()) {
            shouldDismissWhenPossible = true;
            return;
        }

        try {
            Log.e(TAG, "TopOnAdsBrowseVideo_strategy disMissDialog in release");
            // Ad strategies are released before the dismissal. dismissAllowingStateLoss does not
            // throw when it is called from an async callback after the state was saved.
            releaseAllAds();
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "Error dismissing dialog: " + e.getMessage(), e);
        }
    }

    /**
     * Skips show once the FragmentManager has saved its state, because committing then would throw
     * IllegalStateException. Any such exception that still occurs is logged instead of crashing.
     */
    public void showSafely(FragmentManager fragmentManager, String tag) {
        try {
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                show(fragmentManager, tag);
            } else {
                Log.w(TAG, "FragmentManager state not valid for showing dialog");
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Error showing dialog safely: " + e.getMessage(), e);
        }
    }
}
