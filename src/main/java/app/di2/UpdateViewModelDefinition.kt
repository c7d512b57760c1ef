package app.di2

import dialout.DialOutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Five dependencies resolved from the scope by type; injection parameters are not read.
 */
val UpdateViewModelDefinition: (Scope, ParametersHolder) -> DialOutViewModel =
    { it, parameter ->
        DialOutViewModel(
            networkState = it.get(),
            navigationManager = it.get(),
            connectionRepository = it.get(),
            serviceController = it.get(),
            analytics = it.get()
        )
    }
