/*
 * Shows a dialog for setting, changing or removing a room PIN; the caller fills the public fields
 * (listener, existing-PIN flag, initial PIN, length bounds) before it is shown. onCreateDialog
 * inflates the layout, puts the length bounds into the message and adds Save, Remove and Cancel
 * buttons, with only Cancel wired through the builder. onStart, after the base class has shown the
 * dialog, binds the PIN field, limits its length, attaches the text watcher, and puts click
 * listeners directly on the Save and Remove buttons. A connection subscription, live between
 * onStart and onStop, disables Save and Remove while offline.
 */
package com.mibevo.neomobile.screens.room_detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.client.common.screens.roomdetail.PinTextWatcher;
import app.client.common.screens.roomdetail.SavePinClickListener;
import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Dialog view with the edit pin functionality
 */

public class EditRoomPinDialogFragment extends DialogFragment {

    private static final String TAG = "EditRoomPinDialogFragment";

    /**
     * Callbacks to the host; onPinCanceled receives the field's current text, which may already be
     * edited.
     */
    public interface OnEditRoomPinDialogListener {
        void onPinConfirmed(String editedPin);
        void onPinCanceled(CharSequence editedPin);
        void onPinRemovalConfirmed();
        void onPinRemovalCanceled();
    }

    public OnEditRoomPinDialogListener editRoomPinDialogListener;
    public EditText pinEditText;
    public View contentView;

    /**
     * Decides whether Remove is enabled while online.
     */
    public boolean hasExistingPin;
    public CharSequence initialPin;
    /**
     * minPinLength feeds isPinValid and the message text; maxPinLength becomes the field's
     * LengthFilter.
     */
    public int minPinLength;
    public int maxPinLength;

    /**
     * Only read when non-null, in updateViewsDueToInternetConnection, and cleared in onPause.
     */
    public AlertDialog dialog;
    public Button saveButton;
    public Button removeButton;

    /**
     * Its pending callbacks and messages are all removed in onStop.
     */
    public final Handler handler = new Handler();

    /**
     * Needs both a connection and enough characters: with minPinLength 4, "123" gives false and
     * "1234" gives true while online.
     */
    public final boolean isPinValid() {
        return networkMonitor.isConnected() && (pinEditText.getText().length() >= minPinLength);
    }

    public CallManager networkMonitor = ServiceLocator.get(CallManager.class);
    public Disposable connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.verbose(TAG, ">> onCreateDialog");

        // create view
        contentView = requireActivity().getLayoutInflater().inflate(R.layout.edit_room_pin_dialog, null);

        TextView descriptionText = contentView.findViewById(R.id.room_pin_message);
        if (descriptionText != null) {
            descriptionText.setText(requireContext().getString(R.string.CALLINITIATION__notification_description_changeAccessCode, minPinLength, maxPinLength));
        }

        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(contentView);
        // No builder listener here; onStart replaces the button's own click listener, so the click
        // skips AlertDialog's built-in dismiss handling.
        builder.setPositiveButton(R.string.GENERIC__action_save, null);
        // neutral button without a click listener
        builder.setNeutralButton(R.string.GENERIC__remove, null);
        builder.setNegativeButton(R.string.GENERIC__cancel, (dialog, which) -> {
            Logger.verbose(TAG, "onClick, NegativeButton");
            // Passes the live Editable from the field, not a copy made at click time.
            editRoomPinDialogListener.onPinCanceled(pinEditText.getText());
        });

        Logger.verbose(TAG, "<< onCreateDialog");
        return builder.create();
    }

    public final void updateViewsDueToInternetConnection(boolean internetConnected) {
        Logger.debug(TAG,"updateViewsDueToInternetConnection");

        if (internetConnected) {
            Logger.debug(TAG, "enableButtons");
            // Being online is not enough for Save: the PIN length must also reach minPinLength.
            saveButton.setEnabled(isPinValid());
            removeButton.setEnabled(hasExistingPin);

            if (dialog != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            Logger.debug(TAG, "disableButtons");
            saveButton.setEnabled(false);
            removeButton.setEnabled(false);

            if (dialog != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();

        Logger.debug(TAG, "hideDeletePasswordConfirmationDialog");
        if (dialog != null) {
            // The field is cleared after dismissing so later connection updates skip it.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * registers the listener to detect connection changes and
     * initializes the dialog buttons
     */
    @Override
    public void onStart() {
        Logger.debug(TAG, ">> onStart");
        super.onStart();

        Logger.debug(TAG, "registerConnectionListener");
        connectionSubscription = networkMonitor.observeConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((connected) -> {
                Logger.debug(TAG,"internet connection changed, isConnected[" + connected + "]");
                updateViewsDueToInternetConnection(connected);
            });

        Logger.debug(TAG, ">> initDialogButtons");
        AlertDialog alertDialog = (AlertDialog)getDialog();

        if (null != alertDialog) {

            // The buttons exist only after super.onStart() has shown the dialog.
            saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            saveButton.setBackgroundResource(R.color.colorTransparent);

            EditText pinField = (EditText) contentView.findViewById(R.id.room_pin_password);
            // Adopts and prefills the field only when its instance changes, such as on the first
            // start; a later start with the same view keeps whatever the user typed.
            if (pinField != pinEditText) {
                pinEditText = pinField;

                pinEditText.setText(initialPin);
            }

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxPinLength);
            // LengthFilter truncates input to maxPinLength characters; with 6, pasting "12345678"
            // leaves "123456".
            pinEditText.setFilters(filterArray);

            // The watcher receives this fragment.
            pinEditText.addTextChangedListener(new PinTextWatcher(this));

            saveButton.setEnabled(isPinValid());

            // the save click is handled on the button itself
            saveButton.setOnClickListener(new SavePinClickListener(this));

            saveButton.setEnabled(isPinValid());

            removeButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            removeButton.setBackgroundResource(R.color.colorTransparent);
            removeButton.setEnabled(hasExistingPin);
            removeButton.setOnClickListener(v -> {
                Logger.debug(TAG, "Remove pin on room");
                // Removal is reported as confirming an empty PIN, not through
                // onPinRemovalConfirmed.
                editRoomPinDialogListener.onPinConfirmed("");
            });

            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        }

        Logger.debug(TAG, "<< initDialogButtons");

        // Applies the current connection state so an offline start disables Save and Remove at
        // once.
        updateViewsDueToInternetConnection(networkMonitor.isConnected());

        Logger.debug(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();

        // Passing null removes every pending callback and message so none runs after the fragment
        // stops.
        handler.removeCallbacksAndMessages(null);

        // unregister the connection listener
        Logger.debug(TAG, "unregisterConnectionListener");
        // Ends connection updates while stopped; onStart subscribes again.
        connectionSubscription.dispose();
        connectionSubscription = null;
    }
}
