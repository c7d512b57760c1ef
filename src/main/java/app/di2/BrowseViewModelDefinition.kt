package app.di2

import lobby.LobbyRoomViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Four dependencies resolved from the scope by type; no injection parameters are read.
 */
val BrowseViewModelDefinition: (Scope, ParametersHolder) -> LobbyRoomViewModel =
    { it, parameter ->
        LobbyRoomViewModel(
            connectionRepository = it.get(),
            contactsRepository = it.get(),
            contactsManager = it.get(),
            provider = it.get()
        )
    }
