/*
 * Builds a non-cancelable alert dialog whose title and message come from the fragment arguments,
 * read as string resource ids when the int-res flag is true and as plain strings otherwise. The
 * listener is the hosting context, taken in onAttach when it implements OnDialogAction.
 * onCreateDialog reads the arguments and then calls buildDialog, which subclasses override to
 * change the buttons. Here the only button is OK, which dismisses the dialog and then reports
 * onDialogDismissed with the fragment tag.
 */
package com.mibevo.neomobile.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.client.common.util.dialog.OnDialogAction;
import com.mibevo.neomobile.R;
import app.logging.Logger2;
import app.utils.LogLevel2;

import androidx.appcompat.app.AlertDialog;

public class InfoDialogFragment<T extends OnDialogAction> extends DialogFragment {

    /**
     * Stays null when the host does not implement OnDialogAction, so every callback checks it
     * first.
     */
    public T listener;

    @Override
    public void onAttach(Context context) {
        Logger2.log("InfoDialogFragment", LogLevel2.Info, "onAttach");
        super.onAttach(context);
        if (context instanceof OnDialogAction) {
            // The cast is unchecked: onAttach tests only for OnDialogAction, not for the
            // subclass's T.
            this.listener = (T) context;
        } else {
            // Hosts that do not implement OnDialogAction still get the dialog, but with no
            // callbacks.
            Logger2.log("InfoDialogFragment", LogLevel2.Info, "You didn't specify listeners for InfoDialogFragment. If you want get dialog's callback make sure your activity implements InfoDialogFragment.OnDialogAction");
        }
    }

    public AlertDialog.Builder buildDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // set title of dialog fragment
        if (title != null) {
            // With a null title the builder gets no title at all.
            builder.setTitle(title);
        }

        // set message of dialog
        builder.setMessage(message);
        builder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> {
            // dismiss the dialog before notifying the listener
            dismiss();
            Logger2.log("InfoDialogFragment", LogLevel2.Info, "onDialogDismissed");
            if (InfoDialogFragment.this.listener != null) {
                InfoDialogFragment.this.listener.onDialogDismissed(getTag());
            }
        });
        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.log("InfoDialogFragment", LogLevel2.Info, "onCreateDialog");
        Bundle arguments = getArguments();
        String title, message;

        // A missing flag reads as false, so the plain-string branch is used.
        boolean isIntRes = arguments.getBoolean("ARGS_DIALOG_INT_RES_KEY");
        if (isIntRes) {
            title = getString(arguments.getInt("ARGS_DIALOG_TITLE_KEY"));
            message = getString(arguments.getInt("ARGS_DIALOG_MSG_KEY"));
        } else {
            title = arguments.getString("ARGS_DIALOG_TITLE_KEY");
            message = arguments.getString("ARGS_DIALOG_MSG_KEY");
        }

        Dialog dialog = buildDialog(title, message).create();

        // disable cancelling the dialog
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        Logger2.log("InfoDialogFragment", LogLevel2.Info, "onDestroyView");
        super.onDestroyView();
    }
}
