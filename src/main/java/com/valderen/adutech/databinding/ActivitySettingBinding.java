/*
 * Binds the activity_setting layout: a MaterialButton, three LinearLayout children and an included
 * title block. bind walks the five ids in a fixed order and wraps include_layout in a
 * PublicTitleBinding once it is found. It throws a NullPointerException naming the first id that
 * has no view. inflate reaches the same checks after creating the tree, so getting an instance
 * either yields a complete binding or throws.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valderen.adutech.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSettingLogout;

  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final LinearLayout llHome4BillingInfo;

  @NonNull
  public final LinearLayout llHome4Privacy;

  @NonNull
  public final LinearLayout llSettingDeleteAccount;

  /**
   * Private; bind is the only caller, so each argument has already been null-checked.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSettingLogout, @NonNull PublicTitleBinding includeLayout,
      @NonNull LinearLayout llHome4BillingInfo, @NonNull LinearLayout llHome4Privacy,
      @NonNull LinearLayout llSettingDeleteAccount) {
    this.rootView = rootView;
    this.btnSettingLogout = btnSettingLogout;
    this.includeLayout = includeLayout;
    this.llHome4BillingInfo = llHome4BillingInfo;
    this.llHome4Privacy = llHome4Privacy;
    this.llSettingDeleteAccount = llSettingDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, suppose btn_setting_logout and include_layout resolve but llHome4BillingInfo
    // does not. The block is then left with id set to R.id.llHome4BillingInfo, and llHome4Privacy
    // and ll_setting_delete_account are never looked up.
    missingId: {
      id = R.id.btn_setting_logout;
      MaterialButton btnSettingLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingLogout == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.llHome4BillingInfo;
      LinearLayout llHome4BillingInfo = ViewBindings.findChildViewById(rootView, id);
      if (llHome4BillingInfo == null) {
        break missingId;
      }

      id = R.id.llHome4Privacy;
      LinearLayout llHome4Privacy = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Privacy == null) {
        break missingId;
      }

      // Last lookup; its id is reported only when all four earlier views were found.
      id = R.id.ll_setting_delete_account;
      LinearLayout llSettingDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (llSettingDeleteAccount == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, btnSettingLogout,
          binding_includeLayout, llHome4BillingInfo, llHome4Privacy, llSettingDeleteAccount);
    }
    // The name comes from the root's Resources, so the message shows the id's resource name
    // instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
