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
import i.d.a.a.c.k.p_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Dialog view with the edit pin functionality
 */

public class EditRoomPinDialogFragment extends DialogFragment {

    private static final String TAG = "EditRoomPinDialogFragment";

    public interface OnEditRoomPinDialogListener {
        void onPinConfirmed(String editedPin);
        void onPinCanceled(CharSequence editedPin);
        void onPinRemovalConfirmed();
        void onPinRemovalCanceled();
    }

    public OnEditRoomPinDialogListener editRoomPinDialogListener;
    public EditText pinEditText;
    public View contentView;

    public boolean hasExistingPin;
    public CharSequence initialPin;
    public int minPinLength;
    public int maxPinLength;

    public AlertDialog dialog;
    public Button saveButton;
    public Button removeButton;

    public final Handler handler = new Handler();

    public final boolean isPinValid() {
        return networkMonitor.isConnected() && (pinEditText.getText().length() >= minPinLength);
    }

    public CallManager networkMonitor = ServiceLocator.get(CallManager.class);
    public Disposable connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p_2.c(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p_2.f(TAG, ">> onCreateDialog");

        // create view
        contentView = requireActivity().getLayoutInflater().inflate(R.layout.edit_room_pin_dialog, null);

        TextView descriptionText = contentView.findViewById(R.id.room_pin_message);
        if (descriptionText != null) {
            descriptionText.setText(requireContext().getString(R.string.CALLINITIATION__notification_description_changeAccessCode, minPinLength, maxPinLength));
        }

        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(contentView);
        builder.setPositiveButton(R.string.GENERIC__action_save, null);
        // neutral button without a click listener
        builder.setNeutralButton(R.string.GENERIC__remove, null);
        builder.setNegativeButton(R.string.GENERIC__cancel, (dialog, which) -> {
            p_2.f(TAG, "onClick, NegativeButton");
            editRoomPinDialogListener.onPinCanceled(pinEditText.getText());
        });

        p_2.f(TAG, "<< onCreateDialog");
        return builder.create();
    }

    public final void updateViewsDueToInternetConnection(boolean internetConnected) {
        p_2.c(TAG,"updateViewsDueToInternetConnection");

        if (internetConnected) {
            p_2.c(TAG, "enableButtons");
            saveButton.setEnabled(isPinValid());
            removeButton.setEnabled(hasExistingPin);

            if (dialog != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            p_2.c(TAG, "disableButtons");
            saveButton.setEnabled(false);
            removeButton.setEnabled(false);

            if (dialog != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        p_2.c(TAG, "onPause");
        super.onPause();

        p_2.c(TAG, "hideDeletePasswordConfirmationDialog");
        if (dialog != null) {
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
        p_2.c(TAG, ">> onStart");
        super.onStart();

        p_2.c(TAG, "registerConnectionListener");
        connectionSubscription = networkMonitor.observeConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((connected) -> {
                p_2.c(TAG,"internet connection changed, isConnected[" + connected + "]");
                updateViewsDueToInternetConnection(connected);
            });

        p_2.c(TAG, ">> initDialogButtons");
        AlertDialog alertDialog = (AlertDialog)getDialog();

        if (null != alertDialog) {

            saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            saveButton.setBackgroundResource(R.color.colorTransparent);

            EditText pinField = (EditText) contentView.findViewById(R.id.room_pin_password);
            if (pinField != pinEditText) {
                pinEditText = pinField;

                pinEditText.setText(initialPin);
            }

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxPinLength);
            pinEditText.setFilters(filterArray);

            pinEditText.addTextChangedListener(new PinTextWatcher(this));

            saveButton.setEnabled(isPinValid());

            // the save click is handled on the button itself
            saveButton.setOnClickListener(new SavePinClickListener(this));

            saveButton.setEnabled(isPinValid());

            removeButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            removeButton.setBackgroundResource(R.color.colorTransparent);
            removeButton.setEnabled(hasExistingPin);
            removeButton.setOnClickListener(v -> {
                p_2.c(TAG, "Remove pin on room");
                editRoomPinDialogListener.onPinConfirmed("");
            });

            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        }

        p_2.c(TAG, "<< initDialogButtons");

        updateViewsDueToInternetConnection(networkMonitor.isConnected());

        p_2.c(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        p_2.c(TAG, "onStop");
        super.onStop();

        handler.removeCallbacksAndMessages(null);

        // unregister the connection listener
        p_2.c(TAG, "unregisterConnectionListener");
        connectionSubscription.dispose();
        connectionSubscription = null;
    }
}
