/*
 * Holds typed references to the root LinearLayout and seven child views of the
 * fragment_home_reward layout, so callers can reach them without looking them up again. An
 * instance comes only from bind. Both inflate overloads build the view tree and then hand it to
 * bind, which looks up each required view in a fixed order. It either builds the holder or throws
 * an exception naming the first id it could not find. Every reference is final and set once, so
 * the holder keeps no other state.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class FragmentHomeRewardBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is exposed through getRoot, which narrows the
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnMainRewardTask;

  @NonNull
  public final RecyclerView rvMainRewardBase;

  @NonNull
  public final RecyclerView rvMainRewardRecord;

  @NonNull
  public final SwipeRefreshLayout srlHomeReward;

  @NonNull
  public final TextView tvHomeRewardTitle;

  @NonNull
  public final AppCompatTextView tvMainRewardPoints;

  @NonNull
  public final AppCompatTextView tvNoData;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument reaching
   * here is null.
   */
  private FragmentHomeRewardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnMainRewardTask, @NonNull RecyclerView rvMainRewardBase,
      @NonNull RecyclerView rvMainRewardRecord, @NonNull SwipeRefreshLayout srlHomeReward,
      @NonNull TextView tvHomeRewardTitle, @NonNull AppCompatTextView tvMainRewardPoints,
      @NonNull AppCompatTextView tvNoData) {
    this.rootView = rootView;
    this.btnMainRewardTask = btnMainRewardTask;
    this.rvMainRewardBase = rvMainRewardBase;
    this.rvMainRewardRecord = rvMainRewardRecord;
    this.srlHomeReward = srlHomeReward;
    this.tvHomeRewardTitle = tvHomeRewardTitle;
    this.tvMainRewardPoints = tvMainRewardPoints;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentHomeRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate so the root gets layout parameters generated for it, while
   * false stops inflate from attaching and returning the parent instead of the root. Attaching is
   * done explicitly below, so bind always receives the layout's own root. A true attachToParent
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentHomeRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRewardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup leaves this labelled block early, and falling out of it reaches the
    // throw below, while success returns from inside. Because of this order, if both the button
    // and the title were absent, only btn_main_reward_task would be reported.
    missingId: {
      id = R.id.btn_main_reward_task;
      // The result type is inferred from the variable, so a view of another class under this id
      // fails with a ClassCastException rather than yielding null.
      AppCompatButton btnMainRewardTask = ViewBindings.findChildViewById(rootView, id);
      if (btnMainRewardTask == null) {
        break missingId;
      }

      id = R.id.rv_main_reward_base;
      RecyclerView rvMainRewardBase = ViewBindings.findChildViewById(rootView, id);
      if (rvMainRewardBase == null) {
        break missingId;
      }

      id = R.id.rv_main_reward_record;
      RecyclerView rvMainRewardRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvMainRewardRecord == null) {
        break missingId;
      }

      id = R.id.srl_home_reward;
      SwipeRefreshLayout srlHomeReward = ViewBindings.findChildViewById(rootView, id);
      if (srlHomeReward == null) {
        break missingId;
      }

      id = R.id.tvHomeRewardTitle;
      TextView tvHomeRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_reward_points;
      AppCompatTextView tvMainRewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvMainRewardPoints == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      AppCompatTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a LinearLayout; any other root type
      // throws here.
      return new FragmentHomeRewardBinding((LinearLayout) rootView, btnMainRewardTask,
          rvMainRewardBase, rvMainRewardRecord, srlHomeReward, tvHomeRewardTitle,
          tvMainRewardPoints, tvNoData);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
