/*
 * Hosts a ready-made BaseAds object inside a fragment. onCreateView inflates the layout and posts
 * initView, which hands the ad its container view. Every onResume asks the ad to show with a
 * listener that only logs, and onDestroy releases the ad. When the no-argument constructor is
 * used, nativeAds stays null and the null checks skip all ad work.
 */
package com.valderen.adutech.ads.NativeAd;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valderen.adutech.ads.base.AdsError;
import com.valderen.adutech.ads.base.AdsShowListener;
import com.valderen.adutech.ads.base.BaseAds;
import com.valderen.adutech.ads.base.IBaseAdsInterface;
import com.valderen.adutech.ads.databinding.AdsFragmentNativeadBinding;

public class NativeAdFragment extends Fragment {

    private static  final  String TAG = "NativeAdFragment";
    private AdsFragmentNativeadBinding mBinding;
    private BaseAds nativeAds;

    public NativeAdFragment(){
    }

    /**
     * The ad object is kept only in this field and not in the arguments Bundle, so a fragment the
     * framework recreates gets null here and shows nothing.
     */
    public NativeAdFragment(BaseAds mNativeAds){
        this.nativeAds = mNativeAds;
    }

    public void initView() {


        // Runs only from the runnable posted in onCreateView, after mBinding is set.
        IBaseAdsInterface splashAd = nativeAds;
        if(splashAd!=null){
            splashAd.setView(mBinding.adsFlNativityAd);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity's inflater with no parent rather than the inflater and container
        // passed in.
        mBinding = AdsFragmentNativeadBinding.inflate(LayoutInflater.from(getActivity()));
        View view = mBinding.getRoot();
        // Posting defers setView until the view has been queued on the main thread; the isAdded
        // and getView checks skip it if the fragment was removed first.
        view.post(() -> {
            if(isAdded()&&getView()!=null){
                initView();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {

        if(nativeAds!=null){
            // The ad is released before super.onDestroy, while the fragment is still fully set up.
            nativeAds.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(nativeAds!=null){
            // This runs on every resume, so returning to the fragment asks the ad to show again.
            nativeAds.showAD(false,getActivity(), new AdsShowListener() {
                @Override
                public void onAdDismissed(String flag) {
                    Log.i(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String flag, AdsError error) {
                    Log.i(TAG, "onAdFailed");
                }

                @Override
                public void onAdShow(String flag) {
                    Log.i(TAG, "onAdShowed");
                }
            });
        }
    }
}
