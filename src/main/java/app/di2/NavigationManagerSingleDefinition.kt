package app.di2

import app.navigation.NavigationManager
import app.scope.AppCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

val NavigationManagerSingleDefinition:
  Scope.(ParametersHolder) -> NavigationManager = {
  val navigationManager =
    NavigationManager(
      appScope = get<AppCentral>().scope,
      prefStore = get(),
      proxy = get(),
      guestManager = get(),
      proxyManager = get(),
      analytics = get(),
      viewProvider = get(),
      permissionsManager = get(),
    )
  navigationManager
}
