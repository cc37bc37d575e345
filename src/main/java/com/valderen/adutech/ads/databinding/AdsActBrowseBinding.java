/*
 * Holds typed references to the views of the ads_act_browse layout: a LinearLayout root, the
 * included title bar wrapped in its own AdsPublicTitleBinding, a progress bar and a WebView. Both
 * inflate methods inflate the layout without attaching it and add it to the parent only when
 * asked. They then pass the root to bind, which looks up each required child by id and throws if
 * any is missing.
 */
package com.valderen.adutech.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.ads.R;

public final class AdsActBrowseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdsPublicTitleBinding adsTitle;

  @NonNull
  public final ProgressBar progressBarAds;

  @NonNull
  public final WebView webviewAds;

  private AdsActBrowseBinding(@NonNull LinearLayout rootView, @NonNull AdsPublicTitleBinding adsTitle,
      @NonNull ProgressBar progressBarAds, @NonNull WebView webviewAds) {
    this.rootView = rootView;
    this.adsTitle = adsTitle;
    this.progressBarAds = progressBarAds;
    this.webviewAds = webviewAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsActBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsActBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still using parent for layout
    // params. If attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.ads_act_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsActBrowseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before the check. A break therefore leaves id holding the first
    // missing view, which the code after the block turns into a resource name for the exception
    // message.
    missingId: {
      id = R.id.ads_title;
      View adsTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTitle == null) {
        break missingId;
      }
      // The title is bound here, so a view missing inside it fails in AdsPublicTitleBinding.bind
      // before the progress bar is looked up.
      AdsPublicTitleBinding binding_adsTitle = AdsPublicTitleBinding.bind(adsTitle);

      id = R.id.progress_bar_ads;
      ProgressBar progressBarAds = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAds == null) {
        break missingId;
      }

      id = R.id.webview_ads;
      WebView webviewAds = ViewBindings.findChildViewById(rootView, id);
      if (webviewAds == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new AdsActBrowseBinding((LinearLayout) rootView, binding_adsTitle, progressBarAds,
          webviewAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
