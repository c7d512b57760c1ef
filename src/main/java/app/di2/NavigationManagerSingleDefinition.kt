package app.di2

import app.navigation.NavigationManager
import app.scope.AppCentral
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

val NavigationManagerSingleDefinition:
  Scope.(ParametersHolder) -> NavigationManager = {
  val navigationManager =
    NavigationManager(
      scope = get<AppCentral>().scope,
      settings = get(),
      authManager = get(),
      guestManager = get(),
      conferenceManager = get(),
      analytics = get(),
      localDevicesManager = get(),
      permissionsManager = get(),
    )
  navigationManager
}
