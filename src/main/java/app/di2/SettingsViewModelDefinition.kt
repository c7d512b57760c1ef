package app.di2

import app.ui.listeners.DevicesInviteViewModel
import app.parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only inviteManager is needed; it resolves from the scope by type.
 */
val SettingsViewModelDefinition: (Scope, ParametersHolder) -> DevicesInviteViewModel =
    { it, parameter ->
        DevicesInviteViewModel(
            inviteManager = it.get()
        )
    }
