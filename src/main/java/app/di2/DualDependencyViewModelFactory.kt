package app.di2

import app.network.AuthSessionStore
import app.network.ConnectionRepository
import breakout.transfer.EndConferenceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds an EndConferenceViewModel from the conference and moderation managers. The parameters
 * are not read.
 */
object DualDependencyViewModelFactory : (Scope, ParametersHolder) -> EndConferenceViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): EndConferenceViewModel = EndConferenceViewModel(
        scope.get(ConnectionRepository::class, null, null),
        scope.get(AuthSessionStore::class, null, null),
    )
}
