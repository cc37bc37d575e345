/*
 * A confirm dialog on the dialog_custom layout: a title, a message and two buttons. Either button
 * closes the dialog, then runs its listener with the button as the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valderen.adutech.R;
import com.valderen.adutech.databinding.DialogCustomBinding;

public class DialogUtil {

    public static void showCustomDialog(Context context, String title, String message,
                                        View.OnClickListener positive, View.OnClickListener negative) {
        DialogCustomBinding binding = DialogCustomBinding.inflate(LayoutInflater.from(context));
        CustomDialog dialog = new CustomDialog(context, binding.getRoot(), R.style.CustomDialogStyle);
        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        binding.btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            positive.onClick(v);
        });
        binding.btnNegative.setOnClickListener(v -> {
            dialog.dismiss();
            negative.onClick(v);
        });
        dialog.show();
    }
}
