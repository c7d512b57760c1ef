/*
 * Shows a confirmation dialog for deleting a room, with delete and cancel buttons that run
 * listeners the caller assigns to the public fields. While the fragment is started, it subscribes
 * to the CallManager connection stream on the main thread and enables the delete button only while
 * connected. onStart first lets the base class show the dialog, then takes its positive button and
 * sets its initial state from the current connection. onStop disposes the subscription, so each
 * start/stop pair owns one subscription.
 */
package com.mibevo.neomobile.screens.room_detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Dialog used to confirm the room deletion
 */
public class DeleteRoomDialogFragment extends DialogFragment {

    private static final String TAG = "DeleteRoomDialogFragment";

    /**
     * Both listeners are read once, when onCreateDialog builds the dialog, so they must be set
     * before the dialog is created; later changes are not picked up.
     */
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;

    /**
     * Holds the dialog's positive button, fetched in onStart; updateViewsDueToInternetConnection
     * dereferences it.
     */
    public Button deleteButton;

    /**
     * Resolved through the ServiceLocator when the fragment instance is constructed.
     */
    public CallManager networkMonitor = ServiceLocator.get(CallManager.class);
    public Disposable connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, ">> onCreateDialog");

        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_delete_room, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(dialogView)
                .setPositiveButton(R.string.DELETEROOM__button_title, positiveButtonListener)
                .setNegativeButton(R.string.GENERIC__cancel, negativeButtonListener);

        return builder.create();
    }

    public final void updateViewsDueToInternetConnection(boolean internetConnected) {
        Logger.debug(TAG,"updateViewsDueToInternetConnection");
        if (internetConnected) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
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
        // Switches to the main thread because the callback changes the enabled state of a view.
        connectionSubscription = networkMonitor.observeConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((connected) -> {
                Logger.debug(TAG,"internet connection changed, isConnected[" + connected + "]");
                updateViewsDueToInternetConnection(connected);
            });

        Logger.debug(TAG, "initDialogButtons");
        AlertDialog dialog = (AlertDialog)getDialog();
        Logger.debug(TAG, "onStart, dialog[" + dialog + "]");
        if (dialog != null) {
            // AlertDialog buttons exist only once the dialog is shown, which happens inside
            // super.onStart(), so this lookup must come after that call.
            deleteButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }

        // Applies the current connection state right away instead of waiting for the stream to
        // emit.
        updateViewsDueToInternetConnection(networkMonitor.isConnected());

        Logger.debug(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();

        Logger.debug(TAG, "unregisterConnectionListener");
        // Disposing here stops connection callbacks from touching the button while the fragment is
        // stopped; onStart creates a fresh subscription.
        connectionSubscription.dispose();
        connectionSubscription = null;
    }
}
