/*
 * Wraps the notification_firebase_large layout. inflate creates the tree and passes its root to
 * bind, which looks up five required children by id (description and title TextViews, two
 * ImageViews and a Button) and stores them with the LinearLayout root. The private constructor
 * means an instance exists only after every child was found. The ids match those used by the
 * normal notification binding, but here the play view is typed as a Button.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding layout for {@link R.layout#notification_firebase_large}.
 */
public final class NotificationFirebaseLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationVideoDesc;

  @NonNull
  public final ImageView notificationVideoImg;

  @NonNull
  public final ImageView notificationVideoNew;

  @NonNull
  public final Button notificationVideoPlay;

  @NonNull
  public final TextView notificationVideoTitle;

  private NotificationFirebaseLargeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationVideoDesc, @NonNull ImageView notificationVideoImg,
      @NonNull ImageView notificationVideoNew, @NonNull Button notificationVideoPlay,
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
  public static NotificationFirebaseLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFirebaseLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view.
    // addView below then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_firebase_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFirebaseLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so that a break leaves it on the failed lookup. The order
      // desc, img, new, play, title decides which one is reported when several are missing.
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
      Button notificationVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoPlay == null) {
        break missingId;
      }

      id = R.id.notification_video_title;
      TextView notificationVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationVideoTitle == null) {
        break missingId;
      }

      return new NotificationFirebaseLargeBinding((LinearLayout) rootView, notificationVideoDesc,
          notificationVideoImg, notificationVideoNew, notificationVideoPlay, notificationVideoTitle);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
