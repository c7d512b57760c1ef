/*
 * Builds a new BreakoutRoomsViewModel on each lookup from the caller's Bundle and the shared
 * ContactsRepository single.
 */
package app.di2

import android.os.Bundle
import app.moderation2.BreakoutRoomsViewModel
import app.network.ContactsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every BreakoutRoomsViewModel lookup must pass a Bundle as parameter 0.
 */
object BundleViewModelFactory : (Scope, ParametersHolder) -> BreakoutRoomsViewModel {
    /**
     * A missing parameter 0, or one of another type, makes the lookup throw; the two nulls ask for
     * the unqualified repository with no parameters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BreakoutRoomsViewModel = BreakoutRoomsViewModel(
        params.get<Bundle>(0),
        scope.get(ContactsRepository::class, null, null),
    )
}
