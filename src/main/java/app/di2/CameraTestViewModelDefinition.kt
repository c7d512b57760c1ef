/*
 * Koin definition that builds a CameraTestViewModel, resolving each of its three dependencies by
 * type from the calling scope.
 */
package app.di2

import app.speakertest.CameraTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CameraTestViewModelDefinition:
  Scope.(ParametersHolder) -> CameraTestViewModel = {
    CameraTestViewModel(
      devicesManager = get(),
      hardwareTestManager = get(),
      analytics = get(),
    )
}
