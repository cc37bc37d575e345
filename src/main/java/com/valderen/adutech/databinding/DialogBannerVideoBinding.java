/*
 * Binds the dialog_banner_video layout, whose RelativeLayout root holds a RecyclerView, a Button,
 * an ImageView and a further RelativeLayout. bind resolves the four ids in the order
 * banner_video_dialog_banner, btn_dialog_bannervideo_confirm, iv_dialog_bannervideo_confirm,
 * rl_dialog_bannervideo_bg. It constructs the binding only if all four are present. A missing one
 * ends the search and is reported by resource name in a NullPointerException. The inflate
 * overloads create the tree, attach it to a parent only on request, and then call bind.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class DialogBannerVideoBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot as a RelativeLayout. It is separate from
   * rlDialogBannervideoBg, which is looked up by id under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bannerVideoDialogBanner;

  @NonNull
  public final Button btnDialogBannervideoConfirm;

  @NonNull
  public final ImageView ivDialogBannervideoConfirm;

  @NonNull
  public final RelativeLayout rlDialogBannervideoBg;

  private DialogBannerVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bannerVideoDialogBanner,
      @NonNull Button btnDialogBannervideoConfirm, @NonNull ImageView ivDialogBannervideoConfirm,
      @NonNull RelativeLayout rlDialogBannervideoBg) {
    this.rootView = rootView;
    this.bannerVideoDialogBanner = bannerVideoDialogBanner;
    this.btnDialogBannervideoConfirm = btnDialogBannervideoConfirm;
    this.ivDialogBannervideoConfirm = ivDialogBannervideoConfirm;
    this.rlDialogBannervideoBg = rlDialogBannervideoBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBannerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBannerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps a single path to bind in both
    // cases. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_banner_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBannerVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if banner_video_dialog_banner is found but btn_dialog_bannervideo_confirm is
    // not, id is left as R.id.btn_dialog_bannervideo_confirm and the last two lookups do not run.
    missingId: {
      id = R.id.banner_video_dialog_banner;
      RecyclerView bannerVideoDialogBanner = ViewBindings.findChildViewById(rootView, id);
      if (bannerVideoDialogBanner == null) {
        break missingId;
      }

      id = R.id.btn_dialog_bannervideo_confirm;
      Button btnDialogBannervideoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogBannervideoConfirm == null) {
        break missingId;
      }

      id = R.id.iv_dialog_bannervideo_confirm;
      ImageView ivDialogBannervideoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBannervideoConfirm == null) {
        break missingId;
      }

      id = R.id.rl_dialog_bannervideo_bg;
      RelativeLayout rlDialogBannervideoBg = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogBannervideoBg == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the four found views are stored as fields.
      return new DialogBannerVideoBinding((RelativeLayout) rootView, bannerVideoDialogBanner,
          btnDialogBannervideoConfirm, ivDialogBannervideoConfirm, rlDialogBannervideoBg);
    }
    // id is the one whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
