/*
 * Binds fragment_track1: a FrameLayout root holding a RecyclerView and an included layout, which
 * is wrapped in its own LayoutNoDataBinding. bind looks up the include first, binds it, then finds
 * the list. It throws a NullPointerException naming the first id it could not find.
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

/**
 * ViewBinding for {@link R.layout#fragment_track1}.
 */
public final class FragmentTrack1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding built from the view found under include_layout, not that view itself.
   */
  @NonNull
  public final LayoutNoDataBinding includeLayout;

  @NonNull
  public final RecyclerView listTrack1;

  private FragmentTrack1Binding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoDataBinding includeLayout,
      @NonNull RecyclerView listTrack1) {
    this.rootView = rootView;
    this.includeLayout = includeLayout;
    this.listTrack1 = listTrack1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrack1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrack1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_track1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrack1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The included view is bound before listTrack1 is searched for, so any failure inside
      // LayoutNoDataBinding.bind surfaces first.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.listTrack1;
      RecyclerView listTrack1 = ViewBindings.findChildViewById(rootView, id);
      if (listTrack1 == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout for this cast.
      return new FragmentTrack1Binding((FrameLayout) rootView, binding_includeLayout, listTrack1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
