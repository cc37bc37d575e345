/*
 * Binds the act_more layout, a LinearLayout root holding a FrameLayout and an included title
 * layout, to typed fields. inflate hands the inflated root to bind, which looks up both ids. For
 * the include, bind calls PublicTitleBinding.bind to build a nested binding, which it exposes as
 * includeLayout.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class ActMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMore;

  @NonNull
  public final PublicTitleBinding includeLayout;

  private ActMoreBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMore,
      @NonNull PublicTitleBinding includeLayout) {
    this.rootView = rootView;
    this.flMore = flMore;
    this.includeLayout = includeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the act_more root and not the
    // parent; addView below attaches it when asked.
    View root = inflater.inflate(R.layout.act_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.fl_more;
      FrameLayout flMore = ViewBindings.findChildViewById(rootView, id);
      if (flMore == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Fetched as a plain View because only its presence is checked here; the nested bind call
      // resolves the typed views inside it.
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Runs only after include_layout is found. Anything it throws passes out of this method
      // unchanged, since this method catches nothing.
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      return new ActMoreBinding((LinearLayout) rootView, flMore, binding_includeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
