/*
 * Builds a RoomDeleteViewModel from the caller's Bundle at parameter index 0 plus NetworkState and
 * ContactsRepository resolved from the scope. AppModuleDefinition2 registers it as a factory, so a
 * new view model is built on every lookup.
 */
package app.di2

import android.os.Bundle
import app.moderation2.RoomDeleteViewModel
import app.network.NetworkState
import org.koin.core.parameter.ParametersHolder
import app.network.ContactsRepository
import org.koin.core.scope.Scope

object BundleViewModelDefinition : (Scope, ParametersHolder) -> RoomDeleteViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): RoomDeleteViewModel = RoomDeleteViewModel(
        params.get<Bundle>(0),
        scope.get(NetworkState::class, null, null),
        scope.get(ContactsRepository::class, null, null),
    )
}
