/*
 * Models each step of a capture flow as a subclass of CaptureState, and each step carries two
 * flags: whether a preview is shown and whether the step can be cancelled. Steps with no data are
 * singleton objects. Steps that wait for a user answer hold a Channel, and their methods push that
 * answer with trySend, which never suspends and whose result is ignored. If the channel cannot
 * accept the value, the answer is dropped. The code that moves between steps reads each answer
 * from the channel of the current state.
 */
package app.capture2

import android.graphics.Bitmap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import app.mibevo.MibevoParticipant

/**
 * By default a state shows the preview and cannot be cancelled, so each subclass overrides only
 * the flags that differ.
 */
sealed class CaptureState(
  val isPreviewing: Boolean = true,
  val isCancellable: Boolean = false
) {

  object IdleState : CaptureState(isPreviewing = false) {
    override fun toString() = "Idle"
  }

  object InitializedState : CaptureState(isCancellable = true) {
    override fun toString() = "Initialized"
  }

  /**
   * A true sent through consent grants the permission and a false refuses it.
   */
  class VexPermissionConsentState(val consent: Channel<Boolean>) :
    CaptureState(isCancellable = true) {
    override fun toString() = "VexPermissionConsent"

    fun authorize(granted: Boolean) {
      consent.trySend(granted)
    }
  }

  object RequestingVexPermissionState : CaptureState(isCancellable = true) {
    override fun toString() = "RequestingVexPermission"
  }

  object VexPermissionGrantedState : CaptureState(isCancellable = true) {
    override fun toString() = "VexPermissionGranted"
  }

  object VexPermissionDeniedState : CaptureState(isPreviewing = false, isCancellable = true) {
    override fun toString() = "VexPermissionDenied"
  }

  class VexPermissionTimeoutErrorState : CaptureState(isPreviewing = false, isCancellable = true) {
    override fun toString() = "VexPermissionTimeoutError"
    /**
     * Each instance starts with its own false flag; the AtomicBoolean lets the flag be checked and
     * set across threads.
     */
    var timedOut = AtomicBoolean(false)
  }

  class GenericErrorState : CaptureState(isPreviewing = false, isCancellable = true) {
    override fun toString() = "GenericError"
    /**
     * Same per-instance AtomicBoolean pattern as timedOut, starting false.
     */
    var handled = AtomicBoolean(false)
  }

  /**
   * The frame channel carries the captured bitmap, which may be null.
   */
  class ReadyToCaptureState(val frame: Channel<Bitmap?>) :
    CaptureState(isCancellable = true) {
    override fun toString() = "ReadyToCapture"

    /**
     * Hands the bitmap, or null, to whatever is reading the frame channel.
     */
    fun capture(bitmap: Bitmap?) {
      frame.trySend(bitmap)
    }
  }

  /**
   * bitmap may be null. The source, participant, connected flag and action are always supplied.
   */
  class CapturedState(
    val bitmap: Bitmap?,
    val type: CaptureSource,
    val participant: MibevoParticipant,
    val isConnected: Boolean,
    val action: Channel<CapturedAction>
  ) : CaptureState() {
    override fun toString() = "Captured"

    fun save() {
      action.trySend(CapturedAction.Save)
    }

    fun retake() {
      action.trySend(CapturedAction.Retake)
    }

    fun cancel() {
      action.trySend(CapturedAction.Cancel)
    }

    enum class CapturedAction {
      Save, Retake, Cancel
    }
  }

  /**
   * Only the sending side is held here, so this state can offer a value but never read one.
   */
  class CancelState(
    val continuation: SendChannel<Boolean>
  ) : CaptureState() {
    override fun toString() = "Cancel"

    /**
     * True confirms the cancellation and false resumes the flow.
     */
    fun choice(cancel: Boolean) {
      continuation.trySend(cancel)
    }
  }

  object RequestingSystemPermissionsState : CaptureState() {
    override fun toString() = "RequestingSystemPermissions"
  }

  /**
   * True on permissionResult means ask again and false means leave the screen.
   */
  class SystemPermissionsDeniedState(val permissionResult: Channel<Boolean>) : CaptureState() {
    override fun toString() = "SystemPermissionsDenied"

    fun tryAgain() {
      permissionResult.trySend(true)
    }

    fun navigateUp() {
      permissionResult.trySend(false)
    }
  }

  object SavingState : CaptureState() {
    override fun toString() = "Saving"
  }

  object SavedState : CaptureState(isPreviewing = false) {
    override fun toString() = "Saved"
  }

  /**
   * Same true/false protocol as SystemPermissionsDeniedState, applied to saving.
   */
  class SaveErrorState(val saveResult: Channel<Boolean>) : CaptureState() {
    override fun toString() = "SaveError"

    fun tryAgain() {
      saveResult.trySend(true)
    }

    fun navigateUp() {
      saveResult.trySend(false)
    }
  }
}
