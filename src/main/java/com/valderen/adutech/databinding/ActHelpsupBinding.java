package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#act_helpsup}.
 */
public final class ActHelpsupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final IncludeHelpSupBtnBinding includeUsernameCopy;

  @NonNull
  public final ImageView ivHelpsupSelectCancel;

  @NonNull
  public final LinearLayout llHelpSup;

  @NonNull
  public final LinearLayout llHelpSupLay;

  @NonNull
  public final RelativeLayout rlHelpsupSelect;

  @NonNull
  public final RecyclerView rvHelpsupSelect;

  @NonNull
  public final TextView tvHelpSupSelecter;

  @NonNull
  public final TextView tvUsernameId;

  private ActHelpsupBinding(@NonNull LinearLayout rootView,
      @NonNull PublicTitleBinding includeLayout,
      @NonNull IncludeHelpSupBtnBinding includeUsernameCopy,
      @NonNull ImageView ivHelpsupSelectCancel,
      @NonNull LinearLayout llHelpSup,
      @NonNull LinearLayout llHelpSupLay,
      @NonNull RelativeLayout rlHelpsupSelect,
      @NonNull RecyclerView rvHelpsupSelect,
      @NonNull TextView tvHelpSupSelecter,
      @NonNull TextView tvUsernameId) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.includeUsernameCopy = includeUsernameCopy;
    this.ivHelpsupSelectCancel = ivHelpsupSelectCancel;
    this.llHelpSup = llHelpSup;
    this.llHelpSupLay = llHelpSupLay;
    this.rlHelpsupSelect = rlHelpsupSelect;
    this.rvHelpsupSelect = rvHelpsupSelect;
    this.tvHelpSupSelecter = tvHelpSupSelecter;
    this.tvUsernameId = tvUsernameId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHelpsupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHelpsupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_helpsup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHelpsupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.include_username_copy;
      View includeUsernameCopy = ViewBindings.findChildViewById(rootView, id);
      if (includeUsernameCopy == null) {
        break missingId;
      }
      IncludeHelpSupBtnBinding binding_includeUsernameCopy = IncludeHelpSupBtnBinding.bind(includeUsernameCopy);

      id = R.id.iv_helpsup_select_cancel;
      ImageView ivHelpsupSelectCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpsupSelectCancel == null) {
        break missingId;
      }

      id = R.id.ll_help_sup;
      LinearLayout llHelpSup = ViewBindings.findChildViewById(rootView, id);
      if (llHelpSup == null) {
        break missingId;
      }

      id = R.id.ll_help_sup_lay;
      LinearLayout llHelpSupLay = ViewBindings.findChildViewById(rootView, id);
      if (llHelpSupLay == null) {
        break missingId;
      }

      id = R.id.rl_helpsup_select;
      RelativeLayout rlHelpsupSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlHelpsupSelect == null) {
        break missingId;
      }

      id = R.id.rv_helpsup_select;
      RecyclerView rvHelpsupSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvHelpsupSelect == null) {
        break missingId;
      }

      id = R.id.tv_help_sup_selecter;
      TextView tvHelpSupSelecter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpSupSelecter == null) {
        break missingId;
      }

      id = R.id.tv_username_id;
      TextView tvUsernameId = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameId == null) {
        break missingId;
      }

      return new ActHelpsupBinding((LinearLayout) rootView, binding_includeLayout,
          binding_includeUsernameCopy, ivHelpsupSelectCancel, llHelpSup, llHelpSupLay,
          rlHelpsupSelect, rvHelpsupSelect, tvHelpSupSelecter, tvUsernameId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
