package app.di2

import guestjoin.GuestGenericJoinViewModel
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The only dependency is hardwareTestManager.
 */
val GuestGenericJoinViewModelDefinition:
  Scope.(ParametersHolder) -> GuestGenericJoinViewModel = {
  val guestGenericJoinViewModel = GuestGenericJoinViewModel(hardwareTestManager = get())
  guestGenericJoinViewModel
}
