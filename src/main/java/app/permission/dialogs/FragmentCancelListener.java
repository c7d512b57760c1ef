/*
 * Cancel handler shared by two dialogs. Kind 0 treats the target as a PermissionsFragment, logs
 * the rationale-dialog cancel and calls trackPermissionRequests; any other kind treats it as a
 * RatingDialog and invokes its cancelCallback.
 */
package app.permission.dialogs;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.mibevo.neomobile.bl.permissions.PermissionsFragment;

import dashboard.RatingDialog;

import app.utils.LogLevel2;

import app.logging.Logger2;

public final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public FragmentCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // A target that does not match the kind's type fails with ClassCastException, and a null
        // target throws at the null check.
        switch (this.kind) {
            case 0:
                PermissionsFragment permissionsFragment = (PermissionsFragment) this.target;
                Intrinsics.checkNotNullParameter(permissionsFragment, "this$0");
                Logger2.log(PermissionsFragment.Companion, LogLevel2.Debug, "showPermissionRationaleDialog: cancelled");
                permissionsFragment.trackPermissionRequests();
                return;
            default:
                RatingDialog ratingDialog = (RatingDialog) this.target;
                Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
                // cancelCallback is invoked with no arguments; nothing else happens on this path.
                ratingDialog.cancelCallback.invoke();
                return;
        }
    }
}
