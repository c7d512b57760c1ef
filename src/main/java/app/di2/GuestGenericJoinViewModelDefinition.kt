/*
 * Koin definition that builds a GuestGenericJoinViewModel around the hardware test manager
 * resolved from the current scope.
 */
package app.di2

import guestjoin.GuestGenericJoinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GuestGenericJoinViewModelDefinition:
  Scope.(ParametersHolder) -> GuestGenericJoinViewModel = {
  GuestGenericJoinViewModel(hardwareTestManager = get())
}
