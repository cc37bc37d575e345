/*
 * Gives typed access to the act_webview layout: a FrameLayout, a RelativeLayout, a TextView and a
 * WebView under a LinearLayout root. bind checks the four child ids in a fixed order,
 * flWebviewBack first and webview last. It builds the binding only when all four are present, and
 * reports the first absent one by name in a NullPointerException. The inflate overloads differ
 * only in whether a parent supplies layout params and receives the root.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class ActWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flWebviewBack;

  @NonNull
  public final RelativeLayout rlWebviewTop;

  @NonNull
  public final TextView tvWebviewTitle;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, where every argument has passed a null check.
   */
  private ActWebviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flWebviewBack,
      @NonNull RelativeLayout rlWebviewTop, @NonNull TextView tvWebviewTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.flWebviewBack = flWebviewBack;
    this.rlWebviewTop = rlWebviewTop;
    this.tvWebviewTitle = tvWebviewTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.flWebviewBack;
      FrameLayout flWebviewBack = ViewBindings.findChildViewById(rootView, id);
      if (flWebviewBack == null) {
        break missingId;
      }

      id = R.id.rlWebviewTop;
      RelativeLayout rlWebviewTop = ViewBindings.findChildViewById(rootView, id);
      if (rlWebviewTop == null) {
        break missingId;
      }

      id = R.id.tvWebviewTitle;
      TextView tvWebviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebviewTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      // Looked up last, so if an earlier view is also missing, the error names that earlier view
      // instead.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActWebviewBinding((LinearLayout) rootView, flWebviewBack, rlWebviewTop,
          tvWebviewTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
