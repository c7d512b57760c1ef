/*
 * Koin definition that assembles an InCallViewModel from twenty constructor dependencies, each
 * resolved by type from the calling scope. Every one of them must already be registered in the
 * Koin graph, or resolution fails at the moment the view model is requested, not when the module
 * is loaded.
 */
package app.di2

import app.incall.InCallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val InCallViewModelDefinition:
  Scope.(ParametersHolder) -> InCallViewModel = {
    InCallViewModel(
      appContext = get(),
      appCentral = get(),
      viewProvider = get(),
      proxyManager = get(),
      serviceManager = get(),
      screenShareManager = get(),
      proxy = get(),
      dataRepository = get(),
      contactsRepository = get(),
      cameraBackgroundEffectManager = get(),
      torbevikManager = get(),
      prefStore = get(),
      snapshotManager = get(),
      profileDataSource = get(),
      inviteManager = get(),
      systemStateManager = get(),
      portalParametersManager = get(),
      analytics = get(),
      pelraTorManager = get(),
      sessionStore = get(),
    )
}
