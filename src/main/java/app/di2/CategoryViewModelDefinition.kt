/*
 * Builds a ChangePasswordViewModel for Koin, taking the connection and auth managers from the
 * scope and ignoring any passed parameters.
 */
package app.di2

import settings.password.ChangePasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CategoryViewModelDefinition: (Scope, ParametersHolder) -> ChangePasswordViewModel =
    { it, parameter ->
        ChangePasswordViewModel(
            connectionManager = it.get(),
            authManager = it.get()
        )
    }
