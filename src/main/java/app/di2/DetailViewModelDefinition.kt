/*
 * Builds a RoomChangePasswordViewModel whose bundle is the first lookup parameter, with auth,
 * connection and rooms managers from the scope.
 */
package app.di2

import app.moderation2.RoomChangePasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creation fails when no parameter is passed at index 0.
 */
val DetailViewModelDefinition: (Scope, ParametersHolder) -> RoomChangePasswordViewModel =
    { it, parameter ->
        RoomChangePasswordViewModel(
            bundle = parameter.get(0),
            authManager = it.get(),
            connectionManager = it.get(),
            roomsManager = it.get()
        )
    }
