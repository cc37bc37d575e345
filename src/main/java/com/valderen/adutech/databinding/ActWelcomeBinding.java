/*
 * Binds the act_welcome layout, whose root is a ConstraintLayout, to one image view and two text
 * views. inflate creates the tree, and bind resolves ivWelcome, tvWelcomeProgress and tvWelcomeTip
 * in that order. It stops at the first id with no matching view and throws with that id's resource
 * name. No nested binding is involved, so every field is a direct view reference.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class ActWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWelcome;

  @NonNull
  public final TextView tvWelcomeProgress;

  @NonNull
  public final TextView tvWelcomeTip;

  private ActWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWelcome,
      @NonNull TextView tvWelcomeProgress, @NonNull TextView tvWelcomeTip) {
    this.rootView = rootView;
    this.ivWelcome = ivWelcome;
    this.tvWelcomeProgress = tvWelcomeProgress;
    this.tvWelcomeTip = tvWelcomeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.act_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.ivWelcome;
      ImageView ivWelcome = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcome == null) {
        break missingId;
      }

      id = R.id.tvWelcomeProgress;
      TextView tvWelcomeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeProgress == null) {
        break missingId;
      }

      id = R.id.tvWelcomeTip;
      TextView tvWelcomeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeTip == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views. The cast needs a ConstraintLayout
      // root.
      return new ActWelcomeBinding((ConstraintLayout) rootView, ivWelcome, tvWelcomeProgress,
          tvWelcomeTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
