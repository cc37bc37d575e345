/*
 * Binds the activity_login layout to its SignInButton and an included title block. bind finds
 * btn_login_google, then include_layout, and wraps the latter in a PublicTitleBinding. If either
 * is absent, it throws a NullPointerException naming that id. Both inflate overloads route through
 * bind, so inflating and binding an existing tree apply the same checks.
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

import com.google.android.gms.common.SignInButton;
import com.valderen.adutech.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SignInButton btnLoginGoogle;

  /**
   * Uses the same include_layout id and PublicTitleBinding type as the speed and setting bindings,
   * so title views are reached the same way on each.
   */
  @NonNull
  public final PublicTitleBinding includeLayout;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull SignInButton btnLoginGoogle, @NonNull PublicTitleBinding includeLayout) {
    this.rootView = rootView;
    this.btnLoginGoogle = btnLoginGoogle;
    this.includeLayout = includeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false, so it only shapes the root's layout params.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_login_google;
      SignInButton btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Wrapped after the null check, so a missing include shows up as include_layout in the
      // error.
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      return new ActivityLoginBinding((LinearLayout) rootView, btnLoginGoogle,
          binding_includeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
