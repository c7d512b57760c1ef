/*
 * Builds a DevOptionsViewModel from settings and central, both resolved from the Koin scope;
 * passed parameters go unused.
 */
package app.di2

import app.devoptions.DevOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LibraryViewModelDefinition: (Scope, ParametersHolder) -> DevOptionsViewModel =
    { it, parameter ->
        DevOptionsViewModel(
            settings = it.get(),
            central = it.get()
        )
    }
