/*
 * Wraps the public_title layout. inflate creates the tree and passes its root to bind, which finds
 * two RelativeLayouts and two TextViews by id and stores them with the RelativeLayout root. The
 * toolbar field is not looked up but is the root itself, so toolbar and getRoot return the same
 * view.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#public_title}.
 */
public final class PublicTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flBack;

  @NonNull
  public final RelativeLayout flTick;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTitle;

  private PublicTitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout flBack,
      @NonNull RelativeLayout flTick, @NonNull RelativeLayout toolbar, @NonNull TextView tvEdit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.flTick = flTick;
    this.toolbar = toolbar;
    this.tvEdit = tvEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.public_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each search stores its id first, so a break leaves id on the missing view. The order is
      // flBack, flTick, tvEdit, tvTitle.
      id = R.id.flBack;
      RelativeLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.flTick;
      RelativeLayout flTick = ViewBindings.findChildViewById(rootView, id);
      if (flTick == null) {
        break missingId;
      }

      // The root doubles as the toolbar, cast without a lookup, so a root that is not a
      // RelativeLayout throws ClassCastException here before tvEdit is searched.
      RelativeLayout toolbar = (RelativeLayout) rootView;

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PublicTitleBinding((RelativeLayout) rootView, flBack, flTick, toolbar, tvEdit,
          tvTitle);
    }
    // Only reached via break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
