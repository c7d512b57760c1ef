package app.client.common.screens.roomdetail;

import android.view.View;

import com.mibevo.neomobile.screens.room_detail.EditRoomPinDialogFragment;

/**
 * The edit room PIN dialog's save button: hands the typed PIN on to the dialog's listener. Set on
 * the button itself, so the dialog stays open until the listener closes it.
 */
public class SavePinClickListener implements View.OnClickListener {

    private final EditRoomPinDialogFragment dialogFragment;

    public SavePinClickListener(EditRoomPinDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        dialogFragment.editRoomPinDialogListener.onPinConfirmed(dialogFragment.pinEditText.getText().toString());
    }
}
