/*
 * Holds typed references to the views of the dialog_billing_vip layout, so callers can reach them
 * without doing their own id lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves every required child in a fixed order, wraps the week, year and title
 * includes in their own binding objects, and hands everything to the private constructor. A
 * binding is therefore only ever created whole: either every field is non-null or bind throws.
 * Instances are immutable once built and share no state.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class DialogBillingVipBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout to
   * match the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout includeDialogBillingVipUnderline;

  /**
   * The week and year rows are two separate ItemBillingBinding instances, each wrapping a
   * different included root, so each field reaches only the children of its own include.
   */
  @NonNull
  public final ItemBillingBinding includeDialogBillingVipWeek;

  @NonNull
  public final ItemBillingBinding includeDialogBillingVipYear;

  @NonNull
  public final PublicTitleBinding includeDialogTitle;

  @NonNull
  public final LinearLayout llDialogBillingBtn;

  @NonNull
  public final LinearLayout llDialogBillingLay;

  @NonNull
  public final LinearLayout llDialogBillingUserManual;

  @NonNull
  public final LinearLayout llDialogTopLayout;

  @NonNull
  public final RelativeLayout rlIncludeDialogBillingVip;

  @NonNull
  public final RelativeLayout rlIncludeDialogBillingVipBg;

  @NonNull
  public final TextView tvDialogBillingBtn;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogBillingVipBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout includeDialogBillingVipUnderline,
      @NonNull ItemBillingBinding includeDialogBillingVipWeek,
      @NonNull ItemBillingBinding includeDialogBillingVipYear,
      @NonNull PublicTitleBinding includeDialogTitle, @NonNull LinearLayout llDialogBillingBtn,
      @NonNull LinearLayout llDialogBillingLay,
      @NonNull LinearLayout llDialogBillingUserManual,
      @NonNull LinearLayout llDialogTopLayout,
      @NonNull RelativeLayout rlIncludeDialogBillingVip,
      @NonNull RelativeLayout rlIncludeDialogBillingVipBg, @NonNull TextView tvDialogBillingBtn) {
    this.rootView = rootView;
    this.includeDialogBillingVipUnderline = includeDialogBillingVipUnderline;
    this.includeDialogBillingVipWeek = includeDialogBillingVipWeek;
    this.includeDialogBillingVipYear = includeDialogBillingVipYear;
    this.includeDialogTitle = includeDialogTitle;
    this.llDialogBillingBtn = llDialogBillingBtn;
    this.llDialogBillingLay = llDialogBillingLay;
    this.llDialogBillingUserManual = llDialogBillingUserManual;
    this.llDialogTopLayout = llDialogTopLayout;
    this.rlIncludeDialogBillingVip = rlIncludeDialogBillingVip;
    this.rlIncludeDialogBillingVipBg = rlIncludeDialogBillingVipBg;
    this.tvDialogBillingBtn = tvDialogBillingBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root's layout_ attributes are not turned into layout params, and
   * nothing is attached until the caller adds the root somewhere.
   */
  @NonNull
  public static DialogBillingVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillingVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Inflating with attach true would return the parent instead of the layout root that bind
    // needs, so attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_billing_vip, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillingVipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the resource id
    // just tried. Only a full pass through all checks reaches the return.
    missingId: {
      id = R.id.include_dialog_billing_vip_underline;
      FrameLayout includeDialogBillingVipUnderline = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogBillingVipUnderline == null) {
        break missingId;
      }

      id = R.id.include_dialog_billing_vip_week;
      View includeDialogBillingVipWeek = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogBillingVipWeek == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, so any failure inside
      // ItemBillingBinding.bind happens before the remaining ids here are checked.
      ItemBillingBinding binding_includeDialogBillingVipWeek = ItemBillingBinding.bind(includeDialogBillingVipWeek);

      id = R.id.include_dialog_billing_vip_year;
      View includeDialogBillingVipYear = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogBillingVipYear == null) {
        break missingId;
      }
      ItemBillingBinding binding_includeDialogBillingVipYear = ItemBillingBinding.bind(includeDialogBillingVipYear);

      id = R.id.include_dialog_title;
      View includeDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogTitle == null) {
        break missingId;
      }
      PublicTitleBinding binding_includeDialogTitle = PublicTitleBinding.bind(includeDialogTitle);

      id = R.id.ll_dialog_billing_btn;
      LinearLayout llDialogBillingBtn = ViewBindings.findChildViewById(rootView, id);
      if (llDialogBillingBtn == null) {
        break missingId;
      }

      id = R.id.ll_dialog_billing_lay;
      LinearLayout llDialogBillingLay = ViewBindings.findChildViewById(rootView, id);
      if (llDialogBillingLay == null) {
        break missingId;
      }

      id = R.id.ll_dialog_billing_user_manual;
      LinearLayout llDialogBillingUserManual = ViewBindings.findChildViewById(rootView, id);
      if (llDialogBillingUserManual == null) {
        break missingId;
      }

      id = R.id.ll_dialog_top_layout;
      LinearLayout llDialogTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDialogTopLayout == null) {
        break missingId;
      }

      id = R.id.rl_include_dialog_billing_vip;
      RelativeLayout rlIncludeDialogBillingVip = ViewBindings.findChildViewById(rootView, id);
      if (rlIncludeDialogBillingVip == null) {
        break missingId;
      }

      id = R.id.rl_include_dialog_billing_vip_bg;
      RelativeLayout rlIncludeDialogBillingVipBg = ViewBindings.findChildViewById(rootView, id);
      if (rlIncludeDialogBillingVipBg == null) {
        break missingId;
      }

      id = R.id.tv_dialog_billing_btn;
      TextView tvDialogBillingBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogBillingBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. A root of another type ends in
      // ClassCastException even when every child was found.
      return new DialogBillingVipBinding((RelativeLayout) rootView,
          includeDialogBillingVipUnderline, binding_includeDialogBillingVipWeek,
          binding_includeDialogBillingVipYear, binding_includeDialogTitle, llDialogBillingBtn,
          llDialogBillingLay, llDialogBillingUserManual, llDialogTopLayout,
          rlIncludeDialogBillingVip, rlIncludeDialogBillingVipBg, tvDialogBillingBtn);
    }
    // Example: if only tv_dialog_billing_btn is absent, all earlier checks pass, id holds that id,
    // and the message ends with its full name in the form package:id/tv_dialog_billing_btn. If
    // several views are absent, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
