/*
 * Connects a permissions manager to the Android UI: while the fragment is resumed, a single
 * coroutine waits for the next merged permission request. It then picks one action from the
 * combined permission states and the request options. That action is an explanation, rationale or
 * go-to-settings dialog, the app details settings screen, or the system permission prompt. The
 * system prompt and the settings screen report back through two activity-result launchers, which
 * notify the manager. The current dialog lives in a delegated property that dismisses the old
 * dialog when a new one is assigned, so at most one dialog is shown.
 */
package com.mibevo.neomobile.bl.permissions

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.mibevo.neomobile.R
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.extensions.createAlertDialogBuilder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.Logger2
import org.koin.android.ext.android.inject
import app.permission.dialogs.DialogButtonListener
import app.permission.dialogs.ExplanationCancelListener
import app.permission.dialogs.FragmentCancelListener
import app.permission.dialogs.GoToSettingsCancelListener
import app.permission.dialogs.PermissionRationaleClickListener
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import app.permission.dialogs.ShowExplanationClickListener
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText

/**
 * An invisible fragment that handles runtime permission requests coming from the [PermissionsManager].
 *
 * While resumed, it waits for a pending permission request and, depending on the permission states and the
 * request options, shows an explanation, rationale or go-to-settings dialog, opens the application settings
 * or launches the system permission request.
 */
class PermissionsFragment : Fragment() {

    // Dismisses the previously shown dialog whenever it is replaced or cleared.
    private var dialog: Dialog? by object : BaseLiveValue<Dialog?>(this, true) {
        // Backing slot for the delegate, which the getter returns unchanged.
        private var storedDialog: Dialog? = null

        override fun computeValue(): Dialog? {
            return storedDialog
        }

        override fun clearValue() {
            // Clearing an empty slot does nothing, so setting the property to null repeatedly is
            // harmless.
            val current = storedDialog
            if (current != null) {
                current.dismiss()
                storedDialog = null
            }
        }

        override fun storeValue(value: Dialog?) {
            val current = storedDialog
            // The identity check keeps a reassignment of the same dialog from dismissing the
            // dialog that is being stored.
            if (current === value) {
                return
            }
            current?.dismiss()
            storedDialog = value
        }
    }

    /**
     * Kept across recreation through the saved instance state. When false, none of the dialog
     * branches match, and every request goes straight to the system prompt.
     */
    var showDialog: Boolean = true

    /**
     * Holds the one coroutine that is waiting for a request. It is cancelled on pause and before
     * each new tracking round.
     */
    private var permissionJob: Job? = null

    companion object Companion : LogTagged.LogTagBase(
        "PermissionsFragment"
    ) {
        /**
         * Permissions without an entry here add no line to the dialog message.
         */
        private val permissionExplanations = mapOf(
            Manifest.permission.CAMERA to
                UiText.fromResource(R.string.PERMISSION__camera_explanation),
            Manifest.permission.RECORD_AUDIO to
                UiText.fromResource(R.string.PERMISSION__mic_explanation),
            Manifest.permission.READ_PHONE_STATE to
                UiText.fromResource(R.string.PERMISSION__phone_state_explanation),
            Manifest.permission.BLUETOOTH_CONNECT to
                UiText.fromResource(R.string.PERMISSION__bluetooth_explanation),
            Manifest.permission.WRITE_EXTERNAL_STORAGE to
                UiText.fromResource(R.string.PERMISSION__external_storage_explanation),
            Manifest.permission.READ_CALENDAR to
                UiText.fromResource(R.string.PERMISSION__calendar_explanation),
            Manifest.permission.ACCESS_FINE_LOCATION to
                UiText.fromResource(R.string.PERMISSION__location_explanation),
            Manifest.permission.READ_CONTACTS to
                UiText.fromResource(R.string.PERMISSION__contacts_explanation),
            Manifest.permission.POST_NOTIFICATIONS to
                UiText.fromResource(R.string.PERMISSION__notification_explanation),
        )
    }

    private val viewModel: PermissionsManager by inject()

    /**
     * The activity result is ignored; the manager is only told that the settings screen has
     * returned.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.handleSettingsResult()
    }

    /**
     * The per-permission grant map is not passed on; handlePermissionResult is called only to
     * signal that the prompt finished.
     */
    internal val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.handlePermissionResult()
    }

    fun trackPermissionRequests() {
        // Calls made while paused do nothing; onResume starts tracking again.
        if (!isResumed)
            return

        Logger2.log(Companion, LogLevel2.Debug, "trackPermissionRequests")
        // Assigning null dismisses any dialog left from the previous round before waiting for the
        // next request.
        dialog = null
        permissionJob?.cancel(null)
        // UNDISPATCHED on Main.immediate runs the body in the caller's frame up to the first
        // suspension. GlobalScope ties its lifetime only to the explicit cancel calls.
        permissionJob = GlobalScope.launch(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) {
            val request = viewModel.waitForPermissionRequest()
            Logger2.log(Companion, LogLevel2.Debug, "trackPermissionRequests: requests = $request")

            val statuses = request.permissions
            // An empty permission map makes all() true and both any() calls false, so it counts as
            // all not requested. Example: {CAMERA=NotRequested, RECORD_AUDIO=Denied} gives false,
            // true, false and selects the rationale branch.
            val allNotRequested = statuses.all { it.value == PermissionState.NotRequested }
            val anyDenied = statuses.any { it.value == PermissionState.Denied }
            val anyDeniedPermanently = statuses.any { it.value == PermissionState.DeniedPermanently }

            when {
                // If all permissions are not requested, show an explanation dialog.
                allNotRequested && RequestOption.ShowExplanation in request.options && showDialog -> {
                    dialog = requireContext().createAlertDialogBuilder()
                        .setCancelable(false)
                        .setTitle(R.string.PERMISSION__rationale_dialog_title)
                        .setMessage(buildExplanation(
                            requireContext().getString(R.string.PERMISSION__rationale_dialog_message_generic),
                            request
                        ))
                        .setOnCancelListener(ExplanationCancelListener(this@PermissionsFragment))
                        .setPositiveButton(R.string.PERMISSION__go, ShowExplanationClickListener(
                            this@PermissionsFragment, request))
                        .show()
                }
                // If any permission is denied, show the rationale
                anyDenied && showDialog -> {
                    // Either option skips the dialog and prompts for every key in the request, not
                    // only the denied ones.
                    if (RequestOption.Silent in request.options || RequestOption.SkipRationaleDialog in request.options) {
                        Logger2.log(Companion, LogLevel2.Debug, "showPermissionRationaleDialog: skipped")
                        permissionLauncher.launch(statuses.keys.toTypedArray())
                    } else {
                        Logger2.log(Companion, LogLevel2.Debug, "showPermissionRationaleDialog")
                        // The message is built the same way as the explanation dialog; only the
                        // cancel and button listeners differ.
                        dialog = requireContext().createAlertDialogBuilder()
                            .setCancelable(false)
                            .setTitle(R.string.PERMISSION__rationale_dialog_title)
                            .setMessage(buildExplanation(
                                requireContext().getString(R.string.PERMISSION__rationale_dialog_message_generic),
                                request
                            ))
                            .setOnCancelListener(FragmentCancelListener(this@PermissionsFragment, 0))
                            .setPositiveButton(R.string.PERMISSION__go, PermissionRationaleClickListener(
                                this@PermissionsFragment, request))
                            .show()
                    }
                }
                // Some permissions are denied permanently: redirect to the application settings.
                anyDeniedPermanently && showDialog -> {
                    // SkipSettings is checked before Silent, so with both options set the settings
                    // screen is never opened and the manager gets the settings result at once.
                    if (RequestOption.SkipSettings in request.options) {
                        Logger2.log(Companion, LogLevel2.Debug, "showGoToSettingsDialog: skipped entirely")
                        viewModel.handleSettingsResult()
                    } else if (RequestOption.Silent in request.options) {
                        Logger2.log(Companion, LogLevel2.Debug, "showGoToSettingsDialog: skipped")
                        // Silent opens the settings screen without asking; its result comes back
                        // through settingsLauncher.
                        openAppSettings()
                    } else {
                        Logger2.log(Companion, LogLevel2.Debug, "showGoToSettingsDialog")
                        // Non-cancelable, so the dialog is left through its positive button unless
                        // it is cancelled in code.
                        dialog = requireContext().createAlertDialogBuilder()
                            .setCancelable(false)
                            .setTitle(R.string.PERMISSION__rationale_dialog_title)
                            .setMessage(
                                buildExplanation(
                                    requireContext().getString(R.string.PERMISSION__redirect_to_settings),
                                    request
                                )
                            )
                            .setOnCancelListener(GoToSettingsCancelListener(this@PermissionsFragment))
                            .setPositiveButton(R.string.PERMISSION__go, DialogButtonListener(this@PermissionsFragment, 0))
                            .show()
                    }
                }
                else -> {
                    // Reached when showDialog is false, or when all permissions are NotRequested
                    // but ShowExplanation is absent, or when no permission is denied and not all
                    // are NotRequested.
                    permissionLauncher.launch(statuses.keys.toTypedArray())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true on a fresh start and when the key is missing from the bundle.
        showDialog = savedInstanceState?.getBoolean("PermissionsFragment.show_dialog", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty placeholder view, since the fragment shows nothing itself.
        return View(inflater.context)
    }

    override fun onPause() {
        super.onPause()
        // Stops the wait only; the dialog property is not cleared here, and onResume clears it
        // when tracking restarts.
        permissionJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        trackPermissionRequests()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the flag under the same key that onCreate reads.
        outState.putBoolean("PermissionsFragment.show_dialog", showDialog)
    }

    private fun buildExplanation(message: CharSequence, request: PermissionsManager.MergedPermissionRequest): CharSequence {
        // Result layout: the given message, a blank line, then one explanation per mapped
        // permission followed by a newline, in the request map's iteration order.
        return SpannableStringBuilder(message)
            .append("\n\n").apply {
                request.permissions.forEach { (permission, _) ->
                    val explanation = permissionExplanations[permission] ?: return@forEach
                    // Resolved against the current context, so the fragment must be attached when
                    // this runs.
                    append(explanation.resolve(requireContext())).append("\n")
                }
            }
    }

    fun openAppSettings() {
        // A "package" URI with the app's own package name selects this app's details page.
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = uri
        }
        // Goes through the launcher so that returning from settings reaches handleSettingsResult.
        settingsLauncher.launch(intent)
    }
}
