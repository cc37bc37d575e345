/*
 * Binds include_help_sup: a LinearLayout root with two nested IncludeHelpSupBtnBinding objects, an
 * ImageView, two TextViews and a plain View. bind walks the ids in a fixed order and wraps each of
 * the two included views in its own binding as soon as it is found. It throws a
 * NullPointerException naming the first id with no matching view.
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
 * ViewBinding for {@link R.layout#include_help_sup}.
 */
public final class IncludeHelpSupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both button fields share one binding type but come from different ids,
   * include_help_sup_btn_copy and include_help_sup_btn_open, so each wraps its own view.
   */
  @NonNull
  public final IncludeHelpSupBtnBinding includeHelpSupBtnCopy;

  @NonNull
  public final IncludeHelpSupBtnBinding includeHelpSupBtnOpen;

  @NonNull
  public final ImageView includeIvHelpSub;

  @NonNull
  public final TextView includeTvDesc;

  @NonNull
  public final TextView includeTvTitle;

  /**
   * Typed as View, so any view class under view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  private IncludeHelpSupBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeHelpSupBtnBinding includeHelpSupBtnCopy,
      @NonNull IncludeHelpSupBtnBinding includeHelpSupBtnOpen,
      @NonNull ImageView includeIvHelpSub,
      @NonNull TextView includeTvDesc,
      @NonNull TextView includeTvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.includeHelpSupBtnCopy = includeHelpSupBtnCopy;
    this.includeHelpSupBtnOpen = includeHelpSupBtnOpen;
    this.includeIvHelpSub = includeIvHelpSub;
    this.includeTvDesc = includeTvDesc;
    this.includeTvTitle = includeTvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHelpSupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHelpSupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root, attached afterwards only on
    // request; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.include_help_sup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHelpSupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that was not found.
    missingId: {
      id = R.id.include_help_sup_btn_copy;
      View includeHelpSupBtnCopy = ViewBindings.findChildViewById(rootView, id);
      if (includeHelpSupBtnCopy == null) {
        break missingId;
      }
      // The nested binding is built before the next lookup, so a failure inside
      // IncludeHelpSupBtnBinding.bind for the copy button is raised before the open button is
      // searched for.
      IncludeHelpSupBtnBinding binding_includeHelpSupBtnCopy = IncludeHelpSupBtnBinding.bind(includeHelpSupBtnCopy);

      id = R.id.include_help_sup_btn_open;
      View includeHelpSupBtnOpen = ViewBindings.findChildViewById(rootView, id);
      if (includeHelpSupBtnOpen == null) {
        break missingId;
      }
      IncludeHelpSupBtnBinding binding_includeHelpSupBtnOpen = IncludeHelpSupBtnBinding.bind(includeHelpSupBtnOpen);

      id = R.id.include_iv_help_sub;
      ImageView includeIvHelpSub = ViewBindings.findChildViewById(rootView, id);
      if (includeIvHelpSub == null) {
        break missingId;
      }

      id = R.id.include_tv_desc;
      TextView includeTvDesc = ViewBindings.findChildViewById(rootView, id);
      if (includeTvDesc == null) {
        break missingId;
      }

      id = R.id.include_tv_title;
      TextView includeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout for this cast.
      return new IncludeHelpSupBinding((LinearLayout) rootView, binding_includeHelpSupBtnCopy,
          binding_includeHelpSupBtnOpen, includeIvHelpSub, includeTvDesc, includeTvTitle, viewLine);
    }
    // id still holds the failed id, for example R.id.view_line when only that view is missing, and
    // is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
