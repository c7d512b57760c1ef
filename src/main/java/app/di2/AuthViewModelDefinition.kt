/*
 * Koin definition that builds an AuthViewModel, resolving both managers from the current scope.
 */
package app.di2

import auth.AuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthViewModelDefinition:
  Scope.(ParametersHolder) -> AuthViewModel = {
  AuthViewModel(navigationManager = get(), guestManager = get())
}
