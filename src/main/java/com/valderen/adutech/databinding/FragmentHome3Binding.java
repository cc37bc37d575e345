/*
 * Binds the fragment_home3 layout: a LinearLayout root plus eight required children (two
 * RelativeLayouts, two ImageViews, two TextViews, a LinearLayout and a ViewPager2). inflate builds
 * the tree and hands its root to bind. bind checks the ids one by one in order and returns a
 * binding only when all eight are present; otherwise it throws a NullPointerException naming the
 * first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#fragment_home3}.
 */
public final class FragmentHome3Binding implements ViewBinding {
  /**
   * Returned by getRoot; its LinearLayout type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flexLayout;

  @NonNull
  public final ImageView ivTab1Home1;

  @NonNull
  public final ImageView ivTab2Home1;

  @NonNull
  public final RelativeLayout layoutTab1Home1;

  @NonNull
  public final RelativeLayout layoutTab2Home1;

  @NonNull
  public final TextView tvTab1Home1;

  @NonNull
  public final TextView tvTab2Home1;

  @NonNull
  public final ViewPager2 viewpagerHome1;

  private FragmentHome3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flexLayout,
      @NonNull ImageView ivTab1Home1,
      @NonNull ImageView ivTab2Home1,
      @NonNull RelativeLayout layoutTab1Home1,
      @NonNull RelativeLayout layoutTab2Home1,
      @NonNull TextView tvTab1Home1,
      @NonNull TextView tvTab2Home1,
      @NonNull ViewPager2 viewpagerHome1) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
    this.ivTab1Home1 = ivTab1Home1;
    this.ivTab2Home1 = ivTab2Home1;
    this.layoutTab1Home1 = layoutTab1Home1;
    this.layoutTab2Home1 = layoutTab2Home1;
    this.tvTab1Home1 = tvTab1Home1;
    this.tvTab2Home1 = tvTab2Home1;
    this.viewpagerHome1 = viewpagerHome1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, comes back. Attaching
    // happens in the next step only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_home3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome3Binding bind(@NonNull View rootView) {
    int id;
    // Any lookup that finds nothing breaks out here while id still holds the id just tried. For
    // example, a layout lacking tvTab2Home1 leaves id equal to R.id.tvTab2Home1 after the six
    // earlier views were found.
    missingId: {
      id = R.id.flexLayout;
      LinearLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = R.id.ivTab1Home1;
      ImageView ivTab1Home1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab1Home1 == null) {
        break missingId;
      }

      id = R.id.ivTab2Home1;
      ImageView ivTab2Home1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab2Home1 == null) {
        break missingId;
      }

      id = R.id.layoutTab1Home1;
      RelativeLayout layoutTab1Home1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab1Home1 == null) {
        break missingId;
      }

      id = R.id.layoutTab2Home1;
      RelativeLayout layoutTab2Home1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab2Home1 == null) {
        break missingId;
      }

      id = R.id.tvTab1Home1;
      TextView tvTab1Home1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1Home1 == null) {
        break missingId;
      }

      id = R.id.tvTab2Home1;
      TextView tvTab2Home1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2Home1 == null) {
        break missingId;
      }

      id = R.id.viewpagerHome1;
      ViewPager2 viewpagerHome1 = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerHome1 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even after every
      // child was found.
      return new FragmentHome3Binding((LinearLayout) rootView, flexLayout, ivTab1Home1, ivTab2Home1,
          layoutTab1Home1, layoutTab2Home1, tvTab1Home1, tvTab2Home1, viewpagerHome1);
    }
    // Reached only by a break; converts the numeric id into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
