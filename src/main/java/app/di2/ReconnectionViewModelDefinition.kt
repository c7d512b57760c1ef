/*
 * Koin definition that builds a ReconnectionViewModel around the conference manager resolved from
 * scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reconnection.ReconnectionViewModel

val ReconnectionViewModelDefinition:
  Scope.(ParametersHolder) -> ReconnectionViewModel = {
  ReconnectionViewModel(conferenceManager = get())
}
