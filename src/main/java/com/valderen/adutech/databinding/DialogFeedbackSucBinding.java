/*
 * Binds the dialog_feedback_suc layout: a RelativeLayout root holding a close ImageView and an
 * inner RelativeLayout. inflate builds the tree and calls bind. bind finds both children in order
 * and returns a binding, or throws a NullPointerException naming the first absent id.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class DialogFeedbackSucBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDialogFeedbackClose;

  @NonNull
  public final RelativeLayout rlDialogFeedback;

  private DialogFeedbackSucBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDialogFeedbackClose, @NonNull RelativeLayout rlDialogFeedback) {
    this.rootView = rootView;
    this.ivDialogFeedbackClose = ivDialogFeedbackClose;
    this.rlDialogFeedback = rlDialogFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackSucBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackSucBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. When attachToParent is true, the
    // root is added to the parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_feedback_suc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackSucBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_dialog_feedback_close;
      ImageView ivDialogFeedbackClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogFeedbackClose == null) {
        break missingId;
      }

      // If only rl_dialog_feedback is missing, the close image check passes and the error names
      // rl_dialog_feedback.
      id = R.id.rl_dialog_feedback;
      RelativeLayout rlDialogFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogFeedback == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new DialogFeedbackSucBinding((RelativeLayout) rootView, ivDialogFeedbackClose,
          rlDialogFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
