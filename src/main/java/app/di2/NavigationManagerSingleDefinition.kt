package app.di2

import app.navigation.NavigationManager
import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NavigationManagerSingleDefinition:
  Scope.(ParametersHolder) -> NavigationManager = {
  val navigationManager =
    NavigationManager(
      appScope = get<MibevoCentral>().scope,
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
