/*
 * Cancel handler for the go-to-settings dialog: after a null check on the fragment it logs the
 * cancel and calls trackPermissionRequests, without opening app settings as the positive button in
 * DialogButtonListener does.
 */
package app.permission.dialogs;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.bl.permissions.PermissionsFragment;

import app.utils.LogLevel2;

import app.logging.Logger2;

public final class GoToSettingsCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionsFragment fragment;

    public GoToSettingsCancelListener(PermissionsFragment permissionsFragment) {
        this.fragment = permissionsFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        PermissionsFragment permissionsFragment = this.fragment;
        // Throws if the fragment is null.
        Intrinsics.checkNotNullParameter(permissionsFragment, "this$0");
        Logger2.log(PermissionsFragment.Companion, LogLevel2.Debug, "showGoToSettingsDialog: cancelled");
        permissionsFragment.trackPermissionRequests();
    }
}
