/*
 * The popup FeedBackActivity shows once the server has taken a feedback: a thank-you line and a
 * close button. However it closes (the button, back, a tap outside), it tells its listener, which
 * resets the form.
 */
package com.valderen.adutech.ui.fragment.dialog.feedback;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseDialogFragment;
import com.valderen.adutech.databinding.DialogFeedbackSucBinding;

public class FeedBackSucDialog extends BaseDialogFragment<DialogFeedbackSucBinding> {

    private FeedBackDialogListener feedBackDialogListener;

    public static FeedBackSucDialog newInstance() {
        FeedBackSucDialog dialog = new FeedBackSucDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        return dialog;
    }

    @Override
    public DialogFeedbackSucBinding getLayoutId(@Nullable ViewGroup container) {
        return DialogFeedbackSucBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        binding.ivDialogFeedbackClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (feedBackDialogListener != null) {
            feedBackDialogListener.onDismiss();
        }
    }

    public void setFeedBackDialogListener(FeedBackDialogListener listener) {
        this.feedBackDialogListener = listener;
    }

    public interface FeedBackDialogListener {
        void onDismiss();
    }
}
