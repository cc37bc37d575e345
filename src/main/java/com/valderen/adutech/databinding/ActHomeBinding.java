/*
 * Binds the act_home layout, a RelativeLayout root, to typed references: a FrameLayout, a
 * RadioGroup and five RadioButtons. Both inflate methods end in bind, and bind can also be given a
 * view that was inflated elsewhere. bind looks up each id beneath the root in a fixed order and
 * builds the object only when every lookup succeeds, so each public field stays non-null for the
 * life of the binding; otherwise it throws and no binding is made.
 */
package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

public final class ActHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentHome;

  @NonNull
  public final RadioGroup radioGroupHome;

  @NonNull
  public final RadioButton rb1Home;

  @NonNull
  public final RadioButton rb2Home;

  @NonNull
  public final RadioButton rb3Home;

  @NonNull
  public final RadioButton rb4Home;

  @NonNull
  public final RadioButton rbHomeOffer;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked each
   * argument.
   */
  private ActHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fragmentHome,
      @NonNull RadioGroup radioGroupHome, @NonNull RadioButton rb1Home,
      @NonNull RadioButton rb2Home, @NonNull RadioButton rb3Home, @NonNull RadioButton rb4Home,
      @NonNull RadioButton rbHomeOffer) {
    this.rootView = rootView;
    this.fragmentHome = fragmentHome;
    this.radioGroupHome = radioGroupHome;
    this.rb1Home = rb1Home;
    this.rb2Home = rb2Home;
    this.rb3Home = rb3Home;
    this.rb4Home = rb4Home;
    this.rbHomeOffer = rbHomeOffer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // addView below does the attaching, so bind gets the act_home root rather than the parent.
    View root = inflater.inflate(R.layout.act_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching. When a check breaks out of this block, id
    // names the first view not found in the order listed.
    missingId: {
      id = R.id.fragmentHome;
      FrameLayout fragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHome == null) {
        break missingId;
      }

      id = R.id.radioGroupHome;
      RadioGroup radioGroupHome = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupHome == null) {
        break missingId;
      }

      id = R.id.rb1Home;
      RadioButton rb1Home = ViewBindings.findChildViewById(rootView, id);
      if (rb1Home == null) {
        break missingId;
      }

      id = R.id.rb2Home;
      RadioButton rb2Home = ViewBindings.findChildViewById(rootView, id);
      if (rb2Home == null) {
        break missingId;
      }

      id = R.id.rb3Home;
      RadioButton rb3Home = ViewBindings.findChildViewById(rootView, id);
      if (rb3Home == null) {
        break missingId;
      }

      id = R.id.rb4Home;
      RadioButton rb4Home = ViewBindings.findChildViewById(rootView, id);
      if (rb4Home == null) {
        break missingId;
      }

      id = R.id.rb_Home_offer;
      RadioButton rbHomeOffer = ViewBindings.findChildViewById(rootView, id);
      if (rbHomeOffer == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout, for example a view
      // from another layout.
      return new ActHomeBinding((RelativeLayout) rootView, fragmentHome, radioGroupHome, rb1Home,
          rb2Home, rb3Home, rb4Home, rbHomeOffer);
    }
    // getResourceName gives the full name, such as com.valderen.adutech:id/rb_Home_offer, so the
    // message shows the XML id rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
