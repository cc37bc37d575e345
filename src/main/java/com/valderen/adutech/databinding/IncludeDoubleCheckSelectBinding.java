/*
 * Binds include_double_check_select: a RelativeLayout root with six required children, two each of
 * ImageView, RelativeLayout and TextView. inflate creates the tree and passes its root to bind.
 * bind finds every id in order and either returns a binding with all six fields set or throws a
 * NullPointerException naming the first id that matched nothing.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#include_double_check_select}.
 */
public final class IncludeDoubleCheckSelectBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDoubleUnlock;

  @NonNull
  public final ImageView ivDoubleUnlockTip;

  @NonNull
  public final RelativeLayout rlDoubleUnlock;

  @NonNull
  public final RelativeLayout rlDoubleUnlockTip;

  @NonNull
  public final TextView tvDoubleUnlock;

  @NonNull
  public final TextView tvDoubleUnlockTip;

  private IncludeDoubleCheckSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDoubleUnlock,
      @NonNull ImageView ivDoubleUnlockTip,
      @NonNull RelativeLayout rlDoubleUnlock,
      @NonNull RelativeLayout rlDoubleUnlockTip,
      @NonNull TextView tvDoubleUnlock,
      @NonNull TextView tvDoubleUnlockTip) {
    this.rootView = rootView;
    this.ivDoubleUnlock = ivDoubleUnlock;
    this.ivDoubleUnlockTip = ivDoubleUnlockTip;
    this.rlDoubleUnlock = rlDoubleUnlock;
    this.rlDoubleUnlockTip = rlDoubleUnlockTip;
    this.tvDoubleUnlock = tvDoubleUnlock;
    this.tvDoubleUnlockTip = tvDoubleUnlockTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDoubleCheckSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since it is dereferenced to add the new
   * root.
   */
  @NonNull
  public static IncludeDoubleCheckSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout's own layout attributes be resolved
    // against the parent while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.include_double_check_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDoubleCheckSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and the first null breaks out with id naming it. For example,
      // a missing tv_double_unlock leaves id at R.id.tv_double_unlock after four successful finds.
      id = R.id.iv_double_unlock;
      ImageView ivDoubleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleUnlock == null) {
        break missingId;
      }

      id = R.id.iv_double_unlock_tip;
      ImageView ivDoubleUnlockTip = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleUnlockTip == null) {
        break missingId;
      }

      id = R.id.rl_double_unlock;
      RelativeLayout rlDoubleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (rlDoubleUnlock == null) {
        break missingId;
      }

      id = R.id.rl_double_unlock_tip;
      RelativeLayout rlDoubleUnlockTip = ViewBindings.findChildViewById(rootView, id);
      if (rlDoubleUnlockTip == null) {
        break missingId;
      }

      id = R.id.tv_double_unlock;
      TextView tvDoubleUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleUnlock == null) {
        break missingId;
      }

      id = R.id.tv_double_unlock_tip;
      TextView tvDoubleUnlockTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleUnlockTip == null) {
        break missingId;
      }

      // A root other than RelativeLayout fails this cast with ClassCastException.
      return new IncludeDoubleCheckSelectBinding((RelativeLayout) rootView, ivDoubleUnlock,
          ivDoubleUnlockTip, rlDoubleUnlock, rlDoubleUnlockTip, tvDoubleUnlock, tvDoubleUnlockTip);
    }
    // Turns the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
