/*
 * Wraps the fragment_index1 layout, whose FrameLayout root holds a RecyclerView and an included
 * no-data layout, exposed as typed final fields. Both inflate overloads end in bind, which
 * resolves the two children in a fixed order and throws with the resource name of the first one
 * absent.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class FragmentIndex1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The included layout is found as a plain View and then wrapped in its own binding, so its
   * children are reached through this nested object.
   */
  @NonNull
  public final LayoutNoDataBinding includeLayout;

  @NonNull
  public final RecyclerView listIndex1;

  private FragmentIndex1Binding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoDataBinding includeLayout, @NonNull RecyclerView listIndex1) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.listIndex1 = listIndex1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndex1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for layout parameters and never lets inflate attach, so bind gets
   * the layout root rather than the parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentIndex1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndex1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // This runs before listIndex1 is looked up, so the include is wrapped even when the list
      // later turns out to be missing.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.listIndex1;
      RecyclerView listIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (listIndex1 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new FragmentIndex1Binding((FrameLayout) rootView, binding_includeLayout, listIndex1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
