/*
 * Koin definition for NavigationManager: its scope argument is read from the resolved
 * MibevoCentral instance instead of being injected directly, while the other seven dependencies
 * are resolved by type.
 */
package app.di2

import app.navigation.NavigationManager
import app.scope.MibevoCentral
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NavigationManagerSingleDefinition:
  Scope.(ParametersHolder) -> NavigationManager = {
    NavigationManager(
      scope = get<MibevoCentral>().scope,
      settings = get(),
      authManager = get(),
      guestManager = get(),
      conferenceManager = get(),
      analytics = get(),
      localDevicesManager = get(),
      permissionsManager = get(),
    )
}
