/*
 * Shows a full-screen dialog listing subscription plans, starts a purchase for the plan the user
 * taps, and reports store analytics. newInstance packs the drama context into arguments. onCreate
 * reads them back, sends a store-display event, and marks a failed close when no plans exist.
 * onStart slides the panel in. initDatas binds the plan items and the close, background and cancel
 * buttons. A tapped plan goes to BillingSdk.startSubscription, whose callback sets the shared
 * closeResult/closeMsg pair and notifies the listener. hideTipVipWithAnimation slides the panel
 * out, dismisses the dialog and sends a close event carrying that pair.
 */
package com.valderen.adutech.ui.fragment.dialog.vip;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.adutech.MyApp;
import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseDialogFragment;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.billing.base.BillingActionListener;
import com.valderen.adutech.billing.model.BillingShowData;
import com.valderen.adutech.billing.utils.BillingUtil;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.FirebaseValueBehaviorUtil;
import com.valderen.adutech.config.utils.SecurityUtils;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.databinding.DialogBillingVipBinding;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.Result;
import com.valderen.adutech.track.event.iap.TrackStoreClose;
import com.valderen.adutech.track.event.iap.TrackStoreDisplay;
import com.valderen.adutech.track.event.iap.TrackStoreProductDisplay;
import com.valderen.adutech.track.event.iap.enums.ProductType;
import com.valderen.adutech.track.event.iap.enums.SubscriptionType;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

import java.util.ArrayList;

import unnamed.BillingItemHelper;

/**
 * Keeps the drama context from its arguments, so each analytics event it sends carries the same
 * drama info, along with the close outcome that the final close event reports.
 */
public class DialogBillingVipFragment extends BaseDialogFragment<DialogBillingVipBinding> {

    public static final String TAG = "DialogBillingVipFragment";

    private static final String ARG_BILLING_VIP_TRIGGERSCENARIO = "ARG_BILLING_VIP_TRIGGERSCENARIO";
    private static final String ARG_BILLING_VIP_DRAMA_ID = "ARG_BILLING_VIP_DRAMA_ID";
    private static final String ARG_BILLING_VIP_DRAMA_TITLE = "ARG_BILLING_VIP_DRAMA_TITLE";
    private static final String ARG_BILLING_VIP_EPISODE_NUMBER = "ARG_BILLING_VIP_EPISODE_NUMBER";
    private static final String ARG_BILLING_VIP_EPISODE_SIZE = "ARG_BILLING_VIP_EPISODE_SIZE";
    private static final String ARG_BILLING_VIP_IS_PAID_EPISODE = "ARG_BILLING_VIP_IS_PAID_EPISODE";
    private static final String ARG_BILLING_VIP_SHORT_TYPE = "ARG_BILLING_VIP_SHORT_TYPE";
    private static final String ARG_BILLING_VIP_IS_RETENTION_POPUP = "ARG_BILLING_VIP_IS_RETENTION_POPUP";

    /**
     * The value is read with a default of false, so a fragment built without newInstance ignores
     * background taps.
     */
    private static final String ARG_BILLING_VIP_CANCEL_BY_BG = "ARG_BILLING_VIP_CANCEL_BY_BG";//点击背景空白区域是否取消弹窗

    private boolean mCancelByBG;

    /**
     * These are filled from the arguments in onCreate and passed unchanged to every
     * getDramaInfoJsonIAP call; only the close event replaces the retention-popup flag with false.
     */
    private String mTriggerscenario;
    private String mDramaId;
    private String mDramaTitle;
    private int mEpisodeNumber;
    private int mEpisodeSize;
    private boolean mIsPaidEpisode;
    private String mShortType;
    private boolean mIsRetentionPopup;

    /**
     * The close event reports this pair. It starts as a failure, may be overwritten by the
     * purchase callbacks or the empty-plan path before the close runs, and is reset in onCreate.
     */
    private Result closeResult = Result.FAILURE;
    private String closeMsg = "Do Noting";

    /**
     * Slides the panel down by its own height over 300 ms, then hides it, dismisses the dialog and
     * tracks the close. When the binding is null or the panel is not visible it does nothing, so
     * there is neither a dismissal nor a close event.
     */
    private void hideTipVipWithAnimation() {
        if (binding == null) return;

        if (binding.rlIncludeDialogBillingVip.getVisibility() == View.VISIBLE) {
            // Get the view's height if not already measured
            int height = binding.rlIncludeDialogBillingVip.getHeight();
            // A panel that has not been laid out yet reports height 0; measuring it with
            // UNSPECIFIED gives its natural height, so the slide still moves it off-screen.
            if (height == 0) {
                binding.rlIncludeDialogBillingVip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height = binding.rlIncludeDialogBillingVip.getMeasuredHeight();
            }


            if (binding != null) {

                // Animate the view moving down below the screen

                binding.rlIncludeDialogBillingVip.animate()
                        .translationY(height)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> {
                            // The binding can be gone by the time the 300 ms animation ends, so it
                            // is checked again inside the end action.
                            if (binding != null) {
                                binding.rlIncludeDialogBillingVip.setVisibility(View.GONE);
                            }
                            // dismissAllowingStateLoss lets the dismissal go through even after
                            // the host has saved its instance state, at the cost of that state not
                            // recording it.
                            dismissAllowingStateLoss();
                            // Track store close with result
                            String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(
                                    mTriggerscenario,
                                    mDramaId,
                                    mDramaTitle,
                                    mEpisodeNumber,
                                    mEpisodeSize,
                                    mIsPaidEpisode,
                                    mShortType,
                                    false
                            );
                            // The close event is sent only when drama info JSON could be built,
                            // and it carries closeResult/closeMsg as they stand when the animation
                            // ends.
                            if (dramaInfoJson != null) {
                                TrackStoreClose trackStoreButtonClick = new TrackStoreClose();
                                trackStoreButtonClick.parseDramaInfoJson(dramaInfoJson);
                                trackStoreButtonClick.setResult(closeResult, closeMsg);
                                TrackManager.getInstance().track(trackStoreButtonClick);
                            }

                        })
                        .start();
            }
        }
    }


    /**
     * Binds each available plan to its week or year item and sends one product-display event per
     * plan. It loops over a shallow copy of the SDK's plan list.
     */
    private void initBilling() {
        if (binding == null) {
            return;
        }
        ArrayList<BillingShowData> ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        if (ruiPlayMembershipPlanVos == null) {
            return;
        }

        ArrayList<BillingShowData> newArrayList = new ArrayList<>(ruiPlayMembershipPlanVos);


        for (BillingShowData ruiPlayMembershipPlanVo : newArrayList) {
            Log.e(TAG, "NewPlay getProductId:" + ruiPlayMembershipPlanVo.getProductId());

            String money;
            // The store's formatted price is used when present. Otherwise the micros are divided
            // by 1e6 and the currency unit is appended; for example, 4990000 micros gives 4.99,
            // formatted by divideAndFormat, followed by the unit from getUnitByCurrency.
            if (ruiPlayMembershipPlanVo.getFormattedPrice() != null) {
                money = ruiPlayMembershipPlanVo.getFormattedPrice();
            } else {
                money = BillingUtil.divideAndFormat(ruiPlayMembershipPlanVo.getPriceAmountMicros(), 1e6) + BillingUtil.getUnitByCurrency(ruiPlayMembershipPlanVo.getPriceCurrencyCode());
            }
            // This is the raw numeric price used for tracking: 4990000 micros / 1e6 = 4.99.
            double priceAmount = ruiPlayMembershipPlanVo.getPriceAmountMicros() / 1e6;
            String planCode = ruiPlayMembershipPlanVo.getProductId();
            String priceCurrencyCode = ruiPlayMembershipPlanVo.getPriceCurrencyCode();
            String money_thru = "-9999";
            Log.e(TAG, "================PlanCode:" + ruiPlayMembershipPlanVo.getProductId() + " money:" + money + " money_thru:" + money_thru);
            // Plans are routed by substring of the product id. An id containing "week" goes to the
            // week item, otherwise one containing "year" goes to the year item. Any other id, a
            // "month" one included, is tracked but not shown. onShowTipClick later reads the plan
            // code back from the clicked view's tag.
            if (ruiPlayMembershipPlanVo.getProductId().contains("week")) {
                BillingItemHelper.bindItem(binding.includeDialogBillingVipWeek, ruiPlayMembershipPlanVo.getProductId(), money, money_thru, onShowTipClick);
            } else if (ruiPlayMembershipPlanVo.getProductId().contains("year")) {
                BillingItemHelper.bindItem(binding.includeDialogBillingVipYear, ruiPlayMembershipPlanVo.getProductId(), money, money_thru, onShowTipClick);
            }


            // Tracking errors are caught per plan, so one failure does not stop later plans from
            // being tracked; the item binding above has already happened by then.
            try {
                // Track product display
                TrackStoreProductDisplay trackStoreProductDisplay = new TrackStoreProductDisplay();

                // Parse drama info json and set to track event
                String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(
                        mTriggerscenario,
                        mDramaId,
                        mDramaTitle,
                        mEpisodeNumber,
                        mEpisodeSize,
                        mIsPaidEpisode,
                        mShortType,
                        mIsRetentionPopup
                );
                if (dramaInfoJson != null) {
                    trackStoreProductDisplay.parseDramaInfoJson(dramaInfoJson);
                }

                // Order Info

                ProductType productType = ProductType.SUBSCRIBE;
                // The type and duration in days follow the same substring order: week, then month,
                // then year. A code containing "year" gives ANNUAL_SUBSCRIPTION and 365; a code
                // matching none of them keeps OTHER and -9999.
                SubscriptionType subscriptionType = SubscriptionType.OTHER;
                int subscriptionDuration = -9999;
                if (planCode != null) {
                    if (planCode.contains("week")) {
                        subscriptionType = SubscriptionType.WEEKLY_SUBSCRIPTION;
                        subscriptionDuration = 7;
                    } else if (planCode.contains("month")) {
                        subscriptionType = SubscriptionType.MONTHLY_SUBSCRIPTION;
                        subscriptionDuration = 30;
                    } else if (planCode.contains("year")) {
                        subscriptionType = SubscriptionType.ANNUAL_SUBSCRIPTION;
                        subscriptionDuration = 365;
                    }
                }
                // The one price fills the real, total and point-price slots, and both point counts
                // stay 0.
                double realAmount = priceAmount;
                double totalAmount = priceAmount;
                String currency = priceCurrencyCode;
                double pointPrice = priceAmount;
                String productId = planCode;
                int pointsValue = 0;
                int pointIncrement = 0;
                // A null plan code skips only the order info; the display event below is still
                // sent.
                if (productId != null) {
                    trackStoreProductDisplay.setOrderInfo(
                            productId,
                            realAmount,
                            totalAmount,
                            currency,
                            pointPrice,
                            pointPrice,
                            currency,
                            money_thru,
                            subscriptionDuration,
                            productType,
                            subscriptionType,
                            pointsValue,
                            pointIncrement
                    );
                }
                TrackManager.getInstance().track(trackStoreProductDisplay);
            } catch (Exception e) {
                Log.e(TAG, "Error parsing drama info json: " + e.getMessage(), e);
            }
        }

        // The back button takes the same slide-out close path, so its close event carries whatever
        // closeResult/closeMsg hold: the failure default unless a purchase callback changed them.
        binding.includeDialogTitle.flBack.setOnClickListener(v -> {
            hideTipVipWithAnimation();
        });

    }

    /**
     * Starts a subscription for the plan code stored in the clicked item's tag. It returns without
     * purchasing when the fragment has no activity, when the tag is null, or when drama info JSON
     * cannot be built.
     */
    private final View.OnClickListener onShowTipClick = view -> {
        Log.e(TAG, "Unlock getActivity:" + (getActivity() != null));
        if (getActivity() == null) {
            return;
        }
        String planCode = null;
        Object tag = view.getTag();
        if (tag != null) {
            planCode = (String) tag;
        }

        Log.e(TAG, "Unlock planCode:" + planCode);

        if (planCode == null) {
            return;
        }

        // Parse drama info json and set to track event
        String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(
                mTriggerscenario,
                mDramaId,
                mDramaTitle,
                mEpisodeNumber,
                mEpisodeSize,
                mIsPaidEpisode,
                mShortType,
                mIsRetentionPopup
        );
        if (dramaInfoJson == null) {
            return;
        }

        // The user id is passed only as a SHA-256 hash of its string form. The listener is created
        // per click, and each callback reads the fragment's fields as they are when it arrives.
        BillingSdk.getInstance().startSubscription(getActivity(), planCode, mDramaTitle, dramaInfoJson, SecurityUtils.sha256(String.valueOf(LoginHelper.getUserId())), new BillingActionListener() {
            @Override
            public void onBillingAction(BillingAction action, RuiInterface.ErrorInfo errorInfo) {

                // On success, a Firebase event named from the drama id and episode is logged;
                // drama "d1", episode 3 gives pay_complete_d1_3. The outcome update and the close
                // are posted through mHandler, while the listener is told UNLOCKED_VIP right away,
                // before the posted close runs.
                if (action.actionCode == BillingAction.PURCHASE_SUCCESS.actionCode) {
                    Log.e(TAG, "BillingSdk onBillingAction  PURCHASE_SUCCESS Log:" + String.format("pay_complete_%s_%s", mDramaId, mEpisodeNumber));
                    FirebaseAnalytics.getInstance(MyApp.r()).logEvent(String.format("pay_complete_%s_%s", mDramaId, mEpisodeNumber), null);
                    mHandler.post(() -> {
                        closeResult = Result.SUCCESS;
                        closeMsg = "";
                        hideTipVipWithAnimation();
                    });
                    if (dialogBillingVipListener != null) {
                        dialogBillingVipListener.onDialogBillingVip(ValdeRenNewDetailVo.EpisodeVo.LockStatus.UNLOCKED_VIP);
                    }
                } else if (action.actionCode == BillingAction.PURCHASE_FAIL_USER_CANCEL.actionCode) {
                    // A user cancel only records the outcome. The dialog stays open, so the user
                    // can pick another plan, and the listener is not called.
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.r(), "billing_failed_user_cancel", null, false);
                    closeResult = Result.FAILURE;
                    closeMsg = "user_cancel";
                } else if (action.actionCode == BillingAction.PURCHASE_FAIL.actionCode
                        || action.actionCode == BillingAction.PURCHASE_CANCEL.actionCode) {
                    // Other failures show a toast of code_message (empty when errorInfo is null)
                    // and log a Firebase event whose name joins the action code and message. They
                    // then report LOCKED to the listener and leave the dialog open.
                    ToastUtil.show(errorInfo != null ? errorInfo.getCode() + "_" + errorInfo.getMsg() : "");
                    FirebaseValueBehaviorUtil.getInstance().logEvent(MyApp.r(), "billing_failed_" + action.actionCode + (errorInfo != null ? errorInfo.getMsg() : ""), null, true);
                    closeResult = Result.FAILURE;
                    closeMsg = errorInfo != null ? errorInfo.getCode() + "_" + errorInfo.getMsg() : "";
                    if (dialogBillingVipListener != null)
                        dialogBillingVipListener.onDialogBillingVip(ValdeRenNewDetailVo.EpisodeVo.LockStatus.LOCKED);
                }
            }
        });
    };

    /**
     * Makes the panel visible, then in a task posted to the view reads its height, moves it that
     * far down and slides it back to 0 over 300 ms. Posting delays the height read until the view
     * has had a chance to be laid out.
     */
    private void showTipVipWithAnimation() {

        if (binding != null) {
            binding.rlIncludeDialogBillingVip.setVisibility(View.VISIBLE);

            binding.rlIncludeDialogBillingVip.post(() -> {
                if (binding == null) {
                    return;
                }
                // Get the view's height
                int height = binding.rlIncludeDialogBillingVip.getHeight();

                // Set initial position below screen
                binding.rlIncludeDialogBillingVip.setTranslationY(height);

                // Animate to final position
                binding.rlIncludeDialogBillingVip.animate()
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            });
        }
    }


    /**
     * Puts all the drama context and the background-tap flag into the arguments Bundle, so the
     * values survive fragment recreation and onCreate reads them back.
     */
    public static DialogBillingVipFragment newInstance(String triggerscenario, String dramaId, String dramaTitle, int episodeNumber, int episodeSize, boolean isPaidEpisode, String shortType, boolean isRetentionPopup, boolean cancelByBG) {
        DialogBillingVipFragment fragment = new DialogBillingVipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BILLING_VIP_TRIGGERSCENARIO, triggerscenario);
        args.putString(ARG_BILLING_VIP_DRAMA_ID, dramaId);
        args.putString(ARG_BILLING_VIP_DRAMA_TITLE, dramaTitle);
        args.putInt(ARG_BILLING_VIP_EPISODE_NUMBER, episodeNumber);
        args.putInt(ARG_BILLING_VIP_EPISODE_SIZE, episodeSize);
        args.putBoolean(ARG_BILLING_VIP_IS_PAID_EPISODE, isPaidEpisode);
        args.putString(ARG_BILLING_VIP_SHORT_TYPE, shortType);
        args.putBoolean(ARG_BILLING_VIP_IS_RETENTION_POPUP, isRetentionPopup);
        args.putBoolean(ARG_BILLING_VIP_CANCEL_BY_BG, cancelByBG);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DialogBillingVipBinding getLayoutId(ViewGroup container) {
        // The container is ignored, and the binding is inflated from the activity's inflater with
        // no parent.
        return DialogBillingVipBinding.inflate(LayoutInflater.from(getActivity()));
    }

    @Override
    public void initDatas() {
        // The cancel-subscription button is shown only to users who are already VIP, by config or
        // by the billing SDK. While it is GONE it cannot be tapped, even though its listener is
        // set either way.
        if (binding == null) {
            return;
        }

        initBilling();
        // The tap closes the dialog only when mCancelByBG was set; otherwise it is consumed and
        // does nothing.
        binding.rlIncludeDialogBillingVipBg.setOnClickListener(v -> {//点击空白区域取消弹窗
            if (mCancelByBG) {
                hideTipVipWithAnimation();
            }
        });
        if (ConfigLoaderUtil.isVip() || BillingSdk.getInstance().isVip()) {
            binding.llDialogBillingBtn.setVisibility(ViewGroup.VISIBLE);
        } else {
            binding.llDialogBillingBtn.setVisibility(ViewGroup.GONE);
        }
        binding.llDialogBillingBtn.setOnClickListener(v -> {
            BillingSdk.getInstance().cancelSubscription(getActivity(), "");
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate so that the full-screen theme is applied when the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);

        // Resetting here gives each recreated instance the default failure outcome, whatever an
        // earlier instance recorded.
        closeResult = Result.FAILURE;
        closeMsg = "Do Noting";

        if (getArguments() != null) {
            mTriggerscenario = getArguments().getString(ARG_BILLING_VIP_TRIGGERSCENARIO);
            mDramaId = getArguments().getString(ARG_BILLING_VIP_DRAMA_ID);
            mDramaTitle = getArguments().getString(ARG_BILLING_VIP_DRAMA_TITLE);
            mEpisodeNumber = getArguments().getInt(ARG_BILLING_VIP_EPISODE_NUMBER);
            mEpisodeSize = getArguments().getInt(ARG_BILLING_VIP_EPISODE_SIZE);
            mIsPaidEpisode = getArguments().getBoolean(ARG_BILLING_VIP_IS_PAID_EPISODE);
            mShortType = getArguments().getString(ARG_BILLING_VIP_SHORT_TYPE);
            mIsRetentionPopup = getArguments().getBoolean(ARG_BILLING_VIP_IS_RETENTION_POPUP);
            mCancelByBG = getArguments().getBoolean(ARG_BILLING_VIP_CANCEL_BY_BG, false);
        }
        Log.e(TAG, "check info mDramaId:" + mDramaId + " mEpisodeNumber:" + mEpisodeNumber + " mCancelByBG:" + mCancelByBG);
        try {
            // A store-display event is sent on every onCreate, so a recreated fragment sends it
            // again.
            String dramaInfoJson = TrackDramaInfoJsonUtil.getDramaInfoJsonIAP(
                    mTriggerscenario,
                    mDramaId,
                    mDramaTitle,
                    mEpisodeNumber,
                    mEpisodeSize,
                    mIsPaidEpisode,
                    mShortType,
                    mIsRetentionPopup
            );
            if (dramaInfoJson != null) {
                TrackStoreDisplay trackStoreDisplay = new TrackStoreDisplay();
                trackStoreDisplay.parseDramaInfoJson(dramaInfoJson);
                TrackManager.getInstance().track(trackStoreDisplay);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error parsing drama info json: " + e.getMessage(), e);
        }

        // With no plans loaded, the user gets a toast and the outcome records the failure. Whether
        // hideTipVipWithAnimation closes anything depends on the binding and panel-visibility
        // checks it makes.
        ArrayList<BillingShowData> ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
        if (ruiPlayMembershipPlanVos == null || ruiPlayMembershipPlanVos.isEmpty()) {
            ToastUtil.show(getString(R.string.billing_no_plan));
            closeResult = Result.FAILURE;
            closeMsg = "Get Product failed,need login GooglePlay";
            hideTipVipWithAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the dialog becomes visible again, so the slide-in replays on each
        // return.
        showTipVipWithAnimation();
    }

    /**
     * Receives the episode lock status after a purchase attempt: UNLOCKED_VIP on success, and
     * LOCKED on a failure or on the store's PURCHASE_CANCEL. A user cancel reports nothing.
     */
    public interface DialogBillingVipListener {
        void onDialogBillingVip(ValdeRenNewDetailVo.EpisodeVo.LockStatus status);
    }

    /**
     * This listener is optional, and every use null-checks it; without one, a successful purchase
     * still closes the dialog, but no one is told.
     */
    private DialogBillingVipListener dialogBillingVipListener;

    /**
     * The listener is read when the purchase result arrives, so it can be set at any point before
     * then.
     */
    public void setDialogListener(DialogBillingVipListener listener) {
        this.dialogBillingVipListener = listener;
    }

}
