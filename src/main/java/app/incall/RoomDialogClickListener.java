/*
 * Handles room and in-call prompt buttons, choosing an action by id on a target of the matching
 * type. Ids 0 to 2 decline a screen share, call out, or send an SMS invite. Id 3 confirms locking
 * a room through the nearest LockRoomConfirmListener, and 4 confirms a capture cancel. Any other
 * id, such as the 5 used by the moderator pin dialog, starts removing the room's moderator pin in
 * the view model's coroutine scope.
 */
package app.incall;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.capture2.CaptureState;
import app.conference.moderator.LockRoomDialogFragment;
import app.logging.LoggerKt;
import app.moderation2.RemovePinCoroutine;
import app.moderation2.RoomChangeModerationPinViewModel;
import app.util.CommonUtils;
import app.utils.LogLevel2;
import app.mibevo.SessionState;

import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment;
import com.mibevo.neomobile.ui.home.rooms.details.RoomChangeModerationPinDialogFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RoomDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object target;

    public RoomDialogClickListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 0:
                SessionState state = (SessionState) target;
                // Resuming with false declines the screen share; id 0 of InCallDialogClickListener
                // is the accepting side.
                Intrinsics.checkNotNullParameter(state, "$state");
                ((SessionState.ActiveRemoteScreenShare) state).getContinuation().resumeWith(false);
                return;
            case 1:
                CallInviteFragment callInviteFragment = (CallInviteFragment) target;
                Intrinsics.checkNotNullParameter(callInviteFragment, "this$0");
                callInviteFragment.getViewModel().callOut();
                return;
            case 2:
                SmsInviteFragment smsInviteFragment = (SmsInviteFragment) target;
                Intrinsics.checkNotNullParameter(smsInviteFragment, "this$0");
                smsInviteFragment.getViewModel().sendSms();
                return;
            case 3:
                LockRoomDialogFragment fragment = (LockRoomDialogFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Look for the callback in the parent fragments first, then in the hosting activity.
                Object obj = fragment.getParentFragment();
                // Walks up the parent fragments until one implements the listener and falls back
                // to the activity only at null, so a listening parent fragment wins over a
                // listening activity.
                while (true) {
                    if (obj == null) {
                        FragmentActivity activity = fragment.getActivity();
                        obj = activity instanceof LockRoomDialogFragment.LockRoomConfirmListener ? (LockRoomDialogFragment.LockRoomConfirmListener) activity : null;
                        if (obj == null) {
                            // Neither an ancestor fragment nor the activity implements the
                            // listener, so the click throws instead of confirming.
                            throw new IllegalStateException(("failed to find callback " + Reflection.getOrCreateKotlinClass(LockRoomDialogFragment.LockRoomConfirmListener.class).getSimpleName() + " for fragment " + Reflection.getOrCreateKotlinClass(LockRoomDialogFragment.class).getSimpleName()).toString());
                        }
                        ((LockRoomDialogFragment.LockRoomConfirmListener) obj).onConfirm();
                        return;
                    }
                    if (obj instanceof LockRoomDialogFragment.LockRoomConfirmListener) {
                        // Breaking out leaves obj as the matching fragment, which receives
                        // onConfirm below.
                        break;
                    }
                    obj = ((Fragment) obj).getParentFragment();
                }
                ((LockRoomDialogFragment.LockRoomConfirmListener) obj).onConfirm();
                return;
            case 4:
                CaptureState state2 = (CaptureState) target;
                // choice(true) confirms the cancel on a CancelState; any other state type makes
                // the cast throw.
                Intrinsics.checkNotNullParameter(state2, "$state");
                ((CaptureState.CancelState) state2).choice(true);
                return;
            default:
                RoomChangeModerationPinDialogFragment fragment2 = (RoomChangeModerationPinDialogFragment) target;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                RoomChangeModerationPinViewModel viewModel = fragment2.getViewModel();
                Objects.requireNonNull(viewModel);
                LoggerKt.log(viewModel, LogLevel2.Debug, "removeModeratorPin");
                // RemovePinCoroutine does the work in the view model's scope, so the work is
                // cancelled if the view model is cleared; the launched job is handed to the view
                // model's events through bindToJob.
                viewModel.getEvents().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemovePinCoroutine(null, viewModel)), 0);
                return;
        }
    }
}
