package app.di2

import app.moderation2.RoomChangePasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * args must be passed as the first injection parameter; the rest come from the scope.
 */
val DetailViewModelDefinition: (Scope, ParametersHolder) -> RoomChangePasswordViewModel =
    { it, parameter ->
        RoomChangePasswordViewModel(
            args = parameter.get(0),
            networkProvider = it.get(),
            networkState = it.get(),
            contactsRepository = it.get()
        )
    }
