/*
 * Loads and shows a strategy-based ad for a string flag through the AdsSdk singleton, placing it
 * in the layout's native ad container while a spinning loading indicator is on screen.
 * onCreateView posts initView, which requests the strategy. A successful load shows the strategy
 * and hides the indicator once its scenes complete, and a load or show failure asks the host,
 * through AutoScrollToNextItemListener, to move to the next item. The count-down listener reaches
 * the SDK on request through the AdsListener, and onDestroy releases the strategy for the same
 * flag and drops that listener.
 */
package com.valderen.adutech.ads.NativeAd;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valderen.adutech.ads.AdsSdk;
import com.valderen.adutech.ads.R;
import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.BaseAdsSdk;
import com.valderen.adutech.ads.databinding.AdsFragmentNativeadBinding;
import com.valderen.adutech.ads.strategy.model.AdResult;
import com.valderen.adutech.ads.strategy.model.AdsListener;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.utils.TrackDramaInfoJsonUtil;

public class NativeAdSceneIdFragment extends Fragment {

    private static  final  String TAG = "NativeAdSceneIdFragment";
    private AdsFragmentNativeadBinding mBinding;
    /**
     * The same flag keys the request, the show and the release in onDestroy, so it must not change
     * between them.
     */
    private String flag;
    private static final String ARG_FLAG = "flag";
    /**
     * Neither listener is stored in the arguments Bundle, so both are null after the framework
     * recreates the fragment.
     */
    private BaseAdsSdk.countDownListener countDownListener;
    /**
     * Set only by newInstance; with the two-argument constructor it stays null and failures do not
     * advance the host.
     */
    private AutoScrollToNextItemListener mAutoScrollToNextItemListener;

    public NativeAdSceneIdFragment(){

    }

    /**
     * The flag is kept only in the field here, so after recreation onCreate finds no arguments and
     * flag is null.
     */
    public NativeAdSceneIdFragment(String mFlag,BaseAdsSdk.countDownListener listener){
        this.flag = mFlag;
        this.countDownListener = listener;
    }

    private void hideLoading() {
        // Returns quietly when the activity is gone; otherwise the work is posted to the UI
        // thread, because it is called from the SDK's scene-completion callback.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    if (mBinding != null) {
                        mBinding.adsFlNativityLoading.clearAnimation();
                        mBinding.adsFlNativityLoading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If clearing the animation throws, the indicator is still hidden so it does
                    // not spin over the ad.
                    Log.e(TAG, "Error hiding loading animation: " + e.getMessage(), e);
                    if (mBinding != null) {
                        mBinding.adsFlNativityLoading.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error hiding loading animation: " + e.getMessage(), e);
            if (mBinding != null) {
                mBinding.adsFlNativityLoading.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only the flag goes into the arguments Bundle, so it survives recreation; the listeners are
     * set straight on the fields and do not.
     */
    public static NativeAdSceneIdFragment newInstance(String flag,BaseAdsSdk.countDownListener countDownListener, AutoScrollToNextItemListener autoScrollToNextItemListener) {
        NativeAdSceneIdFragment fragment = new NativeAdSceneIdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FLAG, flag);
        fragment.setArguments(args);
        fragment.countDownListener = countDownListener;
        fragment.mAutoScrollToNextItemListener = autoScrollToNextItemListener;
        return fragment;
    }
    /**
     * 显示加载动画
     */

    private void showLoading() {
        // Same activity guard as hideLoading; the animation is started and the view shown on the
        // UI thread.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().runOnUiThread(() -> {
                try {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ads_rotate_animation);
                    if (mBinding != null) {
                        mBinding.adsFlNativityLoading.startAnimation(rotateAnimation);
                    }
                    if (mBinding != null) {
                        mBinding.adsFlNativityLoading.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error showing loading animation: " + e.getMessage(), e);
                    // If loading the animation fails, the indicator is still made visible without
                    // rotation.
                    if (mBinding != null) {
                        mBinding.adsFlNativityLoading.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }



    /**
     * Requires mBinding to be set; it is reached only from the runnable posted in onCreateView.
     */
    public void initView() {

        showLoading();
        // Set visible right away, because showLoading only posts its work and the view would
        // otherwise wait a frame.
        mBinding.adsFlNativityLoading.setVisibility(View.VISIBLE);
        mBinding.adsFlNativityAd.setTag(null);

        // The tracking JSON is built from fixed values, so every request from this fragment
        // reports the same drama info.
        String trackJson = TrackDramaInfoJsonUtil.getDramaInfoJson("noDramaID", "noDramaTitle", -9999, -9999, false, ShortType.OTHER.getType());

        AdsSdk.getInstance().requestStrategyByFlag(getActivity(), flag, false, mBinding.adsFlNativityAd, trackJson,new AdsListener() {
            @Override
            public void onAdLoadedSuccessed(String strategyFlag, int sceneCount) {
                Log.e(TAG, "============onAdLoadedSuccessed strategy flag:" + strategyFlag + " count:" + sceneCount);
                // The fragment may have been removed while the strategy loaded, so showing happens
                // only while it is still added and has an activity.
                if(NativeAdSceneIdFragment.this.isAdded()&&!NativeAdSceneIdFragment.this.isDetached()&&getActivity()!=null&&getActivity()!=null) {
                    // The completion callback gets the finished scene id and a list of per-ad
                    // results. These are only logged before the indicator is hidden.
                    AdsSdk.getInstance().showStrategyAdByFlag(getActivity(), strategyFlag, (sceneIdEd, result) -> {
                        Log.e(TAG, "============Stragegy onSceneAdsCompleted sceneIdEd:" + sceneIdEd);

                        for (AdResult stragegyAdResult : result) {
                            Log.e(TAG, "Stragegy onSceneAdsCompleted result:" + stragegyAdResult);
                        }
                        hideLoading();

                    });
                }
            }
            @Override
            public void onAdLoadedFailed(String strategyFlag, int sceneCount, AdsError adsError) {
                Log.e(TAG, "============onAdLoadedFailed strategy flag:" + strategyFlag + " count:" + sceneCount+" adsError:"+adsError);
                // A load failure does not hide the indicator; it hands control to the host so it
                // can scroll past this item.
                pageAutoScrollToNextItem(getActivity(),mAutoScrollToNextItemListener);
            }

            @Override
            public void onAdFailed(String strategyFlag, int sceneCount, AdsError adsError) {
                Log.e(TAG, "============onAdFailed strategy flag:" + strategyFlag + " count:" + sceneCount+" adsError:"+adsError);
                pageAutoScrollToNextItem(getActivity(),mAutoScrollToNextItemListener);
            }

            @Override
            public void onAdShow(String strategyFlag, int sceneCount) {
                Log.e(TAG, "============onAdShow strategy flag:" + strategyFlag + " count:" + sceneCount);
            }

            @Override
            public void onAdDismissed(String strategyFlag, int sceneCount) {
                Log.e(TAG, "============onAdDismissed strategy flag:" + strategyFlag + " count:" + sceneCount);
            }

            @Override
            public BaseAdsSdk.countDownListener getCountDownListener() {
                Log.e(TAG, "============getCountDownListener flag:" + flag );
                return countDownListener;
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made by newInstance or recreated from it;
        // otherwise flag keeps its constructor value.
        if (getArguments() != null) {
            flag = getArguments().getString(ARG_FLAG);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = AdsFragmentNativeadBinding.inflate(LayoutInflater.from(getActivity()));
        View view = mBinding.getRoot();
        // Deferred until the view is posted; the checks skip initView if the fragment was detached
        // first.
        view.post(() -> {
            if(isAdded()&&getView()!=null){
                initView();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases whatever the SDK holds for this flag before super.onDestroy; with the
        // no-argument constructor and no arguments the flag is null.
        AdsSdk.getInstance().releaseStrategyByFlag(flag);
        countDownListener = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The parameter shadows the field of the same name. The callback is dropped when no listener
     * is set or the activity is finishing, and otherwise runs on the UI thread with any exception
     * logged.
     */
    private void pageAutoScrollToNextItem(  Activity activity , AutoScrollToNextItemListener mAutoScrollToNextItemListener){

        if (mAutoScrollToNextItemListener != null) {

            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                try {
                    activity.runOnUiThread(() -> {
                        try {
                            if (mAutoScrollToNextItemListener != null) {
                                mAutoScrollToNextItemListener.autoScrollToNextItem();
                            }
                        }catch (Exception ex){
                            Log.e(TAG,ex.getMessage(),ex);
                        }
                    });
                }catch (Exception e){
                    Log.e(TAG,e.getMessage(),e);
                }


            }
        }
    }



    /**
     * Implemented by the host so this fragment can ask it to move on when no ad can be loaded or
     * shown.
     */
    public interface AutoScrollToNextItemListener{
        void autoScrollToNextItem();
    }
}
