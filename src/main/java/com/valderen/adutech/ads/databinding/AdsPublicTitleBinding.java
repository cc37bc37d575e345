/*
 * Holds typed references to the ads_public_title layout: a RelativeLayout root that is also the
 * toolbar field, two RelativeLayout children and two TextViews. As in the other bindings, the
 * inflate methods inflate unattached, add the root to a parent only when asked, and call bind.
 * bind checks the four children in order and throws a NullPointerException naming the first id not
 * found. AdsActBrowseBinding.bind also calls bind on the included title view.
 */
package com.valderen.adutech.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.ads.R;

public final class AdsPublicTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flBack;

  @NonNull
  public final RelativeLayout flTick;

  /**
   * This is the same object as rootView, so changing its layout params changes where the whole
   * title bar sits in its parent.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  private AdsPublicTitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout flBack,
      @NonNull RelativeLayout flTick, @NonNull RelativeLayout toolbar, @NonNull TextView tvEdit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.flTick = flTick;
    this.toolbar = toolbar;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsPublicTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsPublicTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.ads_public_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsPublicTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.flBack;
      RelativeLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.flTick;
      RelativeLayout flTick = ViewBindings.findChildViewById(rootView, id);
      if (flTick == null) {
        break missingId;
      }

      // The toolbar is not looked up by id. It is the root itself, so it can never be reported
      // missing.
      RelativeLayout toolbar = (RelativeLayout) rootView;

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the toolbar.
      return new AdsPublicTitleBinding((RelativeLayout) rootView, flBack, flTick, toolbar, tvEdit,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
