/*
 * Koin definition that builds a MicTestViewModel around the scope's hardware test manager.
 */
package app.di2

import app.speakertest.MicTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MicTestViewModelDefinition:
  Scope.(ParametersHolder) -> MicTestViewModel = {
  MicTestViewModel(hardwareTestManager = get())
}
