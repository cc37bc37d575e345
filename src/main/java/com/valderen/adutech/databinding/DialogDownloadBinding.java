/*
 * Binds the dialog_download layout: a shared title include, a loading image and a RecyclerView.
 * inflate produces the tree and hands it to bind, which checks the three ids in order and wraps
 * the title include in PublicTitleBinding. bind returns the binding only when everything is
 * present; otherwise it throws, naming the first missing id.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same PublicTitleBinding type as the VIP dialog's title, so code that takes a
   * PublicTitleBinding can be given either dialog's title.
   */
  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final ImageView ivDialogLoading;

  @NonNull
  public final RecyclerView rvDialogDownload;

  private DialogDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull PublicTitleBinding includeLayout, @NonNull ImageView ivDialogLoading,
      @NonNull RecyclerView rvDialogDownload) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.ivDialogLoading = ivDialogLoading;
    this.rvDialogDownload = rvDialogDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the LinearLayout root. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // If the title include is missing, the checks never reach iv_dialog_loading, so the error
      // names include_layout even when later views are also absent.
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.iv_dialog_loading;
      ImageView ivDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLoading == null) {
        break missingId;
      }

      id = R.id.rv_dialog_download;
      RecyclerView rvDialogDownload = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogDownload == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new DialogDownloadBinding((LinearLayout) rootView, binding_includeLayout,
          ivDialogLoading, rvDialogDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
