package com.mibevo.neomobile.util.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.client.common.util.dialog.OnDialogClickAction;
import i.d.a.a.c.k.p_2;

import p.b.k.d;

public class InfoClickDialogFragment extends InfoDialogFragment<OnDialogClickAction> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p_2.c("InfoClickDialogFragment", "onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        p_2.c("InfoDialogFragment", "onDialogDismissed");

        if (this.listener != null) {
            this.listener.onDialogDismissed(D);
        }
        super.onDestroyView();
    }

    @Override
    public d.a buildDialog(String title, String message) {
        Bundle arguments = this.l_3;
        String positiveTitle, negativeTitle;

        boolean isIntRes = arguments.getBoolean("ARGS_DIALOG_INT_RES_KEY");
        if (isIntRes) {
            positiveTitle = f(arguments.getInt("ARGS_DIALOG_POS_TITLE_KEY"));
            negativeTitle = f(arguments.getInt("ARGS_DIALOG_NEG_TITLE_KEY"));
        } else {
            positiveTitle = arguments.getString("ARGS_DIALOG_POS_TITLE_KEY");
            negativeTitle = arguments.getString("ARGS_DIALOG_NEG_TITLE_KEY");
        }

        d.a dialog = super.buildDialog(title, message);
        DialogInterface.OnClickListener positiveListener = (dialog1, which) -> {
            a(false, false);
            p_2.c("InfoClickDialogFragment", "onPositiveClick");
            if (InfoClickDialogFragment.this.listener != null) {
                InfoClickDialogFragment.this.listener.onPositiveClick(D);
            }
        };


        dialog.a.i = positiveTitle;
        dialog.a.j = positiveListener;

        DialogInterface.OnClickListener negativeListener = (dialog2, which) -> {
            a(false, false);
            p_2.c("InfoClickDialogFragment", "onNegativeClick");
            if (InfoClickDialogFragment.this.listener != null) {
                InfoClickDialogFragment.this.listener.onNegativeClick(D);
            }
        };

        dialog.a.k = negativeTitle;
        dialog.a.l = negativeListener;
        return dialog;
    }
}
