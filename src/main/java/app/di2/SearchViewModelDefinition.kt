/*
 * Builds a SettingsViewModel from contacts, participants, terms, auth and diagnostics managers
 * resolved in the Koin scope; parameters are ignored.
 */
package app.di2

import app.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SearchViewModelDefinition: (Scope, ParametersHolder) -> SettingsViewModel =
    { it, parameter ->
        SettingsViewModel(
            contactsManager = it.get(),
            participantsManager = it.get(),
            tosManager = it.get(),
            authManager = it.get(),
            diagnosticsManager = it.get()
        )
    }
