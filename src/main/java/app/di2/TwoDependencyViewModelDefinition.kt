/*
 * Creates RoomCreateViewModel from NetworkState and ContactsRepository in the scope.
 * RoomDeleteViewModel's definition reads the same two bindings but also needs a Bundle parameter.
 */
package app.di2

import app.network.NetworkState
import app.network.ContactsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rooms.RoomCreateViewModel

object TwoDependencyViewModelDefinition : (Scope, ParametersHolder) -> RoomCreateViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): RoomCreateViewModel = RoomCreateViewModel(
        scope.get(NetworkState::class, null, null),
        scope.get(ContactsRepository::class, null, null),
    )
}
