/*
 * Wraps the fragment_index2_new layout. Its FrameLayout root holds an included no-data layout and
 * a NestedScrollView with a LinearLayout, all exposed as typed final fields. Both inflate
 * overloads end in bind, which resolves the three children in declaration order. It builds the
 * holder only when all three are present, and otherwise throws naming the first id missing.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class FragmentIndex2NewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The included view is wrapped in a nested binding, so its children are reached through this
   * object.
   */
  @NonNull
  public final LayoutNoDataBinding includeLayout;

  @NonNull
  public final LinearLayout llIndex2New;

  @NonNull
  public final NestedScrollView nsvIndex2New;

  private FragmentIndex2NewBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoDataBinding includeLayout, @NonNull LinearLayout llIndex2New,
      @NonNull NestedScrollView nsvIndex2New) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.llIndex2New = llIndex2New;
    this.nsvIndex2New = nsvIndex2New;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndex2NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters but inflate is never told to attach, so the returned
   * view is the layout root bind needs. Attaching happens afterwards here, so a true
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentIndex2NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index2_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndex2NewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out to the throw, so lookup order decides the reported id. If
    // ll_index2_new and nsv_index2_new were both absent, only ll_index2_new would be named.
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The include is bound before the linear and scroll containers are looked up, so it is
      // wrapped even when one of them is missing.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.ll_index2_new;
      LinearLayout llIndex2New = ViewBindings.findChildViewById(rootView, id);
      if (llIndex2New == null) {
        break missingId;
      }

      id = R.id.nsv_index2_new;
      NestedScrollView nsvIndex2New = ViewBindings.findChildViewById(rootView, id);
      if (nsvIndex2New == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; another root type throws
      // a ClassCastException.
      return new FragmentIndex2NewBinding((FrameLayout) rootView, binding_includeLayout,
          llIndex2New, nsvIndex2New);
    }
    // id holds the failed lookup's id, turned into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
