/*
 * Turns each CaptureState delivered to the fragment into UI. It first switches off the progress
 * indicator and dismisses the fragment's current dialog, then shows a non-cancelable dialog for
 * the new state and stores it in the fragment's dialog field, so the next change can dismiss it.
 * Dialog buttons pass the user's answer back to the state object, or to the view model for a
 * timeout retry. SavingState switches progress back on. IdleState, ReadyToCaptureState and any
 * other state show nothing. Timeout and generic error dialogs are guarded by an atomic flag on the
 * state, so one state object opens its dialog at most once.
 */
package snapshot

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.capture2.CaptureState
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment
import app.extensions.createAlertDialogBuilder

internal class SnapshotStateObserver(
    private val fragment: SnapshotFragment
) : Observer<CaptureState> {

    override fun onChanged(state: CaptureState) {
        with(fragment) {
            // Progress is switched off for every state and on again only in the SavingState
            // branch, so it shows only while saving.
            progress.enabled = false
            // At most one dialog from this observer is open at a time, because the previous one is
            // closed before any new one is assigned.
            this.dialog?.dismiss()


            when (state) {

                is CaptureState.VexPermissionConsentState -> {
                    // display dialog explaining permission request
                    val dialog = AlertDialog.Builder(requireContext()).apply {
                        setCancelable(false)
                        setTitle(R.string.SNAPSHOT__snapshot_permissions_request_title)
                        setMessage(R.string.SNAPSHOT__snapshot_permissions_request_message)
                        setPositiveButton(R.string.SCREENSHARE__alert_continue) { _, _ ->
                            state.authorize(true)
                        }
                        setNegativeButton(R.string.GENERIC__cancel) { _, _ ->
                            state.authorize(false)
                        }
                    }.show()
                    this.dialog = dialog

                }
                is CaptureState.VexPermissionTimeoutErrorState -> {
                    // compareAndSet succeeds only for the first delivery of this state object, so
                    // a repeated delivery of the same object skips the dialog.
                    if (state.timedOut.compareAndSet(false, true)) {
                        val dialog = AlertDialog.Builder(requireContext()).apply {
                            setCancelable(false)
                            setTitle(R.string.SNAPSHOT__snapshot_permissions_request_title)
                            setMessage(R.string.ERRORS__timeout)
                            // Here the retry goes through the view model, which restarts the
                            // manager, rather than through the state object.
                            setPositiveButton(R.string.ROOMDETAIL__reconnect_failed_try_again) { _, _ ->
                                viewModel.retake()
                            }
                            // A null listener means Cancel only closes the dialog and reports
                            // nothing back.
                            setNegativeButton(R.string.SCREENSHARE__alert_cancel, null)
                        }.show()
                        this.dialog = dialog
                    }
                }

                is CaptureState.CapturedState -> {
                    // The preview dialog receives the state and reports cancel, retake, save or
                    // back press to it.
                    val dialog = SnapshotStatePreviewDialog(state, requireContext())
                    // Because the dialog is not cancelable, a back press leaves it open, but its
                    // onBackPressed still calls state.cancel().
                    dialog.setCancelable(false)
                    dialog.show()
                    this.dialog = dialog
                }
                is CaptureState.CancelState -> {
                    // This is the only branch that builds its dialog with the
                    // createAlertDialogBuilder extension instead of AlertDialog.Builder.
                    val dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.SNAPSHOT__snapshot_cancel_title)
                        setMessage(R.string.SNAPSHOT__snapshot_cancel_message)
                        // No answers choice(false) and Yes answers choice(true).
                        setNegativeButton(R.string.GENERAL__no) { _, _ ->
                            state.choice(false)
                        }
                        setPositiveButton(R.string.DIRECTDIAL__yes) { _, _ ->
                            state.choice(true)
                        }
                    }.show()
                    this.dialog = dialog
                }
                is CaptureState.SystemPermissionsDeniedState -> {
                    val dialog = AlertDialog.Builder(requireContext()).apply {
                        setCancelable(false)
                        setTitle(R.string.SNAPSHOT__snapshot_save_failed)
                        setMessage(R.string.SNAPSHOT__snapshot_failed_storage_permission_denied)
                        // Both save-failure branches offer the same two answers: tryAgain, or
                        // navigateUp on cancel.
                        setPositiveButton(R.string.ROOMDETAIL__reconnect_failed_try_again) { _, _ ->
                            state.tryAgain()
                        }
                        setNegativeButton(R.string.GENERIC__cancel) { _, _ ->
                            state.navigateUp()
                        }
                    }.show()
                    this.dialog = dialog
                }
                is CaptureState.SaveErrorState -> {
                    // not enough space to save the snapshot
                    val dialog = AlertDialog.Builder(requireContext()).apply {
                        setCancelable(false)
                        setTitle(R.string.SNAPSHOT__snapshot_failed_title)
                        setMessage(R.string.SNAPSHOT__snapshot_failed_no_space_message)
                        setPositiveButton(R.string.ROOMDETAIL__reconnect_failed_try_again) { _, _ ->
                            state.tryAgain()
                        }
                        setNegativeButton(R.string.GENERIC__cancel) { _, _ ->
                            state.navigateUp()
                        }
                    }.show()
                    this.dialog = dialog
                }
                is CaptureState.SavingState -> {
                    // This turns back on the indicator that was switched off at the top, and no
                    // dialog follows.
                    progress.enabled = true
                }
                // IdleState is matched by equality rather than by type check.
                CaptureState.IdleState -> {
                    // do nothing
                }
                is CaptureState.ReadyToCaptureState -> {
                    // do nothing
                }
                is CaptureState.GenericErrorState -> {
                    // The same once-only guard as the timeout branch, here on the handled flag.
                    if (state.handled.compareAndSet(false, true)) {
                        // generic error dialog
                        val dialog = AlertDialog.Builder(requireContext()).apply {
                            setCancelable(false)
                            setTitle(R.string.SNAPSHOT__snapshot_failed_title)
                            setMessage(R.string.SNAPSHOT__snapshot_failed_message)
                            // Close only dismisses the dialog, and the flag stays set, so this
                            // state object never shows it again.
                            setNegativeButton(R.string.GENERIC__close, null)
                        }.show()
                        this.dialog = dialog
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
