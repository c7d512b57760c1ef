package shared.app.core.ui.screens;

import androidx.appcompat.app.AlertDialog;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.screens.room_detail.EditRoomPinDialogFragment;

/**
 * Shows, over the edit room PIN dialog, the confirmation that the room's access code is to be
 * removed. The dialog keeps it (its field dialog), so its connection updates and its pause reach
 * it; the answer goes to the dialog's listener.
 */
public class DeletePasswordConfirmationRunnable implements Runnable {

    private final EditRoomPinDialogFragment pinDialog;

    public DeletePasswordConfirmationRunnable(EditRoomPinDialogFragment pinDialog) {
        this.pinDialog = pinDialog;
    }

    @Override
    public void run() {
        AlertDialog confirmation = new AlertDialog.Builder(pinDialog.requireActivity())
                .setMessage(R.string.ROOMDETAIL__remove_access_code_confirmation)
                .setCancelable(false)
                .setPositiveButton(R.string.GENERIC__remove,
                        (dialog, which) -> pinDialog.editRoomPinDialogListener.onPinRemovalConfirmed())
                .setNegativeButton(R.string.GENERIC__cancel,
                        (dialog, which) -> pinDialog.editRoomPinDialogListener.onPinRemovalCanceled())
                .create();
        pinDialog.dialog = confirmation;
        confirmation.show();
    }
}
