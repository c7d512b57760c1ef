/*
 * Click handler shared by several dialogs. It casts the stored target to the type its kind
 * selects, null-checks it, and runs that screen's action: opening app settings, clearing or
 * resetting a view model, confirming an invite, blanking a password, or requesting the
 * change-network screen.
 */
package app.permission.dialogs;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.bl.permissions.PermissionsFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment;
import com.mibevo.neomobile.ui.home.rooms.details.RoomChangePasswordDialogFragment;
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment;

import invite.InviteAction;

import torbevik.TorbevikDetailsViewModel;

import app.utils.LogLevel2;

import app.logging.Logger2;

/**
 * One click listener for several dialogs; kind picks the target type: 0 PermissionsFragment, 1
 * CallInviteFragment, 2 InviteAction, 3 SmsInviteFragment, 4 RoomChangePasswordDialogFragment,
 * anything else TorbevikDetailsFragment.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                PermissionsFragment permissionsFragment = (PermissionsFragment) this.target;
                // Throws if the target is null, before any work is done.
                Intrinsics.checkNotNullParameter(permissionsFragment, "this$0");
                Logger2.log(PermissionsFragment.Companion, LogLevel2.Debug, "showGoToSettingsDialog: positive");
                permissionsFragment.openAppSettings();
                return;
            case 1:
                CallInviteFragment callInviteFragment = (CallInviteFragment) this.target;
                Intrinsics.checkNotNullParameter(callInviteFragment, "this$0");
                // Kinds 1 and 3 (the country-code dialogs' Clear) both clear their view model's
                // number.
                callInviteFragment.getViewModel().clearPhoneNumber();
                return;
            case 2:
                InviteAction inviteAction = (InviteAction) this.target;
                Intrinsics.checkNotNullParameter(inviteAction, "$state");
                ((InviteAction.InviteConfirmAction) inviteAction).confirm();
                return;
            case 3:
                SmsInviteFragment smsInviteFragment = (SmsInviteFragment) this.target;
                Intrinsics.checkNotNullParameter(smsInviteFragment, "this$0");
                smsInviteFragment.getViewModel().reset();
                return;
            case 4:
                RoomChangePasswordDialogFragment roomChangePasswordDialogFragment = (RoomChangePasswordDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(roomChangePasswordDialogFragment, "this$0");
                // Clicking clears the entered password by storing an empty string.
                roomChangePasswordDialogFragment.getViewModel().updatePassword("");
                return;
            // Every other kind, including negative values, lands here.
            default:
                TorbevikDetailsFragment torbevikDetailsFragment = (TorbevikDetailsFragment) this.target;
                Intrinsics.checkNotNullParameter(torbevikDetailsFragment, "this$0");
                TorbevikDetailsViewModel viewModel = torbevikDetailsFragment.getViewModel();
                // The current state is read only for the debug log line; the OpenChangeNetwork
                // action is then set on the view model's actions holder.
                Logger2.log(viewModel, LogLevel2.Debug, Intrinsics.stringPlus("changeNetwork: state = ", viewModel.getState().getValue()));
                viewModel.getActions().setValue(TorbevikDetailsViewModel.Action.OpenChangeNetwork);
                return;
        }
    }
}
