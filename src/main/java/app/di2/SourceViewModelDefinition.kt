/*
 * Builds a ConferenceViewModel whose only dependency, the navigation manager, is resolved from the
 * Koin scope.
 */
package app.di2

import ui.conference.ConferenceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SourceViewModelDefinition: (Scope, ParametersHolder) -> ConferenceViewModel =
    { it, parameter ->
        ConferenceViewModel(
            navigationManager = it.get()
        )
    }
