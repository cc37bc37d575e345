/*
 * Wraps the item_billing layout's views in typed fields for one billing row. inflate builds the
 * layout and passes its root to bind. bind resolves eight children by id and reuses the root as
 * rlItemBillling, then constructs the binding only when all of them are present. A missing id
 * stops the lookup at that view and throws, so no binding is ever returned with a null view.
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

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#item_billing}.
 */
public final class ItemBillingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemBillingSelected;

  @NonNull
  public final LinearLayout llItemMoney;

  /**
   * This is the same object as rootView, exposed publicly under the layout's own name for the
   * root.
   */
  @NonNull
  public final RelativeLayout rlItemBillling;

  @NonNull
  public final TextView tvItemBillingSug;

  @NonNull
  public final TextView tvItemDesc;

  @NonNull
  public final TextView tvItemDescType;

  @NonNull
  public final TextView tvItemMoney;

  @NonNull
  public final TextView tvItemMoneyThru;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * This is typed as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View viewItemBillingSlash;

  private ItemBillingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemBillingSelected,
      @NonNull LinearLayout llItemMoney,
      @NonNull RelativeLayout rlItemBillling,
      @NonNull TextView tvItemBillingSug,
      @NonNull TextView tvItemDesc,
      @NonNull TextView tvItemDescType,
      @NonNull TextView tvItemMoney,
      @NonNull TextView tvItemMoneyThru,
      @NonNull TextView tvItemTitle,
      @NonNull View viewItemBillingSlash) {
    this.rootView = rootView;
    this.ivItemBillingSelected = ivItemBillingSelected;
    this.llItemMoney = llItemMoney;
    this.rlItemBillling = rlItemBillling;
    this.tvItemBillingSug = tvItemBillingSug;
    this.tvItemDesc = tvItemDesc;
    this.tvItemDescType = tvItemDescType;
    this.tvItemMoney = tvItemMoney;
    this.tvItemMoneyThru = tvItemMoneyThru;
    this.tvItemTitle = tvItemTitle;
    this.viewItemBillingSlash = viewItemBillingSlash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attaching, so the row gets no parent layout params. Adapter
    // rows usually call the three-argument form with their parent so those params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the returned view is the row itself, which bind needs
    // as its root. Attaching, when asked for, is done separately with addView.
    View root = inflater.inflate(R.layout.item_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first one that fails breaks out with id still set.
    // For example, if tv_item_desc were absent, the lookups for iv_item_billing_selected,
    // ll_item_money and tv_item_billing_sug would succeed, and the exception would name
    // tv_item_desc.
    missingId: {
      id = R.id.iv_item_billing_selected;
      ImageView ivItemBillingSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBillingSelected == null) {
        break missingId;
      }

      id = R.id.ll_item_money;
      LinearLayout llItemMoney = ViewBindings.findChildViewById(rootView, id);
      if (llItemMoney == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view passed in. A root that is not a
      // RelativeLayout throws ClassCastException here, before any later lookup runs.
      RelativeLayout rlItemBillling = (RelativeLayout) rootView;

      id = R.id.tv_item_billing_sug;
      TextView tvItemBillingSug = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBillingSug == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_desc_type;
      TextView tvItemDescType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescType == null) {
        break missingId;
      }

      id = R.id.tv_item_money;
      TextView tvItemMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoney == null) {
        break missingId;
      }

      id = R.id.tv_item_money_thru;
      TextView tvItemMoneyThru = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMoneyThru == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.view_item_billing_slash;
      View viewItemBillingSlash = ViewBindings.findChildViewById(rootView, id);
      if (viewItemBillingSlash == null) {
        break missingId;
      }

      // rootView is passed both as the private root and, through rlItemBillling, as a public
      // field, so both refer to one view.
      return new ItemBillingBinding((RelativeLayout) rootView, ivItemBillingSelected, llItemMoney,
          rlItemBillling, tvItemBillingSug, tvItemDesc, tvItemDescType, tvItemMoney,
          tvItemMoneyThru, tvItemTitle, viewItemBillingSlash);
    }
    // Resolving the id to its resource name makes the error readable. The label on the block and
    // this local share the name missingId, which Java permits because labels and variables are in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
