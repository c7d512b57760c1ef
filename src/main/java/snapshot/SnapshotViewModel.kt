package snapshot

import android.graphics.Bitmap
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.capture2.CaptureState
import app.capture2.SnapshotManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.logging.log
import app.utils.LogLevel2
import kotlin.coroutines.EmptyCoroutineContext

class SnapshotViewModel(
    private val snapshotManager: SnapshotManager
) : BaseViewModel("SnapshotViewModel") {

    /**
     * busy starts true and the state starts at IdleState until the manager emits the first state.
     */
    val busy = MutableLiveData<Boolean>(true)
    val stateLiveData = MutableLiveData<CaptureState>(CaptureState.IdleState)

    init {
        viewModelScope.launch(EmptyCoroutineContext) {
            snapshotManager.trackState().collect(StateEmitter(this, this@SnapshotViewModel))
        }
    }

    /**
     * Returns the bitmap of the first TextureView found depth-first under view. TextureViews with
     * no bitmap are skipped, and null is returned if none yields one.
     */
    /**
     * Hands the picture of the whole window to a snapshot that waits for a frame; in any other
     * state the call only logs.
     */
    fun capture(view: View) {
        val state = stateLiveData.value
        log(LogLevel2.Debug, "capture: state = $state")
        if (state is CaptureState.ReadyToCaptureState) {
            state.capture(captureBitmap(view.rootView))
        }
    }

    fun cancel() {
        log(LogLevel2.Debug, "cancel")
        snapshotManager.stop()
    }

    fun retake() {
        log(LogLevel2.Debug, "retake")
        snapshotManager.restart()
    }

    fun captureBitmap(view: View): Bitmap? {
        return when (view) {
            is TextureView -> view.bitmap
            is ViewGroup -> view.children.mapNotNull { captureBitmap(it) }.firstOrNull()
            else -> null
        }
    }

    class StateEmitter(
        private val scope: CoroutineScope,
        private val viewModel: SnapshotViewModel
    ) : FlowCollector<CaptureState> {
        override suspend fun emit(value: CaptureState) {
            viewModel.log(LogLevel2.Debug, "onStateChanged: state = $value")
            viewModel.stateLiveData.setValue(value)
            // busy is false only for ReadyToCaptureState and CapturedState, so the capture hint
            // shows while a frame can be taken and under its preview, and hides in every other state.
            viewModel.busy.setValue(!(value is CaptureState.ReadyToCaptureState || value is CaptureState.CapturedState))
        }
    }
}
