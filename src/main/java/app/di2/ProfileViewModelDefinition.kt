/*
 * Builds a PreferencesViewModel for Koin from seven scope lookups, among them Context, settings,
 * the ringtone manager and pelraTorManager; parameters are ignored.
 */
package app.di2

import app.preferences.PreferencesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileViewModelDefinition: (Scope, ParametersHolder) -> PreferencesViewModel =
    { it, parameter ->
        PreferencesViewModel(
            context = it.get(),
            settings = it.get(),
            authManager = it.get(),
            ringtoneManager = it.get(),
            portalParametersManager = it.get(),
            analytics = it.get(),
            pelraTorManager = it.get()
        )
    }
