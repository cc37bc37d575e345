/*
 * Binds the act_play layout, a ConstraintLayout root, to 34 typed child-view fields: a SeekBar,
 * frame and linear layouts, image views, RecyclerViews, a ViewPager2, a TouchInterceptFrameLayout,
 * text views and plain views. The two inflate methods inflate act_play without letting the
 * inflater attach it, add it to a parent if asked, and then call bind. bind resolves every id in a
 * fixed sequence and stops at the first one missing, throwing with that id's resource name, so a
 * constructed binding always has every field set. The fields are public and final, so callers read
 * them directly and cannot reassign them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valderen.adutech.R;
import com.valderen.adutech.view.TouchInterceptFrameLayout;

public final class ActPlayBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a ConstraintLayout, so callers need no cast to use
   * ConstraintLayout-specific methods.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field, this is non-null once construction succeeds, because bind returns
   * only after checking each lookup.
   */
  @NonNull
  public final SeekBar barOverlay;

  @NonNull
  public final FrameLayout flAdView;

  @NonNull
  public final FrameLayout flBannerHome2;

  @NonNull
  public final FrameLayout flOverlayIndexClose;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivNewplayResolutionCancel;

  @NonNull
  public final ImageView ivOverlayImage;

  @NonNull
  public final ImageView ivOverlayIndexImage;

  @NonNull
  public final ImageView ivSelectVip;

  /**
   * listOverlayHd and listOverlayIndex are RecyclerViews, like rvNewplayResolution. The declared
   * field type, not the name, decides what the lookup result is cast to.
   */
  @NonNull
  public final RecyclerView listOverlayHd;

  @NonNull
  public final RecyclerView listOverlayIndex;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llOverlayContainer;

  @NonNull
  public final LinearLayout llOverlayIndexContainer;

  @NonNull
  public final LinearLayout llOverlayIndexTotal;

  @NonNull
  public final LinearLayout llPlayConfig;

  @NonNull
  public final LinearLayout llRightCollectSelect;

  @NonNull
  public final RelativeLayout rlAdLayout;

  @NonNull
  public final RelativeLayout rlDownload;

  @NonNull
  public final RelativeLayout rlNewplayResolution;

  @NonNull
  public final RecyclerView rvNewplayResolution;

  /**
   * The lookup result is cast to this class, so the view at tifl_newplay must be a
   * TouchInterceptFrameLayout or a subclass of it.
   */
  @NonNull
  public final TouchInterceptFrameLayout tiflNewplay;

  @NonNull
  public final TextView tvNewplayResolutionTitle;

  @NonNull
  public final TextView tvOverlayIndexDesc;

  @NonNull
  public final TextView tvOverlayIndexName;

  @NonNull
  public final TextView tvOverlayName;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvSelectTv;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSpeed;

  /**
   * viewPlayTop and viewTouchOverlay are typed as plain View, so any widget class placed at those
   * ids satisfies bind.
   */
  @NonNull
  public final View viewPlayTop;

  @NonNull
  public final View viewTouchOverlay;

  @NonNull
  public final ViewPager2 vp2Newplay;

  /**
   * Takes its arguments in field order and does no checks of its own. It is private and is reached
   * only from bind, after all 34 lookups have succeeded.
   */
  private ActPlayBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar barOverlay,
      @NonNull FrameLayout flAdView, @NonNull FrameLayout flBannerHome2,
      @NonNull FrameLayout flOverlayIndexClose, @NonNull ImageView ivCollect,
      @NonNull ImageView ivDownload, @NonNull ImageView ivNewplayResolutionCancel,
      @NonNull ImageView ivOverlayImage, @NonNull ImageView ivOverlayIndexImage,
      @NonNull ImageView ivSelectVip, @NonNull RecyclerView listOverlayHd,
      @NonNull RecyclerView listOverlayIndex, @NonNull LinearLayout llCollect,
      @NonNull LinearLayout llOverlayContainer, @NonNull LinearLayout llOverlayIndexContainer,
      @NonNull LinearLayout llOverlayIndexTotal, @NonNull LinearLayout llPlayConfig,
      @NonNull LinearLayout llRightCollectSelect, @NonNull RelativeLayout rlAdLayout,
      @NonNull RelativeLayout rlDownload, @NonNull RelativeLayout rlNewplayResolution,
      @NonNull RecyclerView rvNewplayResolution, @NonNull TouchInterceptFrameLayout tiflNewplay,
      @NonNull TextView tvNewplayResolutionTitle, @NonNull TextView tvOverlayIndexDesc,
      @NonNull TextView tvOverlayIndexName, @NonNull TextView tvOverlayName,
      @NonNull TextView tvResolution, @NonNull TextView tvSelectTv, @NonNull TextView tvShare,
      @NonNull TextView tvSpeed, @NonNull View viewPlayTop, @NonNull View viewTouchOverlay,
      @NonNull ViewPager2 vp2Newplay) {
    this.rootView = rootView;
    this.barOverlay = barOverlay;
    this.flAdView = flAdView;
    this.flBannerHome2 = flBannerHome2;
    this.flOverlayIndexClose = flOverlayIndexClose;
    this.ivCollect = ivCollect;
    this.ivDownload = ivDownload;
    this.ivNewplayResolutionCancel = ivNewplayResolutionCancel;
    this.ivOverlayImage = ivOverlayImage;
    this.ivOverlayIndexImage = ivOverlayIndexImage;
    this.ivSelectVip = ivSelectVip;
    this.listOverlayHd = listOverlayHd;
    this.listOverlayIndex = listOverlayIndex;
    this.llCollect = llCollect;
    this.llOverlayContainer = llOverlayContainer;
    this.llOverlayIndexContainer = llOverlayIndexContainer;
    this.llOverlayIndexTotal = llOverlayIndexTotal;
    this.llPlayConfig = llPlayConfig;
    this.llRightCollectSelect = llRightCollectSelect;
    this.rlAdLayout = rlAdLayout;
    this.rlDownload = rlDownload;
    this.rlNewplayResolution = rlNewplayResolution;
    this.rvNewplayResolution = rvNewplayResolution;
    this.tiflNewplay = tiflNewplay;
    this.tvNewplayResolutionTitle = tvNewplayResolutionTitle;
    this.tvOverlayIndexDesc = tvOverlayIndexDesc;
    this.tvOverlayIndexName = tvOverlayIndexName;
    this.tvOverlayName = tvOverlayName;
    this.tvResolution = tvResolution;
    this.tvSelectTv = tvSelectTv;
    this.tvShare = tvShare;
    this.tvSpeed = tvSpeed;
    this.viewPlayTop = viewPlayTop;
    this.viewTouchOverlay = viewTouchOverlay;
    this.vp2Newplay = vp2Newplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call. The binding holds references to the root and to every
    // child, so keeping the binding keeps the whole view tree reachable.
    return rootView;
  }

  @NonNull
  public static ActPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root has no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent only supplies layout params here. Because attachToRoot is false, inflate
    // returns the act_play root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.act_play, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException after
      // inflating but before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all the ids. The lookups search beneath rootView, and
   * the root itself must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static ActPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ids are checked in the order listed, which matches the field order. If both barOverlay and
    // vp2_newplay are absent, the message names barOverlay, because its check runs first and
    // breaks out before vp2_newplay is searched.
    missingId: {
      id = R.id.barOverlay;
      // findChildViewById returns a generic type, so the cast to SeekBar happens at this
      // assignment. A view of another class at this id throws ClassCastException here, not the
      // missing-view NullPointerException.
      SeekBar barOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barOverlay == null) {
        break missingId;
      }

      id = R.id.flAdView;
      FrameLayout flAdView = ViewBindings.findChildViewById(rootView, id);
      if (flAdView == null) {
        break missingId;
      }

      id = R.id.flBannerHome2;
      FrameLayout flBannerHome2 = ViewBindings.findChildViewById(rootView, id);
      if (flBannerHome2 == null) {
        break missingId;
      }

      id = R.id.flOverlayIndexClose;
      FrameLayout flOverlayIndexClose = ViewBindings.findChildViewById(rootView, id);
      if (flOverlayIndexClose == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_newplay_resolution_cancel;
      ImageView ivNewplayResolutionCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivNewplayResolutionCancel == null) {
        break missingId;
      }

      id = R.id.ivOverlayImage;
      ImageView ivOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayImage == null) {
        break missingId;
      }

      id = R.id.ivOverlayIndexImage;
      ImageView ivOverlayIndexImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayIndexImage == null) {
        break missingId;
      }

      id = R.id.ivSelectVip;
      ImageView ivSelectVip = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVip == null) {
        break missingId;
      }

      // Same cast rule as above: a view at listOverlayHd that is not a RecyclerView fails with
      // ClassCastException, and the missing-view message is never built.
      id = R.id.listOverlayHd;
      RecyclerView listOverlayHd = ViewBindings.findChildViewById(rootView, id);
      if (listOverlayHd == null) {
        break missingId;
      }

      id = R.id.listOverlayIndex;
      RecyclerView listOverlayIndex = ViewBindings.findChildViewById(rootView, id);
      if (listOverlayIndex == null) {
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

      id = R.id.llOverlayIndexContainer;
      LinearLayout llOverlayIndexContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayIndexContainer == null) {
        break missingId;
      }

      id = R.id.llOverlayIndexTotal;
      LinearLayout llOverlayIndexTotal = ViewBindings.findChildViewById(rootView, id);
      if (llOverlayIndexTotal == null) {
        break missingId;
      }

      id = R.id.llPlayConfig;
      LinearLayout llPlayConfig = ViewBindings.findChildViewById(rootView, id);
      if (llPlayConfig == null) {
        break missingId;
      }

      id = R.id.ll_right_collect_select;
      LinearLayout llRightCollectSelect = ViewBindings.findChildViewById(rootView, id);
      if (llRightCollectSelect == null) {
        break missingId;
      }

      id = R.id.rlAdLayout;
      RelativeLayout rlAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAdLayout == null) {
        break missingId;
      }

      id = R.id.rlDownload;
      RelativeLayout rlDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlDownload == null) {
        break missingId;
      }

      // The rl_newplay_resolution, rv_newplay_resolution and tv_newplay_resolution_title lookups
      // are separate checks. bind only requires each to exist somewhere beneath the root, not to
      // be nested inside one another.
      id = R.id.rl_newplay_resolution;
      RelativeLayout rlNewplayResolution = ViewBindings.findChildViewById(rootView, id);
      if (rlNewplayResolution == null) {
        break missingId;
      }

      id = R.id.rv_newplay_resolution;
      RecyclerView rvNewplayResolution = ViewBindings.findChildViewById(rootView, id);
      if (rvNewplayResolution == null) {
        break missingId;
      }

      id = R.id.tifl_newplay;
      // The cast to TouchInterceptFrameLayout happens here, so this step checks the custom class
      // as well as the id's presence.
      TouchInterceptFrameLayout tiflNewplay = ViewBindings.findChildViewById(rootView, id);
      if (tiflNewplay == null) {
        break missingId;
      }

      id = R.id.tv_newplay_resolution_title;
      TextView tvNewplayResolutionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewplayResolutionTitle == null) {
        break missingId;
      }

      id = R.id.tvOverlayIndexDesc;
      TextView tvOverlayIndexDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayIndexDesc == null) {
        break missingId;
      }

      id = R.id.tvOverlayIndexName;
      TextView tvOverlayIndexName = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayIndexName == null) {
        break missingId;
      }

      id = R.id.tvOverlayName;
      TextView tvOverlayName = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayName == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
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

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.viewPlayTop;
      View viewPlayTop = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayTop == null) {
        break missingId;
      }

      // Lookup is by id only. bind does not check where view_touch_overlay sits in the hierarchy
      // or in drawing order relative to tifl_newplay.
      id = R.id.view_touch_overlay;
      View viewTouchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewTouchOverlay == null) {
        break missingId;
      }

      id = R.id.vp2_newplay;
      ViewPager2 vp2Newplay = ViewBindings.findChildViewById(rootView, id);
      if (vp2Newplay == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only in this last step, so a root of another type is
      // detected after every child id has been found, and it throws ClassCastException.
      return new ActPlayBinding((ConstraintLayout) rootView, barOverlay, flAdView, flBannerHome2,
          flOverlayIndexClose, ivCollect, ivDownload, ivNewplayResolutionCancel, ivOverlayImage,
          ivOverlayIndexImage, ivSelectVip, listOverlayHd, listOverlayIndex, llCollect,
          llOverlayContainer, llOverlayIndexContainer, llOverlayIndexTotal, llPlayConfig,
          llRightCollectSelect, rlAdLayout, rlDownload, rlNewplayResolution, rvNewplayResolution,
          tiflNewplay, tvNewplayResolutionTitle, tvOverlayIndexDesc, tvOverlayIndexName,
          tvOverlayName, tvResolution, tvSelectTv, tvShare, tvSpeed, viewPlayTop, viewTouchOverlay,
          vp2Newplay);
    }
    // For example, a missing vp2_newplay yields "Missing required view with ID:
    // com.valderen.adutech:id/vp2_newplay". Resource names keep the XML spelling, so ids such as
    // ll_right_collect_select differ from their camelCase fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
