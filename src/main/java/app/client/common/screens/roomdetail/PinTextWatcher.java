package app.client.common.screens.roomdetail;

import android.text.Editable;
import android.text.TextWatcher;

import com.mibevo.neomobile.screens.room_detail.EditRoomPinDialogFragment;

/**
 * Follows the PIN typed in the edit room PIN dialog: its save button is enabled only while the PIN
 * is valid (long enough, and the app connected).
 */
public class PinTextWatcher implements TextWatcher {

    private final EditRoomPinDialogFragment dialogFragment;

    public PinTextWatcher(EditRoomPinDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialogFragment.saveButton != null) {
            dialogFragment.saveButton.setEnabled(dialogFragment.isPinValid());
        }
    }
}
