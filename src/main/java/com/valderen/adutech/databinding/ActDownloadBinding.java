package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * ViewBinding for {@link R.layout#act_download}.
 */
public final class ActDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final RelativeLayout rlSelectDownload;

  @NonNull
  public final RecyclerView rvListDownload;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvSelectDeleteDownload;

  @NonNull
  public final TextView tvSelectSelectAllDownload;

  private ActDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull PublicTitleBinding includeLayout,
      @NonNull RelativeLayout rlSelectDownload,
      @NonNull RecyclerView rvListDownload,
      @NonNull TextView tvNoData,
      @NonNull TextView tvSelectDeleteDownload,
      @NonNull TextView tvSelectSelectAllDownload) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.rlSelectDownload = rlSelectDownload;
    this.rvListDownload = rvListDownload;
    this.tvNoData = tvNoData;
    this.tvSelectDeleteDownload = tvSelectDeleteDownload;
    this.tvSelectSelectAllDownload = tvSelectSelectAllDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.rlSelectDownload;
      RelativeLayout rlSelectDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectDownload == null) {
        break missingId;
      }

      id = R.id.rvListDownload;
      RecyclerView rvListDownload = ViewBindings.findChildViewById(rootView, id);
      if (rvListDownload == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_select_delete_download;
      TextView tvSelectDeleteDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDeleteDownload == null) {
        break missingId;
      }

      id = R.id.tv_select_select_all_download;
      TextView tvSelectSelectAllDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSelectAllDownload == null) {
        break missingId;
      }

      return new ActDownloadBinding((LinearLayout) rootView, binding_includeLayout,
          rlSelectDownload, rvListDownload, tvNoData, tvSelectDeleteDownload,
          tvSelectSelectAllDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
