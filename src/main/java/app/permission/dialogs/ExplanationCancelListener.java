/*
 * Cancel handler for the permission explanation dialog: it logs the cancel, sets the fragment's
 * show-dialog flag to true, and then calls trackPermissionRequests.
 */
package app.permission.dialogs;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.bl.permissions.PermissionsFragment;

import app.utils.LogLevel2;

import app.logging.Logger2;

public final class ExplanationCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionsFragment fragment;

    public ExplanationCancelListener(PermissionsFragment permissionsFragment) {
        this.fragment = permissionsFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        PermissionsFragment permissionsFragment = this.fragment;
        // Throws if the fragment is null, before anything is logged or changed.
        Intrinsics.checkNotNullParameter(permissionsFragment, "this$0");
        Logger2.log(PermissionsFragment.Companion, LogLevel2.Debug, "showExplanation: cancelled");
        permissionsFragment.setShowDialog(true);
        permissionsFragment.trackPermissionRequests();
    }
}
