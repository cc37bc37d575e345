/*
 * Wraps the layout_no_data layout. inflate creates the tree and hands its root to bind, which
 * finds two TextViews by id and stores them with the LinearLayout root. The llNoDataContainer
 * field is not looked up; it is the root itself, so it and getRoot return the same view.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#layout_no_data}.
 */
public final class LayoutNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNodata;

  @NonNull
  public final LinearLayout llNoDataContainer;

  @NonNull
  public final TextView tvNodataTip;

  private LayoutNoDataBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNodata,
      @NonNull LinearLayout llNoDataContainer, @NonNull TextView tvNodataTip) {
    this.rootView = rootView;
    this.btnNodata = btnNodata;
    this.llNoDataContainer = llNoDataContainer;
    this.tvNodataTip = tvNodataTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing view, so if btnNodata is absent, tvNodataTip is never
      // searched and the message names btnNodata.
      id = R.id.btnNodata;
      TextView btnNodata = ViewBindings.findChildViewById(rootView, id);
      if (btnNodata == null) {
        break missingId;
      }

      // The container is the root view, cast without a lookup, so this step cannot break out of
      // the block.
      LinearLayout llNoDataContainer = (LinearLayout) rootView;

      id = R.id.tvNodataTip;
      TextView tvNodataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNodataTip == null) {
        break missingId;
      }

      return new LayoutNoDataBinding((LinearLayout) rootView, btnNodata, llNoDataContainer,
          tvNodataTip);
    }
    // id names the view whose lookup returned null when the block was left, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
