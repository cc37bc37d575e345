/*
 * Gives typed access to the fragment_index1_new layout. Its FrameLayout root holds a nested scroll
 * view with a linear container, an included no-data layout, and a button, image, title and two
 * relative layouts that share the index1 ruiplaydialog naming. Instances come only from bind,
 * reached directly or through inflate. It fetches all eight children in declaration order and
 * stops at the first absent id. Fields are final and set once, so the holder keeps no state beyond
 * those references.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class FragmentIndex1NewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnIndex1Ruiplaydialog;

  /**
   * Nested binding over the included view; the children of the include are reached through it, not
   * through fields on this class.
   */
  @NonNull
  public final LayoutNoDataBinding includeLayout;

  @NonNull
  public final ImageView ivIndex1Ruiplaydialog;

  @NonNull
  public final LinearLayout llIndex1New;

  @NonNull
  public final NestedScrollView nsvIndex1New;

  @NonNull
  public final RelativeLayout rlIndex1Ruiplaydialog;

  @NonNull
  public final RelativeLayout rlIndex1RuiplaydialogClose;

  @NonNull
  public final TextView tvIndex1RuiplaydialogTitle;

  /**
   * Only bind calls this, after every lookup succeeds. The two RelativeLayout parameters share a
   * type, so swapping them in the call would still compile but give each field the wrong view.
   */
  private FragmentIndex1NewBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnIndex1Ruiplaydialog, @NonNull LayoutNoDataBinding includeLayout,
      @NonNull ImageView ivIndex1Ruiplaydialog, @NonNull LinearLayout llIndex1New,
      @NonNull NestedScrollView nsvIndex1New, @NonNull RelativeLayout rlIndex1Ruiplaydialog,
      @NonNull RelativeLayout rlIndex1RuiplaydialogClose,
      @NonNull TextView tvIndex1RuiplaydialogTitle) {
    this.rootView = rootView;
    this.btnIndex1Ruiplaydialog = btnIndex1Ruiplaydialog;
    this.includeLayout = includeLayout;
    this.ivIndex1Ruiplaydialog = ivIndex1Ruiplaydialog;
    this.llIndex1New = llIndex1New;
    this.nsvIndex1New = nsvIndex1New;
    this.rlIndex1Ruiplaydialog = rlIndex1Ruiplaydialog;
    this.rlIndex1RuiplaydialogClose = rlIndex1RuiplaydialogClose;
    this.tvIndex1RuiplaydialogTitle = tvIndex1RuiplaydialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndex1NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters and inflate is never told to attach, which keeps
   * the returned view the layout root that bind expects. Attaching then happens here, so a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentIndex1NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index1_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndex1NewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null result breaks out of this block to the throw, and full success returns from
    // inside. For example, if ll_index1_new and nsv_index1_new were both absent, the break at
    // ll_index1_new ends the block and only that name appears in the message.
    missingId: {
      id = R.id.btn_index1_ruiplaydialog;
      Button btnIndex1Ruiplaydialog = ViewBindings.findChildViewById(rootView, id);
      if (btnIndex1Ruiplaydialog == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Wraps the included view before the remaining lookups, so its binding exists before the
      // image, containers and dialog views are checked.
      LayoutNoDataBinding binding_includeLayout = LayoutNoDataBinding.bind(includeLayout);

      id = R.id.iv_index1_ruiplaydialog;
      ImageView ivIndex1Ruiplaydialog = ViewBindings.findChildViewById(rootView, id);
      if (ivIndex1Ruiplaydialog == null) {
        break missingId;
      }

      id = R.id.ll_index1_new;
      LinearLayout llIndex1New = ViewBindings.findChildViewById(rootView, id);
      if (llIndex1New == null) {
        break missingId;
      }

      id = R.id.nsv_index1_new;
      NestedScrollView nsvIndex1New = ViewBindings.findChildViewById(rootView, id);
      if (nsvIndex1New == null) {
        break missingId;
      }

      id = R.id.rl_index1_ruiplaydialog;
      RelativeLayout rlIndex1Ruiplaydialog = ViewBindings.findChildViewById(rootView, id);
      if (rlIndex1Ruiplaydialog == null) {
        break missingId;
      }

      id = R.id.rl_index1_ruiplaydialog_close;
      // This id is separate from rl_index1_ruiplaydialog, but both resolve to RelativeLayout, so a
      // mixed-up id would pass the type check unnoticed.
      RelativeLayout rlIndex1RuiplaydialogClose = ViewBindings.findChildViewById(rootView, id);
      if (rlIndex1RuiplaydialogClose == null) {
        break missingId;
      }

      id = R.id.tv_index1_ruiplaydialog_title;
      TextView tvIndex1RuiplaydialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex1RuiplaydialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type
      // throws a ClassCastException.
      return new FragmentIndex1NewBinding((FrameLayout) rootView, btnIndex1Ruiplaydialog,
          binding_includeLayout, ivIndex1Ruiplaydialog, llIndex1New, nsvIndex1New,
          rlIndex1Ruiplaydialog, rlIndex1RuiplaydialogClose, tvIndex1RuiplaydialogTitle);
    }
    // id holds the lookup that returned null, and getResourceName turns it into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
