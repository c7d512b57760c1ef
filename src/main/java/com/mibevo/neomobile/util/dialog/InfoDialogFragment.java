package com.mibevo.neomobile.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.client.common.util.dialog.OnDialogAction;
import com.mibevo.neomobile.R;
import i.d.a.a.c.k.p_2;

import p.b.k.d;

public class InfoDialogFragment<T extends OnDialogAction> extends DialogFragment {

    public T listener;

    @Override
    public void onAttach(Context context) {
        p_2.c("InfoDialogFragment", "onAttach");
        super.onAttach(context);
        if (context instanceof OnDialogAction) {
            this.listener = (T) context;
        } else {
            p_2.c("InfoDialogFragment", "You didn't specify listeners for InfoDialogFragment. If you want get dialog's callback make sure your activity implements InfoDialogFragment.OnDialogAction");
        }
    }

    public d.a buildDialog(String title, String message) {
        d.a builder = new d.a(C2());

        // set title of dialog fragment
        if (title != null) {
            builder.a.f = title;
        }

        // set message of dialog
        builder.a.h = message;
        builder.b(R.string.GENERIC__ok, (dialog, which) -> {
            // dismiss the dialog before notifying the listener
            a(false, false);
            p_2.c("InfoDialogFragment", "onDialogDismissed");
            if (InfoDialogFragment.this.listener != null) {
                InfoDialogFragment.this.listener.onDialogDismissed(D);
            }
        });
        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p_2.c("InfoDialogFragment", "onCreateDialog");
        Bundle arguments = this.l_3;
        String title, message;

        boolean isIntRes = arguments.getBoolean("ARGS_DIALOG_INT_RES_KEY");
        if (isIntRes) {
            title = f(arguments.getInt("ARGS_DIALOG_TITLE_KEY"));
            message = f(arguments.getInt("ARGS_DIALOG_MSG_KEY"));
        } else {
            title = arguments.getString("ARGS_DIALOG_TITLE_KEY");
            message = arguments.getString("ARGS_DIALOG_MSG_KEY");
        }

        Dialog dialog = buildDialog(title, message).a();

        // disable cancelling the dialog
        n(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        p_2.c("InfoDialogFragment", "onDestroyView");
        super.onDestroyView();
    }
}
