/*
 * Builds a DevicesInviteViewModel whose only dependency, the invite manager, comes from the Koin
 * scope.
 */
package app.di2

import app.ui.listeners.DevicesInviteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SettingsViewModelDefinition: (Scope, ParametersHolder) -> DevicesInviteViewModel =
    { it, parameter ->
        DevicesInviteViewModel(
            inviteManager = it.get()
        )
    }
