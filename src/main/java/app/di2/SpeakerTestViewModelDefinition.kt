/*
 * Koin definition that builds a SpeakerTestViewModel around the hardware test manager resolved
 * from scope.
 */
package app.di2

import app.speakertest.SpeakerTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SpeakerTestViewModelDefinition:
  Scope.(ParametersHolder) -> SpeakerTestViewModel = {
  SpeakerTestViewModel(hardwareTestManager = get())
}
