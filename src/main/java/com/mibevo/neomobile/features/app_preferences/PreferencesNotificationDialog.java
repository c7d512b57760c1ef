/*
 * Shows an alert with a title and message given as string resource ids, which have only an OK
 * button.
 */
package com.mibevo.neomobile.features.app_preferences;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibevo.neomobile.R;

public class PreferencesNotificationDialog extends DialogFragment {
    public static PreferencesNotificationDialog newInstance(
            int titleRes, int messageRes) {

        // The ids travel in the arguments Bundle, so they are available again when the dialog is
        // recreated.
        Bundle args = new Bundle();
        args.putInt("TITLE_KEY", titleRes);
        args.putInt("MESSAGE_KEY", messageRes);

        PreferencesNotificationDialog f = new PreferencesNotificationDialog();
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // requireArguments throws when the dialog was not created through newInstance.
        builder.setTitle(requireArguments().getInt("TITLE_KEY"));
        builder.setMessage(requireArguments().getInt("MESSAGE_KEY"));
        // Back presses do not close the dialog, so it is dismissed only through the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.GENERIC__ok,
                (dialog, which) -> dialog.dismiss());

        return builder.create();
    }
}
