/*
 * Extends the info dialog with a positive and a negative button whose titles come from the
 * arguments, read as string resource ids when the int-res flag is true and as plain strings
 * otherwise. Each button marks that a button was used, dismisses the dialog and then reports the
 * click to the listener with the fragment tag. When the view is destroyed without a button click,
 * and not because the activity is changing configuration, the listener gets onDialogDismissed
 * instead.
 */
package com.mibevo.neomobile.util.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.client.common.util.dialog.OnDialogClickAction;
import app.logging.Logger2;
import app.utils.LogLevel2;

import androidx.appcompat.app.AlertDialog;

public class InfoClickDialogFragment extends InfoDialogFragment<OnDialogClickAction> {

    /**
     * Set by either button so that a close caused by a button is not reported a second time as a
     * plain dismissal.
     */
    private boolean buttonClicked;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.log("InfoClickDialogFragment", LogLevel2.Info, "onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Logger2.log("InfoDialogFragment", LogLevel2.Info, "onDialogDismissed");

        // Skips the dismissal callback during a configuration change, when the activity and dialog
        // are being recreated rather than closed for good.
        if (this.listener != null && !buttonClicked
                && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            this.listener.onDialogDismissed(getTag());
        }
        super.onDestroyView();
    }

    @Override
    public AlertDialog.Builder buildDialog(String title, String message) {
        Bundle arguments = getArguments();
        String positiveTitle, negativeTitle;

        boolean isIntRes = arguments.getBoolean("ARGS_DIALOG_INT_RES_KEY");
        if (isIntRes) {
            positiveTitle = getString(arguments.getInt("ARGS_DIALOG_POS_TITLE_KEY"));
            negativeTitle = getString(arguments.getInt("ARGS_DIALOG_NEG_TITLE_KEY"));
        } else {
            positiveTitle = arguments.getString("ARGS_DIALOG_POS_TITLE_KEY");
            negativeTitle = arguments.getString("ARGS_DIALOG_NEG_TITLE_KEY");
        }

        // The base builder already has the title, message and an OK positive button;
        // setPositiveButton below replaces that OK button.
        AlertDialog.Builder dialog = super.buildDialog(title, message);
        DialogInterface.OnClickListener positiveListener = (dialog1, which) -> {
            buttonClicked = true;
            // The dialog is dismissed before the listener is told, matching the base class's OK
            // handling.
            dismiss();
            Logger2.log("InfoClickDialogFragment", LogLevel2.Info, "onPositiveClick");
            if (InfoClickDialogFragment.this.listener != null) {
                InfoClickDialogFragment.this.listener.onPositiveClick(getTag());
            }
        };


        dialog.setPositiveButton(positiveTitle, positiveListener);

        DialogInterface.OnClickListener negativeListener = (dialog2, which) -> {
            buttonClicked = true;
            dismiss();
            Logger2.log("InfoClickDialogFragment", LogLevel2.Info, "onNegativeClick");
            if (InfoClickDialogFragment.this.listener != null) {
                InfoClickDialogFragment.this.listener.onNegativeClick(getTag());
            }
        };

        dialog.setNegativeButton(negativeTitle, negativeListener);
        return dialog;
    }
}
