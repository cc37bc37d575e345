/*
 * Wraps the fragment_more layout, whose ConstraintLayout root holds an included no-data layout and
 * a RecyclerView, exposed as typed final fields. Both inflate overloads end in bind, which
 * resolves the include before the list and throws naming the first id it cannot find.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNoDataBinding includeLayout;

  /**
   * This field resolves the listIndex2 id within the fragment_more tree, so it refers to a view
   * separate from any other tree that uses the same id.
   */
  @NonNull
  public final RecyclerView listIndex2;

  private FragmentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoDataBinding includeLayout, @NonNull RecyclerView listIndex2) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.listIndex2 = listIndex2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters without attaching, then attaches explicitly, so
   * bind always gets the layout root. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks to the throw, so if both views were absent only include_layout
    // would be reported.
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The included view gets its own binding before the list lookup, so its children are reached
      // through includeLayout.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.listIndex2;
      RecyclerView listIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (listIndex2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentMoreBinding((ConstraintLayout) rootView, binding_includeLayout, listIndex2);
    }
    // id holds the failed lookup's id, turned into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
