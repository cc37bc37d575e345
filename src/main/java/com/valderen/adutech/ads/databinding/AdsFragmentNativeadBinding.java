/*
 * Holds typed references to the ads_fragment_nativead layout: a FrameLayout root, an inner
 * FrameLayout and an ImageView. The inflate methods inflate the layout unattached, add it to the
 * parent only when asked, and hand the root to bind. bind requires both children and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.valderen.adutech.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.ads.R;

public final class AdsFragmentNativeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsFlNativityAd;

  @NonNull
  public final ImageView adsFlNativityLoading;

  private AdsFragmentNativeadBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsFlNativityAd, @NonNull ImageView adsFlNativityLoading) {
    this.rootView = rootView;
    this.adsFlNativityAd = adsFlNativityAd;
    this.adsFlNativityLoading = adsFlNativityLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsFragmentNativeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsFragmentNativeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.ads_fragment_nativead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsFragmentNativeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break skips the return and goes to the throw below, with id still holding the view that
    // was not found. For example, if only the first lookup succeeds, the message names
    // ads_fl_nativity_loading.
    missingId: {
      id = R.id.ads_fl_nativity_ad;
      FrameLayout adsFlNativityAd = ViewBindings.findChildViewById(rootView, id);
      if (adsFlNativityAd == null) {
        break missingId;
      }

      id = R.id.ads_fl_nativity_loading;
      ImageView adsFlNativityLoading = ViewBindings.findChildViewById(rootView, id);
      if (adsFlNativityLoading == null) {
        break missingId;
      }

      // The root view is cast to FrameLayout without a check; a different root type throws
      // ClassCastException.
      return new AdsFragmentNativeadBinding((FrameLayout) rootView, adsFlNativityAd,
          adsFlNativityLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
