/*
 * Wraps the include_help_sup_btn layout's views in typed fields. inflate builds the layout and
 * passes its root to bind. bind looks up the three required children by id and constructs the
 * binding only when every one is found. A layout that lacks any of these ids makes bind throw
 * rather than return a partial binding.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#include_help_sup_btn}.
 */
public final class IncludeHelpSupBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView includeIvHelpSubBtn;

  @NonNull
  public final LinearLayout includeLlHelpSubBtn;

  @NonNull
  public final TextView includeTvHelpSubBtn;

  private IncludeHelpSupBtnBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView includeIvHelpSubBtn,
      @NonNull LinearLayout includeLlHelpSubBtn,
      @NonNull TextView includeTvHelpSubBtn) {
    this.rootView = rootView;
    this.includeIvHelpSubBtn = includeIvHelpSubBtn;
    this.includeLlHelpSubBtn = includeLlHelpSubBtn;
    this.includeTvHelpSubBtn = includeTvHelpSubBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHelpSupBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root takes no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHelpSupBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, which bind needs. The parent still supplies layout params, and attaching is done
    // by hand just below.
    View root = inflater.inflate(R.layout.include_help_sup_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHelpSupBtnBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just tried, so the
    // exception names the first missing view in lookup order.
    missingId: {
      id = R.id.include_iv_help_sub_btn;
      ImageView includeIvHelpSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (includeIvHelpSubBtn == null) {
        break missingId;
      }

      id = R.id.include_ll_help_sub_btn;
      LinearLayout includeLlHelpSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (includeLlHelpSubBtn == null) {
        break missingId;
      }

      id = R.id.include_tv_help_sub_btn;
      TextView includeTvHelpSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (includeTvHelpSubBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type throws
      // ClassCastException instead of returning a binding.
      return new IncludeHelpSupBtnBinding((LinearLayout) rootView, includeIvHelpSubBtn,
          includeLlHelpSubBtn, includeTvHelpSubBtn);
    }
    // getResourceName gives the full package:type/entry name, which makes the message point at the
    // exact view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
