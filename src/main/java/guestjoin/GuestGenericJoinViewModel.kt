package guestjoin

import app.hardwaretest.HardwareTestManager
import app.ui.base.BaseViewModel

/**
 * The view model of the guest join screen, built by GuestGenericJoinViewModelDefinition.
 */
class GuestGenericJoinViewModel(
    val hardwareTestManager: HardwareTestManager,
) : BaseViewModel("GuestGenericJoinViewModel")
