/*
 * Holds typed references to the views of the act_search layout so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, and a caller with an already inflated tree
 * can call bind directly. bind looks up each required child by id in a fixed order and builds the
 * object only when every one is present. Otherwise it throws, naming the first absent id. All
 * references are final and set once in the private constructor, so a binding always reflects the
 * tree it was built from.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.valderen.adutech.R;

public final class ActSearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to LinearLayout, so
   * a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnHome1Search;

  @NonNull
  public final EditText etHome1Search;

  @NonNull
  public final FlexboxLayout flexSearchHistory;

  /**
   * Nested binding for the included layout. It is built from the view found under include_layout
   * rather than kept as a plain view reference.
   */
  @NonNull
  public final LayoutNoDataBinding includeLayout;

  @NonNull
  public final ImageView ivHome1Search;

  @NonNull
  public final RecyclerView listSearch;

  @NonNull
  public final RecyclerView listSearchRecommend;

  @NonNull
  public final RelativeLayout llSearchHome1;

  @NonNull
  public final NestedScrollView scrollSearchHistory;

  @NonNull
  public final TextView tvHome1Back;

  /**
   * Private, so bind is the only way to build an instance, and each argument has been looked up
   * and found non-null.
   */
  private ActSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnHome1Search,
      @NonNull EditText etHome1Search, @NonNull FlexboxLayout flexSearchHistory,
      @NonNull LayoutNoDataBinding includeLayout, @NonNull ImageView ivHome1Search,
      @NonNull RecyclerView listSearch, @NonNull RecyclerView listSearchRecommend,
      @NonNull RelativeLayout llSearchHome1, @NonNull NestedScrollView scrollSearchHistory,
      @NonNull TextView tvHome1Back) {
    this.rootView = rootView;
    this.btnHome1Search = btnHome1Search;
    this.etHome1Search = etHome1Search;
    this.flexSearchHistory = flexSearchHistory;
    this.includeLayout = includeLayout;
    this.ivHome1Search = ivHome1Search;
    this.listSearch = listSearch;
    this.listSearchRecommend = listSearchRecommend;
    this.llSearchHome1 = llSearchHome1;
    this.scrollSearchHistory = scrollSearchHistory;
    this.tvHome1Back = tvHome1Back;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true. Passing parent still
    // lets the inflater derive the root's layout params from it, and the addView call below does
    // the attaching. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if the first four lookups succeed but ivHome1Search is absent, id holds
    // R.id.ivHome1Search and the remaining lookups never run.
    missingId: {
      id = R.id.btnHome1Search;
      TextView btnHome1Search = ViewBindings.findChildViewById(rootView, id);
      if (btnHome1Search == null) {
        break missingId;
      }

      id = R.id.etHome1Search;
      EditText etHome1Search = ViewBindings.findChildViewById(rootView, id);
      if (etHome1Search == null) {
        break missingId;
      }

      id = R.id.flexSearchHistory;
      FlexboxLayout flexSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (flexSearchHistory == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The included root is wrapped only after its null check, so a missing include is reported
      // under include_layout.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.ivHome1Search;
      ImageView ivHome1Search = ViewBindings.findChildViewById(rootView, id);
      if (ivHome1Search == null) {
        break missingId;
      }

      id = R.id.listSearch;
      RecyclerView listSearch = ViewBindings.findChildViewById(rootView, id);
      if (listSearch == null) {
        break missingId;
      }

      id = R.id.listSearchRecommend;
      RecyclerView listSearchRecommend = ViewBindings.findChildViewById(rootView, id);
      if (listSearchRecommend == null) {
        break missingId;
      }

      id = R.id.llSearchHome1;
      RelativeLayout llSearchHome1 = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHome1 == null) {
        break missingId;
      }

      id = R.id.scrollSearchHistory;
      NestedScrollView scrollSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (scrollSearchHistory == null) {
        break missingId;
      }

      id = R.id.tvHome1Back;
      TextView tvHome1Back = ViewBindings.findChildViewById(rootView, id);
      if (tvHome1Back == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActSearchBinding((LinearLayout) rootView, btnHome1Search, etHome1Search,
          flexSearchHistory, binding_includeLayout, ivHome1Search, listSearch, listSearchRecommend,
          llSearchHome1, scrollSearchHistory, tvHome1Back);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
