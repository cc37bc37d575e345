/*
 * Holds typed references to the twenty-one views of the fragment_home2 layout and to its
 * RelativeLayout root, so callers reach them as fields instead of repeated id lookups. The two
 * inflate methods build a view tree from the layout resource and pass its root to bind. bind looks
 * up every required child by id in a fixed order and builds the object only once all of them are
 * found. The first id that yields no view stops the lookup and becomes a NullPointerException
 * naming that id's resource name. Every field is final and set once in the private constructor, so
 * an instance reflects a single inflated tree.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#fragment_home2}.
 */
public final class FragmentHome2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar barOverlay;

  /**
   * Found under the id home2_flAdView; the field name is the camel-case form of that id, so
   * searching layouts for this field name will not find the id.
   */
  @NonNull
  public final FrameLayout home2FlAdView;

  @NonNull
  public final RelativeLayout home2RlAdLayout;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivOverlayHdArrow;

  @NonNull
  public final ImageView ivOverlayImage;

  @NonNull
  public final ImageView ivSelectVip;

  @NonNull
  public final RecyclerView listOverlayHd;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llOverlayContainer;

  @NonNull
  public final LinearLayout llOverlayHd;

  @NonNull
  public final LinearLayout llOverlayIndex;

  @NonNull
  public final TextView tvOverlayDesc;

  @NonNull
  public final TextView tvOverlayHd;

  @NonNull
  public final TextView tvOverlayIndex;

  @NonNull
  public final TextView tvOverlayName;

  @NonNull
  public final TextView tvOverlayWatchNow;

  @NonNull
  public final TextView tvSelectTv;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final ViewPager2 viewPager2Home2;

  /**
   * Typed as plain View, so bind accepts whatever view class carries view_touch_overlay in the
   * layout.
   */
  @NonNull
  public final View viewTouchOverlay;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself does no checks.
   */
  private FragmentHome2Binding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar barOverlay,
      @NonNull FrameLayout home2FlAdView,
      @NonNull RelativeLayout home2RlAdLayout,
      @NonNull ImageView ivCollect,
      @NonNull ImageView ivOverlayHdArrow,
      @NonNull ImageView ivOverlayImage,
      @NonNull ImageView ivSelectVip,
      @NonNull RecyclerView listOverlayHd,
      @NonNull LinearLayout llCollect,
      @NonNull LinearLayout llOverlayContainer,
      @NonNull LinearLayout llOverlayHd,
      @NonNull LinearLayout llOverlayIndex,
      @NonNull TextView tvOverlayDesc,
      @NonNull TextView tvOverlayHd,
      @NonNull TextView tvOverlayIndex,
      @NonNull TextView tvOverlayName,
      @NonNull TextView tvOverlayWatchNow,
      @NonNull TextView tvSelectTv,
      @NonNull TextView tvShare,
      @NonNull ViewPager2 viewPager2Home2,
      @NonNull View viewTouchOverlay) {
    this.rootView = rootView;
    this.barOverlay = barOverlay;
    this.home2FlAdView = home2FlAdView;
    this.home2RlAdLayout = home2RlAdLayout;
    this.ivCollect = ivCollect;
    this.ivOverlayHdArrow = ivOverlayHdArrow;
    this.ivOverlayImage = ivOverlayImage;
    this.ivSelectVip = ivSelectVip;
    this.listOverlayHd = listOverlayHd;
    this.llCollect = llCollect;
    this.llOverlayContainer = llOverlayContainer;
    this.llOverlayHd = llOverlayHd;
    this.llOverlayIndex = llOverlayIndex;
    this.tvOverlayDesc = tvOverlayDesc;
    this.tvOverlayHd = tvOverlayHd;
    this.tvOverlayIndex = tvOverlayIndex;
    this.tvOverlayName = tvOverlayName;
    this.tvOverlayWatchNow = tvOverlayWatchNow;
    this.tvSelectTv = tvSelectTv;
    this.tvShare = tvShare;
    this.viewPager2Home2 = viewPager2Home2;
    this.viewTouchOverlay = viewTouchOverlay;
  }

  /**
   * Returns the root object that was passed to bind, not a fresh lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a parent
    // and stays detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root's layout attributes are resolved
    // against it. attachToRoot is fixed at false so the call returns the inflated root rather than
    // the parent; attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException despite the @Nullable parameter.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view is reported only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed.
    int id;
    // Labelled block: each failed lookup breaks out of it to the error code below, and only full
    // success reaches the return inside it.
    missingId: {
      id = R.id.barOverlay;
      // findChildViewById searches below the root and returns null rather than throwing when
      // nothing matches; that null is what triggers the break.
      SeekBar barOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barOverlay == null) {
        break missingId;
      }

      id = R.id.home2_flAdView;
      FrameLayout home2FlAdView = ViewBindings.findChildViewById(rootView, id);
      if (home2FlAdView == null) {
        break missingId;
      }

      id = R.id.home2_rlAdLayout;
      RelativeLayout home2RlAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (home2RlAdLayout == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivOverlayHdArrow;
      ImageView ivOverlayHdArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayHdArrow == null) {
        break missingId;
      }

      id = R.id.ivOverlayImage;
      ImageView ivOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayImage == null) {
        break missingId;
      }

      id = R.id.ivSelectVip;
      ImageView ivSelectVip = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVip == null) {
        break missingId;
      }

      id = R.id.listOverlayHd;
      RecyclerView listOverlayHd = ViewBindings.findChildViewById(rootView, id);
      if (listOverlayHd == null) {
        break missingId;
      }

      id = R.id.llCollect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.llOverlayContainer;
      LinearLayout llOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayContainer == null) {
        break missingId;
      }

      id = R.id.llOverlayHd;
      LinearLayout llOverlayHd = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayHd == null) {
        break missingId;
      }

      id = R.id.llOverlayIndex;
      LinearLayout llOverlayIndex = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayIndex == null) {
        break missingId;
      }

      id = R.id.tvOverlayDesc;
      TextView tvOverlayDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayDesc == null) {
        break missingId;
      }

      id = R.id.tvOverlayHd;
      TextView tvOverlayHd = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayHd == null) {
        break missingId;
      }

      id = R.id.tvOverlayIndex;
      TextView tvOverlayIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayIndex == null) {
        break missingId;
      }

      id = R.id.tvOverlayName;
      TextView tvOverlayName = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayName == null) {
        break missingId;
      }

      id = R.id.tvOverlayWatchNow;
      TextView tvOverlayWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayWatchNow == null) {
        break missingId;
      }

      id = R.id.tvSelectTv;
      TextView tvSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTv == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.viewPager2Home2;
      ViewPager2 viewPager2Home2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Home2 == null) {
        break missingId;
      }

      // This is the last check; passing it means all twenty-one children exist.
      id = R.id.view_touch_overlay;
      View viewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewTouchOverlay == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; binding another view type whose children
      // carry these ids throws ClassCastException here.
      return new FragmentHome2Binding((RelativeLayout) rootView, barOverlay, home2FlAdView,
          home2RlAdLayout, ivCollect, ivOverlayHdArrow, ivOverlayImage, ivSelectVip, listOverlayHd,
          llCollect, llOverlayContainer, llOverlayHd, llOverlayIndex, tvOverlayDesc, tvOverlayHd,
          tvOverlayIndex, tvOverlayName, tvOverlayWatchNow, tvSelectTv, tvShare, viewPager2Home2,
          viewTouchOverlay);
    }
    // Runs only after a break. For example, if tvShare is absent, id still equals R.id.tvShare,
    // and getResourceName turns it into a name of the form package:id/tvShare for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch only other exception types will
    // not intercept a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
