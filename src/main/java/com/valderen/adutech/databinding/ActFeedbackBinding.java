package com.valderen.adutech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valderen.adutech.R;

/**
 * ViewBinding for {@link R.layout#act_feedback}.
 */
public final class ActFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFeebackCont;

  @NonNull
  public final EditText etFeebackSug;

  @NonNull
  public final PublicTitleBinding includeLayout;

  @NonNull
  public final TextView tvFeedbackBtn;

  @NonNull
  public final TextView tvFeedbackHelp;

  @NonNull
  public final TextView tvFeedbackSug;

  @NonNull
  public final TextView tvFeedbackSugTextSize;

  private ActFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFeebackCont,
      @NonNull EditText etFeebackSug,
      @NonNull PublicTitleBinding includeLayout,
      @NonNull TextView tvFeedbackBtn,
      @NonNull TextView tvFeedbackHelp,
      @NonNull TextView tvFeedbackSug,
      @NonNull TextView tvFeedbackSugTextSize) {
    this.rootView = rootView;
    this.etFeebackCont = etFeebackCont;
    this.etFeebackSug = etFeebackSug;
    this.includeLayout = includeLayout;
    this.tvFeedbackBtn = tvFeedbackBtn;
    this.tvFeedbackHelp = tvFeedbackHelp;
    this.tvFeedbackSug = tvFeedbackSug;
    this.tvFeedbackSugTextSize = tvFeedbackSugTextSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_feeback_cont;
      EditText etFeebackCont = ViewBindings.findChildViewById(rootView, id);
      if (etFeebackCont == null) {
        break missingId;
      }

      id = R.id.et_feeback_sug;
      EditText etFeebackSug = ViewBindings.findChildViewById(rootView, id);
      if (etFeebackSug == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      PublicTitleBinding binding_includeLayout = PublicTitleBinding.bind(includeLayout);

      id = R.id.tv_feedback_btn;
      TextView tvFeedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackBtn == null) {
        break missingId;
      }

      id = R.id.tv_feedback_help;
      TextView tvFeedbackHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackHelp == null) {
        break missingId;
      }

      id = R.id.tv_feedback_sug;
      TextView tvFeedbackSug = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSug == null) {
        break missingId;
      }

      id = R.id.tv_feedback_sug_text_size;
      TextView tvFeedbackSugTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSugTextSize == null) {
        break missingId;
      }

      return new ActFeedbackBinding((LinearLayout) rootView, etFeebackCont, etFeebackSug,
          binding_includeLayout, tvFeedbackBtn, tvFeedbackHelp, tvFeedbackSug,
          tvFeedbackSugTextSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
