/*
 * Binds the dialog_double_unlock layout: an ad container, a loading image, a weekly billing item
 * and two included rows of the same IncludeDoubleCheckSelectBinding type. inflate creates the view
 * tree and always routes through bind. bind checks nine ids in a fixed order, wraps the three
 * includes in their own bindings, and builds the object only once all of them are present. Any gap
 * aborts with a NullPointerException naming the first missing id, so a constructed binding never
 * holds a null field.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class DialogDoubleUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flDialogDoubleUnlockAdview;

  /**
   * Two fields share the IncludeDoubleCheckSelectBinding type, but each wraps a separate include.
   * The same child names therefore resolve to different views depending on which field is used.
   */
  @NonNull
  public final IncludeDoubleCheckSelectBinding includeDialogDoubleUnlockAd;

  @NonNull
  public final ItemBillingBinding includeDialogDoubleUnlockBillingWeek;

  @NonNull
  public final IncludeDoubleCheckSelectBinding includeDialogDoubleUnlockUnlock;

  @NonNull
  public final ImageView includeDialogIvDoubleUnlockLoading;

  @NonNull
  public final LinearLayout includeDialogLlDoubleUnlockLayout;

  @NonNull
  public final RelativeLayout rlDialogDoubleUnlockBg;

  @NonNull
  public final RelativeLayout rlDialogDoubleUnlockPayBg;

  @NonNull
  public final RelativeLayout rlDialogDoubleUnlockPayBgPar;

  /**
   * Only bind calls this, after every argument has been found and each include wrapped. The fields
   * are final, so these references stay fixed for the binding's life.
   */
  private DialogDoubleUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flDialogDoubleUnlockAdview,
      @NonNull IncludeDoubleCheckSelectBinding includeDialogDoubleUnlockAd,
      @NonNull ItemBillingBinding includeDialogDoubleUnlockBillingWeek,
      @NonNull IncludeDoubleCheckSelectBinding includeDialogDoubleUnlockUnlock,
      @NonNull ImageView includeDialogIvDoubleUnlockLoading,
      @NonNull LinearLayout includeDialogLlDoubleUnlockLayout,
      @NonNull RelativeLayout rlDialogDoubleUnlockBg,
      @NonNull RelativeLayout rlDialogDoubleUnlockPayBg,
      @NonNull RelativeLayout rlDialogDoubleUnlockPayBgPar) {
    this.rootView = rootView;
    this.flDialogDoubleUnlockAdview = flDialogDoubleUnlockAdview;
    this.includeDialogDoubleUnlockAd = includeDialogDoubleUnlockAd;
    this.includeDialogDoubleUnlockBillingWeek = includeDialogDoubleUnlockBillingWeek;
    this.includeDialogDoubleUnlockUnlock = includeDialogDoubleUnlockUnlock;
    this.includeDialogIvDoubleUnlockLoading = includeDialogIvDoubleUnlockLoading;
    this.includeDialogLlDoubleUnlockLayout = includeDialogLlDoubleUnlockLayout;
    this.rlDialogDoubleUnlockBg = rlDialogDoubleUnlockBg;
    this.rlDialogDoubleUnlockPayBg = rlDialogDoubleUnlockPayBg;
    this.rlDialogDoubleUnlockPayBgPar = rlDialogDoubleUnlockPayBgPar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoubleUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and nothing is attached. Use the
    // three-argument form when those parameters matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoubleUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only supplies layout params here. Passing false keeps the returned
    // view as the layout root that bind needs, and attaching happens separately.
    View root = inflater.inflate(R.layout.dialog_double_unlock, parent, false);
    // Needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoubleUnlockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup leaves this block with id set to the id just tried, skipping the return
    // and falling through to the error below.
    missingId: {
      id = R.id.fl_dialog_doubleUnlock_adview;
      FrameLayout flDialogDoubleUnlockAdview = ViewBindings.findChildViewById(rootView, id);
      if (flDialogDoubleUnlockAdview == null) {
        break missingId;
      }

      id = R.id.include_dialog_doubleUnlock_ad;
      View includeDialogDoubleUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogDoubleUnlockAd == null) {
        break missingId;
      }
      // Wrapped right after its null check, so any problem in the included row's own binding shows
      // up before later ids, such as the billing item, are looked up.
      IncludeDoubleCheckSelectBinding binding_includeDialogDoubleUnlockAd = IncludeDoubleCheckSelectBinding.bind(includeDialogDoubleUnlockAd);

      id = R.id.include_dialog_doubleUnlock_billing_week;
      View includeDialogDoubleUnlockBillingWeek = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogDoubleUnlockBillingWeek == null) {
        break missingId;
      }
      // Reuses ItemBillingBinding, the same item type the VIP dialog binds for its week and year
      // rows.
      ItemBillingBinding binding_includeDialogDoubleUnlockBillingWeek = ItemBillingBinding.bind(includeDialogDoubleUnlockBillingWeek);

      id = R.id.include_dialog_doubleUnlock_unlock;
      View includeDialogDoubleUnlockUnlock = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogDoubleUnlockUnlock == null) {
        break missingId;
      }
      IncludeDoubleCheckSelectBinding binding_includeDialogDoubleUnlockUnlock = IncludeDoubleCheckSelectBinding.bind(includeDialogDoubleUnlockUnlock);

      id = R.id.include_dialog_iv_doubleUnlock_loading;
      ImageView includeDialogIvDoubleUnlockLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogIvDoubleUnlockLoading == null) {
        break missingId;
      }

      id = R.id.include_dialog_ll_doubleUnlock_layout;
      LinearLayout includeDialogLlDoubleUnlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeDialogLlDoubleUnlockLayout == null) {
        break missingId;
      }

      id = R.id.rl_dialog_doubleUnlock_bg;
      RelativeLayout rlDialogDoubleUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogDoubleUnlockBg == null) {
        break missingId;
      }

      id = R.id.rl_dialog_doubleUnlock_pay_bg;
      RelativeLayout rlDialogDoubleUnlockPayBg = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogDoubleUnlockPayBg == null) {
        break missingId;
      }

      id = R.id.rl_dialog_doubleUnlock_pay_bg_par;
      RelativeLayout rlDialogDoubleUnlockPayBgPar = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogDoubleUnlockPayBgPar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new DialogDoubleUnlockBinding((RelativeLayout) rootView, flDialogDoubleUnlockAdview,
          binding_includeDialogDoubleUnlockAd, binding_includeDialogDoubleUnlockBillingWeek,
          binding_includeDialogDoubleUnlockUnlock, includeDialogIvDoubleUnlockLoading,
          includeDialogLlDoubleUnlockLayout, rlDialogDoubleUnlockBg, rlDialogDoubleUnlockPayBg,
          rlDialogDoubleUnlockPayBgPar);
    }
    // Example: if the loading image is missing, the first four checks pass, id holds
    // include_dialog_iv_doubleUnlock_loading, and the message names it as
    // package:id/include_dialog_iv_doubleUnlock_loading. getResourceName itself throws if id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
