/*
 * Builds a DialOutViewModel from connection, navigation, conference, media and analytics services
 * in the Koin scope; parameters are ignored.
 */
package app.di2

import dialout.DialOutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UpdateViewModelDefinition: (Scope, ParametersHolder) -> DialOutViewModel =
    { it, parameter ->
        DialOutViewModel(
            connectionManager = it.get(),
            navigationManager = it.get(),
            conferenceManager = it.get(),
            conferenceMediaManager = it.get(),
            analytics = it.get()
        )
    }
