/*
 * Binds the player_overlay_for_stream layout directly inside a caller-supplied parent. inflate
 * adds the layout's views to that parent and then binds the parent itself, so getRoot returns the
 * parent rather than a view created here. bind looks up nine required children by id (a SeekBar,
 * three ImageViews, two LinearLayouts and three TextViews) and throws on the first one missing.
 * Because the root is kept as a plain View, bind accepts any view that holds these ids and does no
 * cast.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#player_overlay_for_stream}.
 */
public final class PlayerOverlayForStreamBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever view was bound, which for inflate is the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SeekBar barOverlay;

  @NonNull
  public final ImageView ivOverlayHdArrow;

  @NonNull
  public final ImageView ivOverlayImage;

  @NonNull
  public final ImageView ivOverlayIndexArrow;

  @NonNull
  public final LinearLayout llOverlayHd;

  @NonNull
  public final LinearLayout llOverlayIndex;

  @NonNull
  public final TextView tvOverlayHd;

  @NonNull
  public final TextView tvOverlayIndex;

  @NonNull
  public final TextView tvOverlayName;

  private PlayerOverlayForStreamBinding(@NonNull View rootView, @NonNull SeekBar barOverlay,
      @NonNull ImageView ivOverlayHdArrow, @NonNull ImageView ivOverlayImage,
      @NonNull ImageView ivOverlayIndexArrow, @NonNull LinearLayout llOverlayHd,
      @NonNull LinearLayout llOverlayIndex, @NonNull TextView tvOverlayHd,
      @NonNull TextView tvOverlayIndex, @NonNull TextView tvOverlayName) {
    this.rootView = rootView;
    this.barOverlay = barOverlay;
    this.ivOverlayHdArrow = ivOverlayHdArrow;
    this.ivOverlayImage = ivOverlayImage;
    this.ivOverlayIndexArrow = ivOverlayIndexArrow;
    this.llOverlayHd = llOverlayHd;
    this.llOverlayIndex = llOverlayIndex;
    this.tvOverlayHd = tvOverlayHd;
    this.tvOverlayIndex = tvOverlayIndex;
    this.tvOverlayName = tvOverlayName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayForStreamBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs before inflation, so a null parent throws with a message naming the
    // parameter instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so there is no
    // attachToParent option and no separate addView.
    inflater.inflate(R.layout.player_overlay_for_stream, parent);
    // Binding the parent means all lookups search below parent, not below a single inflated root.
    return bind(parent);
  }

  @NonNull
  public static PlayerOverlayForStreamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each search, so a break reports the first missing view in this order.
      // For example, if barOverlay is found but ivOverlayHdArrow is not, the message names
      // ivOverlayHdArrow and the remaining seven are never searched.
      id = R.id.barOverlay;
      SeekBar barOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barOverlay == null) {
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

      id = R.id.ivOverlayIndexArrow;
      ImageView ivOverlayIndexArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayIndexArrow == null) {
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

      return new PlayerOverlayForStreamBinding(rootView, barOverlay, ivOverlayHdArrow,
          ivOverlayImage, ivOverlayIndexArrow, llOverlayHd, llOverlayIndex, tvOverlayHd,
          tvOverlayIndex, tvOverlayName);
    }
    // id holds the failing lookup's id, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
