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
import i.d.a.a.c.k.p_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Dialog used to confirm the room deletion
 */
public class DeleteRoomDialogFragment extends DialogFragment {

    private static final String TAG = "DeleteRoomDialogFragment";

    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;

    public Button deleteButton;

    public CallManager networkMonitor = ServiceLocator.get(CallManager.class);
    public Disposable connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p_2.c(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p_2.c(TAG, ">> onCreateDialog");

        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_delete_room, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(dialogView)
                .setPositiveButton(R.string.DELETEROOM__button_title, positiveButtonListener)
                .setNegativeButton(R.string.GENERIC__cancel, negativeButtonListener);

        return builder.create();
    }

    public final void updateViewsDueToInternetConnection(boolean internetConnected) {
        p_2.c(TAG,"updateViewsDueToInternetConnection");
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
        p_2.c(TAG, ">> onStart");
        super.onStart();

        p_2.c(TAG, "registerConnectionListener");
        connectionSubscription = networkMonitor.observeConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((connected) -> {
                p_2.c(TAG,"internet connection changed, isConnected[" + connected + "]");
                updateViewsDueToInternetConnection(connected);
            });

        p_2.c(TAG, "initDialogButtons");
        AlertDialog dialog = (AlertDialog)getDialog();
        p_2.c(TAG, "onStart, dialog[" + dialog + "]");
        if (dialog != null) {
            deleteButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }

        updateViewsDueToInternetConnection(networkMonitor.isConnected());

        p_2.c(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        p_2.c(TAG, "onStop");
        super.onStop();

        p_2.c(TAG, "unregisterConnectionListener");
        connectionSubscription.dispose();
        connectionSubscription = null;
    }
}
