package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#act_history}.
 */
public final class ActHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flHistoryBack;

  @NonNull
  public final RecyclerView listHistory;

  @NonNull
  public final RelativeLayout rlHistoryTop;

  private ActHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flHistoryBack,
      @NonNull RecyclerView listHistory,
      @NonNull RelativeLayout rlHistoryTop) {
    this.rootView = rootView;
    this.flHistoryBack = flHistoryBack;
    this.listHistory = listHistory;
    this.rlHistoryTop = rlHistoryTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flHistoryBack;
      FrameLayout flHistoryBack = ViewBindings.findChildViewById(rootView, id);
      if (flHistoryBack == null) {
        break missingId;
      }

      id = R.id.listHistory;
      RecyclerView listHistory = ViewBindings.findChildViewById(rootView, id);
      if (listHistory == null) {
        break missingId;
      }

      id = R.id.rlHistoryTop;
      RelativeLayout rlHistoryTop = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryTop == null) {
        break missingId;
      }

      return new ActHistoryBinding((LinearLayout) rootView, flHistoryBack, listHistory,
          rlHistoryTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
