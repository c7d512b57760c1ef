/*
 * Constructs an InviteManager from six default scope bindings (Context, ContactsRepository,
 * ContactsManager, ConnectionRepository, ProfileDataSource and SmsApi) and never reads its
 * parameters.
 */
package app.di2

import android.content.Context
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.ConnectionRepository
import app.network.ProfileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import invite.InviteManager
import sms.SmsApi

object ContextSingleDefinition : (Scope, ParametersHolder) -> InviteManager {
    /**
     * SmsApi is taken from the scope here; SingleDefinition can build one with the no-argument
     * constructor if it is the definition bound for SmsApi.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InviteManager = InviteManager(
        scope.get(Context::class, null, null),
        scope.get(ContactsRepository::class, null, null),
        scope.get(ContactsManager::class, null, null),
        scope.get(ConnectionRepository::class, null, null),
        scope.get(ProfileDataSource::class, null, null),
        scope.get(SmsApi::class, null, null),
    )
}
