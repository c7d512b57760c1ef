/*
 * Builds a LobbyRoomViewModel for Koin from conference, rooms, contacts and auth managers resolved
 * out of the scope; passed parameters go unused.
 */
package app.di2

import lobby.LobbyRoomViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BrowseViewModelDefinition: (Scope, ParametersHolder) -> LobbyRoomViewModel =
    { it, parameter ->
        LobbyRoomViewModel(
            conferenceManager = it.get(),
            roomsManager = it.get(),
            contactsManager = it.get(),
            authManager = it.get()
        )
    }
