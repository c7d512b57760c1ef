package guestjoin

import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.hardwaretest.HardwareTestManager
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.map

/**
 * The view model of the guest join screen, built by GuestGenericJoinViewModelDefinition.
 */
class GuestGenericJoinViewModel(
    val hardwareTestManager: HardwareTestManager,
) : BaseViewModel("GuestGenericJoinViewModel") {

    /** The step of the link's hardware test (speaker, microphone, camera) that waits for the guest. */
    val hardwareTestStep = hardwareTestManager.getSessionState().map { it.state }.toLiveData(viewModelScope)
}
