/*
 * Wraps the notification_firebase_normal layout. inflate creates the tree and hands its root to
 * bind, which finds five required children by id and stores them with the LinearLayout root. It
 * uses the same ids as the large notification binding, but notificationVideoPlay is a TextView
 * here rather than a Button. Code that handles both layouts can therefore only rely on it being a
 * TextView.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#notification_firebase_normal}.
 */
public final class NotificationFirebaseNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationVideoDesc;

  @NonNull
  public final ImageView notificationVideoImg;

  @NonNull
  public final ImageView notificationVideoNew;

  @NonNull
  public final TextView notificationVideoPlay;

  @NonNull
  public final TextView notificationVideoTitle;

  private NotificationFirebaseNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationVideoDesc, @NonNull ImageView notificationVideoImg,
      @NonNull ImageView notificationVideoNew, @NonNull TextView notificationVideoPlay,
      @NonNull TextView notificationVideoTitle) {
    this.rootView = rootView;
    this.notificationVideoDesc = notificationVideoDesc;
    this.notificationVideoImg = notificationVideoImg;
    this.notificationVideoNew = notificationVideoNew;
    this.notificationVideoPlay = notificationVideoPlay;
    this.notificationVideoTitle = notificationVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFirebaseNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFirebaseNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment happens through addView, so it is
    // done at most once, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_firebase_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFirebaseNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id on the view that was not found. For
      // example, if only notification_video_play is absent, the exception names that id after the
      // three earlier views were found.
      id = R.id.notification_video_desc;
      TextView notificationVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoDesc == null) {
        break missingId;
      }

      id = R.id.notification_video_img;
      ImageView notificationVideoImg = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoImg == null) {
        break missingId;
      }

      id = R.id.notification_video_new;
      ImageView notificationVideoNew = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoNew == null) {
        break missingId;
      }

      id = R.id.notification_video_play;
      TextView notificationVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoPlay == null) {
        break missingId;
      }

      id = R.id.notification_video_title;
      TextView notificationVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with another root type throws
      // ClassCastException.
      return new NotificationFirebaseNormalBinding((LinearLayout) rootView, notificationVideoDesc,
          notificationVideoImg, notificationVideoNew, notificationVideoPlay, notificationVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
