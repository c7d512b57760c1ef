/*
 * Koin definition that creates RemoteConfigSettings with its no-argument constructor, needing
 * nothing from the scope.
 */
package app.di2

import app.prefs.RemoteConfigSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteConfigSettingsSingleDefinition:
  Scope.(ParametersHolder) -> RemoteConfigSettings = {
  RemoteConfigSettings()
}
