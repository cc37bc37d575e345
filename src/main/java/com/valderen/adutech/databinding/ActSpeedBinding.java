/*
 * Wraps the act_speed layout, exposing a FrameLayout, a RecyclerView and an included title block
 * as typed fields. inflate builds the view tree and hands it to bind. bind looks up fl_native,
 * include_layout and listSpeed in that order and throws on the first one it cannot find. The
 * included view is turned into a PublicTitleBinding, so its own children are reached through
 * includeLayout.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class ActSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final RecyclerView listSpeed;

  private ActSpeedBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flNative,
      @NonNull PublicTitleBinding includeLayout, @NonNull RecyclerView listSpeed) {
    this.rootView = rootView;
    this.flNative = flNative;
    this.includeLayout = includeLayout;
    this.listSpeed = listSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachment happens only through addView when attachToParent
    // is true. A null parent with true fails there.
    View root = inflater.inflate(R.layout.act_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fl_native;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Built only once the include is known to exist, so the missing-id path below reports
      // include_layout itself.
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.listSpeed;
      RecyclerView listSpeed = ViewBindings.findChildViewById(rootView, id);
      if (listSpeed == null) {
        break missingId;
      }

      return new ActSpeedBinding((LinearLayout) rootView, flNative, binding_includeLayout,
          listSpeed);
    }
    // id still holds the last value assigned, which belongs to the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
