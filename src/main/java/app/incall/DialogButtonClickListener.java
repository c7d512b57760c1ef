/*
 * Provides one click listener class for several unrelated actions, picked by id and run against a
 * target whose type must match that id. Id 0 dismisses an in-call fragment's dialog, and id 1
 * opens a participant's popup. Id 2 cancels a captured snapshot. Any other id builds and shows a
 * confirmation dialog for removing a room's moderator pin.
 */
package app.incall;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.capture2.CaptureState;
import app.conference.moderator.ParticipantsViewHolder;
import app.moderation2.ButtonEnabledObserver;
import app.util.CommonUtils;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;
import com.mibevo.neomobile.ui.home.rooms.details.RoomChangeModerationPinDialogFragment;

import kotlin.jvm.internal.Intrinsics;


import snapshot.SnapshotPreviewDialog;
import snapshot.SnapshotStatePreviewDialog;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    /**
     * onClick casts target to the type paired with id, so a mismatched pair throws
     * ClassCastException only when clicked.
     */
    public DialogButtonClickListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (this.id) {
            case 0:
                InCallFragment fragment = (InCallFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Dialog dialog = fragment.getDialog();
                // getDialog is null when the fragment is not shown as a dialog, and the click then
                // does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 1:
                ParticipantsViewHolder viewHolder = (ParticipantsViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder, "this$0");
                // The view holder shows the participant's menu in its own attached scope.
                viewHolder.showPopup();
                return;
            case 2:
                SnapshotPreviewDialog snapshotPreviewDialog = (SnapshotPreviewDialog) target;
                // The preview's state is cast to CapturedState, so this click works only while a
                // capture is held.
                Intrinsics.checkNotNullParameter(snapshotPreviewDialog, "this$0");
                ((CaptureState.CapturedState) ((SnapshotStatePreviewDialog) snapshotPreviewDialog).getState2()).cancel();
                return;
            // Every id other than 0, 1 and 2 lands here.
            default:
                RoomChangeModerationPinDialogFragment roomChangeModerationPinDialogFragment = (RoomChangeModerationPinDialogFragment) target;
                Intrinsics.checkNotNullParameter(roomChangeModerationPinDialogFragment, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(roomChangeModerationPinDialogFragment.requireContext());
                builder.setTitle(R.string.CALLINITIATION__notification_heading_removeModeratorPin);
                builder.setMessage(R.string.CALLINITIATION__notification_description_removeModeratorPin);
                // The positive button uses RoomDialogClickListener with id 5, which reaches that
                // class's default branch and starts the pin removal; cancel has no listener, so it
                // only closes the dialog.
                AlertDialog alertDialog = builder.setPositiveButton(R.string.GENERIC__remove, new RoomDialogClickListener(roomChangeModerationPinDialogFragment, 5)).setNegativeButton(R.string.GENERIC__cancel, null).show();
                // -1 is DialogInterface.BUTTON_POSITIVE, and the button can be looked up only
                // after show().
                Button remove = alertDialog.getButton(-1);
                androidx.lifecycle.MutableLiveData<Boolean> canSave = roomChangeModerationPinDialogFragment.getViewModel().getCanSave();
                Intrinsics.checkNotNullExpressionValue(remove, "remove");
                // ButtonEnabledObserver receives canSave and the button, and is registered for the
                // button's attach and detach events.
                remove.addOnAttachStateChangeListener(new ButtonEnabledObserver(canSave, remove));
                roomChangeModerationPinDialogFragment.setRemoveConfirmationDialog(alertDialog);
                return;
        }
    }
}
