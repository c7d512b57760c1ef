/*
 * Handles a dialog button press by the branch that kind selects: kind 0 denies a pending invite
 * confirmation held as the target, and any other kind offers false to the permission result of a
 * capture state whose system permissions were denied. The target's runtime type must match the
 * kind, because each branch casts it.
 */
package app.conference.invite2;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.ui.conference.in_call.invite.search.SearchInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment;

import invite.InviteAction;

import app.capture2.CaptureState;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is distinct, and every other value takes the
     * capture-permission path.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                InviteAction inviteAction = (InviteAction) this.target;
                SearchInviteFragment.Companion companion = SearchInviteFragment.Companion;
                Intrinsics.checkNotNullParameter(inviteAction, "$state");
                ((InviteAction.InviteConfirmAction) inviteAction).deny();
                return;
            default:
                CaptureState captureState = (CaptureState) this.target;
                SnapshotFragment.Companion companion2 = SnapshotFragment.Companion;
                Intrinsics.checkNotNullParameter(captureState, "$state");
                ((CaptureState.SystemPermissionsDeniedState) captureState).getPermissionResult().offer(Boolean.FALSE);
                return;
        }
    }
}
