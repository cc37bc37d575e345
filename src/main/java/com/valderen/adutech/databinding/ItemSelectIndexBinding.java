/*
 * Wraps the item_select_index layout in a typed holder. inflate creates the tree from the layout
 * resource and passes its root to bind, which looks up two ImageViews, a RelativeLayout and a
 * TextView by id and stores them with the LinearLayout root. The constructor is private, so every
 * instance comes from bind with all four children found, and the final fields keep those views.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#item_select_index}.
 */
public final class ItemSelectIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectIndex;

  @NonNull
  public final ImageView ivSelectLock;

  @NonNull
  public final RelativeLayout rlSelectIndex;

  @NonNull
  public final TextView tvSelectIndex;

  private ItemSelectIndexBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelectIndex,
      @NonNull ImageView ivSelectLock, @NonNull RelativeLayout rlSelectIndex,
      @NonNull TextView tvSelectIndex) {
    this.rootView = rootView;
    this.ivSelectIndex = ivSelectIndex;
    this.ivSelectLock = ivSelectLock;
    this.rlSelectIndex = rlSelectIndex;
    this.tvSelectIndex = tvSelectIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectIndexBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id on the failing view. Lookups
    // run in field order and only the first gap is reported: with ivSelectLock and tvSelectIndex
    // both absent, the message names ivSelectLock.
    missingId: {
      id = R.id.ivSelectIndex;
      ImageView ivSelectIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIndex == null) {
        break missingId;
      }

      id = R.id.ivSelectLock;
      ImageView ivSelectLock = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectLock == null) {
        break missingId;
      }

      id = R.id.rlSelectIndex;
      RelativeLayout rlSelectIndex = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectIndex == null) {
        break missingId;
      }

      id = R.id.tvSelectIndex;
      TextView tvSelectIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectIndex == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ItemSelectIndexBinding((LinearLayout) rootView, ivSelectIndex, ivSelectLock,
          rlSelectIndex, tvSelectIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
