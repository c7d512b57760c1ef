package com.mibevo.neomobile.screens.room_detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.R;
import i.d.a.a.c.k.p_2;

import p.b.k.d;

import r.b.l.a.a;

/**
 * Dialog used to confirm the room deletion
 */
public class DeleteRoomDialogFragment extends DialogFragment {

    private static final String TAG = "DeleteRoomDialogFragment";

    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;

    public Button deleteButton;

    public CallManager networkMonitor = u.a.e.b.a(CallManager.class);
    public r.b.m.b connectionSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p_2.c(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p_2.c(TAG, ">> onCreateDialog");

        View dialogView = A2().getLayoutInflater().inflate(R.layout.dialog_delete_room, null);

        d.a builder = new d.a(A2());
        builder.a(dialogView)
                .b(R.string.DELETEROOM__button_title, positiveButtonListener)
                .a(R.string.GENERIC__cancel, negativeButtonListener);

        return builder.a();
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
            .a(a.a())
            .d((connected) -> {
                p_2.c(TAG,"internet connection changed, isConnected[" + connected + "]");
                updateViewsDueToInternetConnection(connected);
            });

        p_2.c(TAG, "initDialogButtons");
        d dialog = (d)getDialog();
        p_2.c(TAG, "onStart, dialog[" + dialog + "]");
        if (dialog != null) {
            deleteButton = dialog.b(DialogInterface.BUTTON_POSITIVE);
        }

        updateViewsDueToInternetConnection(networkMonitor.isConnected());

        p_2.c(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        p_2.c(TAG, "onStop");
        super.onStop();

        p_2.c(TAG, "unregisterConnectionListener");
        connectionSubscription.f();
        connectionSubscription = null;
    }
}
