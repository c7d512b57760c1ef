/*
 * Handles several dialog buttons, mapping an id to one action on a target of the matching type. Id
 * 0 answers a pending screen-share prompt with true, 1 places a call-out invite, and 2 sends an
 * SMS invite. Id 3 retries after denied system permissions, and any other id only logs a debug
 * entry for cancelling an outbound processing change. The which argument is ignored, so the id
 * given at construction alone decides the action.
 */
package app.incall;

import android.content.DialogInterface;

import app.capture2.CaptureState;
import app.logging.LoggerKt;
import app.preferences.PreferencesViewModel;
import app.utils.LogLevel2;
import app.mibevo.SessionState;

import com.mibevo.neomobile.ui.conference.in_call.InCallFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment;
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class InCallDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object target;

    public InCallDialogClickListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.id) {
            case 0:
                SessionState state = (SessionState) this.target;
                // Resuming with true answers the coroutine suspended on the screen-share prompt;
                // id 0 of RoomDialogClickListener resumes the same kind of continuation with
                // false.
                Intrinsics.checkNotNullParameter(state, "$state");
                ((SessionState.ActiveRemoteScreenShare) state).getContinuation().resumeWith(true);
                return;
            case 1:
                CallInviteFragment callInviteFragment = (CallInviteFragment) this.target;
                Intrinsics.checkNotNullParameter(callInviteFragment, "this$0");
                callInviteFragment.getViewModel().callOut();
                return;
            case 2:
                SmsInviteFragment smsInviteFragment = (SmsInviteFragment) this.target;
                Intrinsics.checkNotNullParameter(smsInviteFragment, "this$0");
                smsInviteFragment.getViewModel().sendSms();
                return;
            case 3:
                CaptureState state2 = (CaptureState) this.target;
                // The state must be a SystemPermissionsDeniedState when clicked, or the cast
                // throws.
                Intrinsics.checkNotNullParameter(state2, "$state");
                ((CaptureState.SystemPermissionsDeniedState) state2).tryAgain();
                return;
            default:
                PreferencesFragment preferencesFragment = (PreferencesFragment) this.target;
                Intrinsics.checkNotNullParameter(preferencesFragment, "this$0");
                PreferencesViewModel viewModel = preferencesFragment.getViewModel();
                // Throws NullPointerException before logging if getViewModel returned null.
                Objects.requireNonNull(viewModel);
                // No setting is changed here; the cancel is only recorded at debug level.
                LoggerKt.log(viewModel, LogLevel2.Debug, "handleOutboundProcessingChangeCancel");
                return;
        }
    }
}
