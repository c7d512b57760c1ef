/*
 * Koin definition that builds a LoginPathViewModel from the navigation and connection managers
 * resolved in scope.
 */
package app.di2

import app.loginpath.LoginPathViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LoginPathViewModelDefinition:
  Scope.(ParametersHolder) -> LoginPathViewModel = {
  LoginPathViewModel(navigationManager = get(), connectionManager = get())
}
