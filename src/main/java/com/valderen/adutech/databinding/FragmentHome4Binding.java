/*
 * Binds fragment_home4, whose root is a LinearLayout, to fifteen final view fields: an ImageView,
 * a RecyclerView, six LinearLayouts, two RelativeLayouts and five TextViews. inflate turns the
 * layout into a view tree and passes the root to bind. bind finds each child by id in a fixed
 * order, stops at the first one that is absent, and reports it as a NullPointerException carrying
 * the resource name. The private constructor is called only when all fifteen lookups succeed, so
 * no field of a returned binding is null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#fragment_home4}.
 */
public final class FragmentHome4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under iv_header. Ids here mix snake case and camel case, and each field name is the
   * camel-case form of its id; for example, rl_home4_new_vip becomes rlHome4NewVip.
   */
  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final RecyclerView listHome4History;

  @NonNull
  public final LinearLayout llHome4Download;

  @NonNull
  public final LinearLayout llHome4Feedback;

  @NonNull
  public final LinearLayout llHome4Help;

  @NonNull
  public final LinearLayout llHome4Language;

  @NonNull
  public final LinearLayout llHome4Setting;

  @NonNull
  public final LinearLayout llHome4Share;

  @NonNull
  public final RelativeLayout rlHome4History;

  @NonNull
  public final RelativeLayout rlHome4NewVip;

  @NonNull
  public final TextView tvHome4HistoryNoData;

  @NonNull
  public final TextView tvHome4Id;

  @NonNull
  public final TextView tvHome4NewVipTitle;

  @NonNull
  public final TextView tvHome4NewVipVipstr;

  @NonNull
  public final TextView tvHome4Title;

  /**
   * Callers cannot construct this directly; the only path is bind, which supplies views already
   * checked for null.
   */
  private FragmentHome4Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeader,
      @NonNull RecyclerView listHome4History,
      @NonNull LinearLayout llHome4Download,
      @NonNull LinearLayout llHome4Feedback,
      @NonNull LinearLayout llHome4Help,
      @NonNull LinearLayout llHome4Language,
      @NonNull LinearLayout llHome4Setting,
      @NonNull LinearLayout llHome4Share,
      @NonNull RelativeLayout rlHome4History,
      @NonNull RelativeLayout rlHome4NewVip,
      @NonNull TextView tvHome4HistoryNoData,
      @NonNull TextView tvHome4Id,
      @NonNull TextView tvHome4NewVipTitle,
      @NonNull TextView tvHome4NewVipVipstr,
      @NonNull TextView tvHome4Title) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.listHome4History = listHome4History;
    this.llHome4Download = llHome4Download;
    this.llHome4Feedback = llHome4Feedback;
    this.llHome4Help = llHome4Help;
    this.llHome4Language = llHome4Language;
    this.llHome4Setting = llHome4Setting;
    this.llHome4Share = llHome4Share;
    this.rlHome4History = rlHome4History;
    this.rlHome4NewVip = rlHome4NewVip;
    this.tvHome4HistoryNoData = tvHome4HistoryNoData;
    this.tvHome4Id = tvHome4Id;
    this.tvHome4NewVipTitle = tvHome4NewVipTitle;
    this.tvHome4NewVipVipstr = tvHome4NewVipVipstr;
    this.tvHome4Title = tvHome4Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. The resulting root has no parent and
   * must be added to a view hierarchy by the caller.
   */
  @NonNull
  public static FragmentHome4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root; the optional
    // attach is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_home4, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; passing null with true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome4Binding bind(@NonNull View rootView) {
    // Updated before every lookup so the error branch can name whichever id failed.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. With both
      // iv_header and tvHome4Title absent, only iv_header appears in the exception.
      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.listHome4History;
      RecyclerView listHome4History = ViewBindings.findChildViewById(rootView, id);
      if (listHome4History == null) {
        break missingId;
      }

      id = R.id.llHome4Download;
      LinearLayout llHome4Download = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Download == null) {
        break missingId;
      }

      id = R.id.llHome4Feedback;
      LinearLayout llHome4Feedback = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Feedback == null) {
        break missingId;
      }

      id = R.id.llHome4Help;
      LinearLayout llHome4Help = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Help == null) {
        break missingId;
      }

      id = R.id.llHome4Language;
      LinearLayout llHome4Language = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Language == null) {
        break missingId;
      }

      id = R.id.llHome4Setting;
      LinearLayout llHome4Setting = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Setting == null) {
        break missingId;
      }

      id = R.id.llHome4Share;
      LinearLayout llHome4Share = ViewBindings.findChildViewById(rootView, id);
      if (llHome4Share == null) {
        break missingId;
      }

      id = R.id.rlHome4History;
      RelativeLayout rlHome4History = ViewBindings.findChildViewById(rootView, id);
      if (rlHome4History == null) {
        break missingId;
      }

      id = R.id.rl_home4_new_vip;
      RelativeLayout rlHome4NewVip = ViewBindings.findChildViewById(rootView, id);
      if (rlHome4NewVip == null) {
        break missingId;
      }

      id = R.id.tvHome4HistoryNoData;
      TextView tvHome4HistoryNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvHome4HistoryNoData == null) {
        break missingId;
      }

      id = R.id.tvHome4Id;
      TextView tvHome4Id = ViewBindings.findChildViewById(rootView, id);
      if (tvHome4Id == null) {
        break missingId;
      }

      id = R.id.tv_home4_new_vip_title;
      TextView tvHome4NewVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHome4NewVipTitle == null) {
        break missingId;
      }

      id = R.id.tv_home4_new_vip_vipstr;
      TextView tvHome4NewVipVipstr = ViewBindings.findChildViewById(rootView, id);
      if (tvHome4NewVipVipstr == null) {
        break missingId;
      }

      id = R.id.tvHome4Title;
      TextView tvHome4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvHome4Title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type fails here with
      // ClassCastException rather than with the missing-view error.
      return new FragmentHome4Binding((LinearLayout) rootView, ivHeader, listHome4History,
          llHome4Download, llHome4Feedback, llHome4Help, llHome4Language,
          llHome4Setting, llHome4Share, rlHome4History, rlHome4NewVip, tvHome4HistoryNoData,
          tvHome4Id, tvHome4NewVipTitle, tvHome4NewVipVipstr, tvHome4Title);
    }
    // getResourceName yields a package-qualified name, so a missing tvHome4Id produces a message
    // ending in id/tvHome4Id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
