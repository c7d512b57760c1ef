/*
 * Keeps its host activity waiting until every permission that PermissionsHelper reports as denied
 * has been granted, and then calls the host's OnPermissionsGranted callback. onCreate reads the
 * stored "asked" flag into neverShowDialog, restores requestingPermissions and runs
 * checkForPermissions. That method chooses one step: notify the host when nothing is denied, show
 * the rationale dialog, show the go-to-settings dialog, or start the system request. The
 * permission result, the return from the settings screen and each onResume all run the check
 * again. The three boolean fields are the shared state that keeps these passes from showing a
 * dialog twice or issuing a second request.
 */
package com.mibevo.neomobile.login.permissions;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mibevo.neomobile.R;

import app.main.core.login.permissions.OnPermissionsGranted;
import app.main.core.login.permissions.PermissionsHelper;
import app.main.core.settings.PermissionsSettings;
import app.main.core.settings.PermissionsSettingsImpl;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

/**
 * This fragment should be attached to Activities who need to reject flow in case of permissions absence.
 * The hosting activity has to implement {@link OnPermissionsGranted}.
 */
public class PermissionsCheckFragment extends Fragment {

    private static final String IS_REQUESTING_PERMISSIONS_BUNDLE = "IS_REQUESTING_PERMISSIONS_BUNDLE";

    /**
     * These two codes keep the system permission result (onRequestPermissionsResult) apart from
     * the return from the app settings screen (onActivityResult).
     */
    private static final int REGULAR_PERMISSIONS_REQUEST_CODE = 33;
    private static final int SETTINGS_SCREEN_REQUEST_CODE = 34;

    public PermissionsSettings permissionsState;
    public Dialog dialog;
    /**
     * Resolved through ServiceLocator when the fragment is constructed, so it is available before
     * onCreate runs the first check.
     */
    public PermissionsHelper permissionChecker = ServiceLocator.get(PermissionsHelper.class);
    public boolean requestingPermissions;
    public boolean neverShowDialog;
    public boolean rationaleShown;

    /**
     * Requests the missing permissions, showing the rationale or the settings dialog when needed,
     * and notifies the activity once nothing is denied any more.
     */
    public void checkForPermissions() {
        Logger.info("PermissionsCheckFragment", ">> checkForPermissions, hasDeniedPermissions " + permissionChecker.hasDeniedPermissions());

        if (permissionChecker.hasDeniedPermissions()) {
            Logger.info("PermissionsCheckFragment", "checkForPermissions, shouldShowRequestPermissionRationale " + permissionChecker.shouldShowRationale(requireActivity()));
            Logger.info("PermissionsCheckFragment", "checkForPermissions, mNeverShowPermissionsDialog " + neverShowDialog);

            if (permissionChecker.shouldShowRationale(requireActivity())) {
                Logger.info("PermissionsCheckFragment", "showPermissionRationaleDialog, mIsRationaleShown = " + rationaleShown + "; mIsRequestingPermissions = " + requestingPermissions);
                // The rationale dialog is shown at most once per cycle, and never while a system
                // request is still waiting for its answer.
                if (!rationaleShown && !requestingPermissions) {
                    showPermissionRationaleDialog();
                }
                // Setting and storing this flag means that a later pass where no rationale is due
                // goes to the settings dialog and does not request again. For example, a pass with
                // rationale true followed by a pass with rationale false ends in showGoToSettings.
                neverShowDialog = true;
                permissionsState.setAskedForPermissions(true);
                Logger.info("PermissionsCheckFragment", "<< checkForPermissions");
                return;
            }

            if (neverShowDialog) {
                showGoToSettings();
                Logger.info("PermissionsCheckFragment", "<< checkForPermissions");
                return;
            }

            requestPermissions();
        } else {
            // With nothing denied, every flag and the stored flag are reset, so a permission
            // revoked later starts again from a plain request.
            requestingPermissions = false;
            rationaleShown = false;
            neverShowDialog = false;
            permissionsState.setAskedForPermissions(false);
            notifyActivity();
        }
        Logger.info("PermissionsCheckFragment", "<< checkForPermissions");
    }

    private void showGoToSettings() {
        Logger.info("PermissionsCheckFragment", "showGoToSettings");
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.PERMISSION__redirect_to_settings);
        // Go opens the app details screen. Its return comes back through onActivityResult with
        // SETTINGS_SCREEN_REQUEST_CODE, which runs the check again.
        builder.setPositiveButton(R.string.PERMISSION__go, (dialog, id) -> goToAppSettings(PermissionsCheckFragment.this));
        // The dialog cannot be cancelled, so the only way out is through settings.
        builder.setCancelable(false);
        // The reference is kept so that dismissDialog and onDestroyView can close this dialog.
        dialog = builder.show();
    }

    private void showPermissionRationaleDialog() {
        Logger.debug("PermissionsCheckFragment", "dismissDialog");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // This is set before the dialog is shown so that a re-entrant checkForPermissions does not
        // build a second rationale dialog.
        rationaleShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.PERMISSION__explanation);
        builder.setPositiveButton(R.string.PERMISSION__go, (dialog, id) -> requestPermissions());
        builder.setCancelable(false);
        dialog = builder.show();
    }

    public final void requestPermissions() {
        Logger.info("PermissionsCheckFragment", "requestPermissions, mIsRequestingPermissions=" + requestingPermissions);
        // A second system request is never issued while one is pending. The flag is cleared in
        // onRequestPermissionsResult when something is still denied, or in the all-granted branch
        // of checkForPermissions.
        if (requestingPermissions) {
            return;
        }
        Logger.info("PermissionsCheckFragment", "requestPermissions");
        requestingPermissions = true;
        // This calls Fragment's two-argument requestPermissions, not this method, and the answer
        // arrives in onRequestPermissionsResult.
        requestPermissions(permissionChecker.getPermissions(), REGULAR_PERMISSIONS_REQUEST_CODE);
    }

    public final void dismissDialog() {
        Logger.debug("PermissionsCheckFragment", "dismissDialog");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void notifyActivity() {
        FragmentActivity activity = requireActivity();
        Logger.info("PermissionsCheckFragment", "notifyActivity, activity [" + activity.getClass().getSimpleName() + "]");
        try {
            ((OnPermissionsGranted) activity).onPermissionsGranted();
        } catch (ClassCastException e) {
            // The host must implement OnPermissionsGranted, and a failed cast is rethrown as a
            // RuntimeException with that rule as its message.
            throw new RuntimeException("ClassCastException. Your activity should to implement OnPermissionsGranted interface if it contains PermissionsCheckFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("PermissionsCheckFragment", "onCreate");
        permissionsState = new PermissionsSettingsImpl();
        // The stored flag is reloaded so that, after recreation, a user who has already seen the
        // rationale is sent to settings rather than asked again.
        neverShowDialog = permissionsState.isAskedForPermissions();

        if (savedInstanceState != null) {
            // This restores a pending request across recreation so that requestPermissions does
            // not fire a duplicate.
            requestingPermissions = savedInstanceState.getBoolean(IS_REQUESTING_PERMISSIONS_BUNDLE, false);
        }

        // The first check runs before any view exists, and the dialogs only need requireContext.
        checkForPermissions();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info("PermissionsCheckFragment", "onCreateView");
        // An empty View is returned because the fragment shows nothing except its dialogs.
        return new View(requireActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only requestingPermissions is saved. rationaleShown starts false again, and
        // neverShowDialog is rebuilt from the stored flag in onCreate.
        outState.putBoolean(IS_REQUESTING_PERMISSIONS_BUNDLE, requestingPermissions);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("PermissionsCheckFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("PermissionsCheckFragment", "onResume");
        // Each resume either notifies the host again or rechecks, which also covers coming back
        // from settings by some other route.
        if (!permissionChecker.hasDeniedPermissions()) {
            notifyActivity();
        } else {
            checkForPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rationaleShown is reset and the dialog closed together with the view, so a new view may
        // show the rationale again.
        rationaleShown = false;
        dismissDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Logger.info("PermissionsCheckFragment", "onRequestPermissionsResult");
        switch (requestCode) {
        case REGULAR_PERMISSIONS_REQUEST_CODE:
            Logger.info("PermissionsCheckFragment", "onRequestPermissionsResult, REGULAR_PERMISSIONS_REQUEST_CODE, hasDeniedPermissions=" + permissionChecker.hasDeniedPermissions());
            // Flags are reset only when something is still denied. If everything is granted,
            // checkForPermissions resets them itself.
            if (permissionChecker.hasDeniedPermissions()) {
                requestingPermissions = false;
                rationaleShown = false;
            }
            checkForPermissions();
            break;
        case SETTINGS_SCREEN_REQUEST_CODE:
            Logger.info("PermissionsCheckFragment", "onRequestPermissionsResult, SETTINGS_SCREEN_REQUEST_CODE");
            // Only REGULAR_PERMISSIONS_REQUEST_CODE is passed to requestPermissions in this class,
            // so this code is treated as an error.
            throw new RuntimeException("should not happen");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("PermissionsCheckFragment", "onActivityResult");
        switch (requestCode) {
        case REGULAR_PERMISSIONS_REQUEST_CODE:
            Logger.info("PermissionsCheckFragment", "onActivityResult, REGULAR_PERMISSIONS_REQUEST_CODE");
            // Only SETTINGS_SCREEN_REQUEST_CODE is used with startActivityForResult here, so the
            // permission code arriving in this callback throws.
            throw new RuntimeException("should not happen");
        case SETTINGS_SCREEN_REQUEST_CODE:
            Logger.info("PermissionsCheckFragment", "onActivityResult, SETTINGS_SCREEN_REQUEST_CODE");
            checkForPermissions();
            break;
        }
    }

    public static void goToAppSettings(PermissionsCheckFragment fragment) {
        Logger.info("PermissionsCheckFragment", "goToAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                   Uri.fromParts("package",
                                                 fragment.requireActivity().getPackageName(),
                                                 null));
        // The intent is started from the fragment so that its result is delivered to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, SETTINGS_SCREEN_REQUEST_CODE);
    }
}
