/*
 * Holds the camera test screen state, drawn from three sources: the hardware test session's
 * allowMalfunction value, camera device events, and the app lifecycle's started state.
 * Construction shows the provider and launches two collectors in viewModelScope, so those LiveData
 * fields update only while the view model lives.
 */
package app.speakertest

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mibevo.DeviceEvent
import app.flows.toLiveData
import app.hardwaretest.HardwareTestManager
import app.network.ViewProvider
import app.ui.base.BaseViewModel
import app.util.ViewUtils
import app.utils.CombinedLiveData
import com.mibevo.neomobile.utils.extensions.trackStartedState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CameraTestViewModel(
    val devicesManager: ViewProvider,
    val hardwareTestManager: HardwareTestManager,

    val analytics: Analytics
) : BaseViewModel("CameraTestViewModel") {

    val cameraAvailable: LiveData<Boolean>
    val cameraStarted: MutableLiveData<Boolean> = MutableLiveData(false)
    val cameraBlocked: MutableLiveData<Boolean> = MutableLiveData(false)
    val testState: MutableLiveData<TestStatus> = MutableLiveData(TestStatus.Pending)
    val canProceed: LiveData<Boolean>

    init {
        cameraAvailable = hardwareTestManager.getSessionState()
            .map { it.allowMalfunction }
            .toLiveData(viewModelScope)

        // True when available with any status but Pending, or when unavailable only with Working;
        // e.g. available=true with Working gives true, available=false with any status other than
        // Working gives false.
        canProceed = CombinedLiveData(arrayOf<LiveData<*>>(cameraAvailable, testState)) {
            val available = it[0] as Boolean
            val status = it[1] as TestStatus
            available && status != TestStatus.Pending ||
                !available && status == TestStatus.Working
        }

        devicesManager.show()

        val cameraEvent = devicesManager.getCameraFlow()
        viewModelScope.launch {
            cameraEvent.collect {
                cameraStarted.value = it.state == DeviceEvent.Started
            }
        }

        val startedState = ViewUtils.getAppContext().lifecycle
            .trackStartedState()
            .distinctUntilChanged()
        viewModelScope.launch {
            startedState.collect {
                // Blocked whenever the app lifecycle reports not started; the distinctUntilChanged
                // above skips repeated values.
                cameraBlocked.value = !it
            }
        }
    }

}
