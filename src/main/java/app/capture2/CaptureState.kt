package app.capture2

import android.graphics.Bitmap
import java.util.concurrent.atomic.AtomicBoolean
import ri.f_2
import ri.v_2
import app.mibevo.MibevoParticipant

/**
 * Each state sets whether the camera preview stays shown and whether the user may cancel. By
 * default the preview is shown and cancelling is not allowed.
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

  class VexPermissionConsentState(val consent: f_2<Boolean>) :
    CaptureState(isCancellable = true) {
    override fun toString() = "VexPermissionConsent"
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

  /**
   * This is a class rather than an object, so every error gets a fresh timedOut flag that starts
   * false. The AtomicBoolean allows a thread-safe check-and-set.
   */
  class VexPermissionTimeoutErrorState : CaptureState(isPreviewing = false, isCancellable = true) {
    override fun toString() = "VexPermissionTimeoutError"
    var timedOut = AtomicBoolean(false)
  }

  /**
   * Like the timeout error, each instance carries its own handled flag, which starts false.
   */
  class GenericErrorState : CaptureState(isPreviewing = false, isCancellable = true) {
    override fun toString() = "GenericError"
    var handled = AtomicBoolean(false)
  }

  class ReadyToCaptureState(val frame: f_2<Bitmap>) :
    CaptureState(isCancellable = true) {
    override fun toString() = "ReadyToCapture"
  }

  /**
   * bitmap may be null. The source, participant, mirroring flag and action are always supplied.
   */
  class CapturedState(
    val bitmap: Bitmap?,
    val type: CaptureSource,
    val participant: MibevoParticipant,
    val isMirrored: Boolean,
    val action: f_2<CapturedAction>
  ) : CaptureState() {
    override fun toString() = "Captured"

    enum class CapturedAction {
      Save, Retake, Cancel
    }
  }

  class CancelState(
    val continuation: v_2<Boolean>
  ) : CaptureState() {
    override fun toString() = "Cancel"
  }

  object RequestingSystemPermissionsState : CaptureState() {
    override fun toString() = "RequestingSystemPermissions"
  }

  class SystemPermissionsDeniedState(val permissionResult: f_2<Boolean>) : CaptureState() {
    override fun toString() = "SystemPermissionsDenied"
  }

  object SavingState : CaptureState() {
    override fun toString() = "Saving"
  }

  object SavedState : CaptureState(isPreviewing = false) {
    override fun toString() = "Saved"
  }

  class SaveErrorState(val saveResult: f_2<Boolean>) : CaptureState() {
    override fun toString() = "SaveError"
  }
}
