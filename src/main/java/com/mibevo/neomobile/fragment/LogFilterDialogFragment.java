/*
 * Edits the log filter held in LogSettings. The dialog opens with the current filter and the soft
 * keyboard shown, and Save checks the text with GuestLinkStore.isValid before storing it. Invalid
 * text keeps the dialog open with an error under the field, and the next edit clears that error.
 * Cancel closes the dialog without saving.
 */
package com.mibevo.neomobile.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibevo.neomobile.config.LogSettings;
import com.client.app.services.logs.GuestLinkStore;
import com.google.android.material.textfield.TextInputLayout;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;

public class LogFilterDialogFragment
        extends DialogFragment
        implements TextWatcher, DialogInterface.OnShowListener {

    public LogSettings logSettings;
    public GuestLinkStore logFilter;

    public TextView inputView;
    public TextInputLayout inputLayout;

    /**
     * Services are fetched at construction, so ServiceLocator must hold them before the fragment
     * is created, including when the system recreates it.
     */
    public LogFilterDialogFragment() {
        logSettings = ServiceLocator.get(LogSettings.class);
        logFilter = ServiceLocator.get(GuestLinkStore.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back and outside touches do nothing; only the buttons close the dialog.
        setCancelable(false);

        AlertDialog.Builder builder;
        View view = getActivity().getLayoutInflater().inflate(R.layout.log_filter_dialog, null);
        inputView = view.findViewById(R.id.log_filter_dialog_input);
        inputLayout = view.findViewById(R.id.log_filter_dialog_input_layout);

        String filter = logSettings.getFilter();
        inputView.setText(filter);
        // The listener is added after setText, so filling in the stored filter does not trigger
        // onTextChanged.
        inputView.addTextChangedListener(this);

        builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.LOG__filter_dialog_title);
        builder.setView(view);
        builder.setNegativeButton(R.string.GENERIC__cancel, null);
        // The listener stays null here and Save is wired in onShow, because a builder listener
        // would always dismiss the dialog, even on invalid input.
        builder.setPositiveButton(R.string.GENERIC__action_save, null);

        AlertDialog dialog = builder.create();
        // Raises the soft keyboard together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Registered before the dialog is shown, so onShow can replace the Save click handler once
        // the buttons exist.
        dialog.setOnShowListener(this);
        return dialog;
    }

    public final void showInputError(boolean visible) {
        if (visible) {
            inputLayout.setError(getString(R.string.LOG__filter_input_error));
        } else {
            inputLayout.setError(null);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        // getButton returns a button only after the dialog is showing, which is why the handler is
        // attached here.
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence input = inputView.getText();
                // Null text is treated as an empty string before validation.
                String filter = (input == null) ? "" : input.toString();
                boolean isValid = logFilter.isValid(filter);
                if (isValid) {
                    logSettings.setFilter(filter);
                } else {
                    showInputError(true);
                }
                // Dismisses only on valid input; for example, a rejected filter leaves the dialog
                // open with the error shown.
                if (isValid) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error left by a rejected Save.
        showInputError(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
