/*
 * The popup HomeActivity shows when the server reports a newer version than this one: a title, a
 * tip and a button that opens the app's page in the store (ActivityNavigator.goToRate), then
 * closes. The close icon just closes it.
 */
package com.valderen.adutech.ui.fragment.dialog.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valderen.adutech.R;
import com.valderen.adutech.config.http.model.vo.ValdeRenUpdateCheckVo;

import unnamed.ActivityNavigator;

public class UpdateCheckDialog extends DialogFragment {

    public static UpdateCheckDialog newInstance(ValdeRenUpdateCheckVo updateCheckVo) {
        // The server's answer only decides whether the dialog shows; its texts are fixed.
        UpdateCheckDialog dialog = new UpdateCheckDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_check, container, false);
        view.findViewById(R.id.iv_dialog_update_close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_dialog_update_gp).setOnClickListener(v -> {
            ActivityNavigator.goToRate(requireActivity());
            dismissAllowingStateLoss();
        });
        return view;
    }
}
