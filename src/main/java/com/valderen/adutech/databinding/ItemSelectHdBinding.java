/*
 * Wraps the item_select_hd layout in a typed holder. inflate builds the view tree from the layout
 * resource and hands its root to bind, which finds the one required TextView and stores it with
 * the LinearLayout root. bind throws rather than returning a binding with a missing view.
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
 * ViewBinding layout for {@link R.layout#item_select_hd}.
 */
public final class ItemSelectHdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectHd;

  private ItemSelectHdBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelectHd) {
    this.rootView = rootView;
    this.tvSelectHd = tvSelectHd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching is left to addView so it
    // happens once, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectHdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSelectHd;
      TextView tvSelectHd = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHd == null) {
        break missingId;
      }

      return new ItemSelectHdBinding((LinearLayout) rootView, tvSelectHd);
    }
    // id still holds the lookup that failed, so its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
