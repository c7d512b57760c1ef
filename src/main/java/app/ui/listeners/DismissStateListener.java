/*
 * Dismiss listener that tells the shown invite dialog state it was dismissed.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.conference.in_call.invite.devices.DevicesInviteFragment;

import invite.InviteAction;

public final class DismissStateListener implements DialogInterface.OnDismissListener {
    public final InviteAction state;

    public DismissStateListener(InviteAction inviteActionVar) {
        this.state = inviteActionVar;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        InviteAction state = this.state;
        DevicesInviteFragment.Companion companion = DevicesInviteFragment.Companion;
        // state must be the InviteAction.DialogShown variant. Any other InviteAction fails the
        // cast with ClassCastException, and a null state fails this parameter check first.
        Intrinsics.checkNotNullParameter(state, "$state");
        ((InviteAction.DialogShown) state).dismiss();
    }
}
