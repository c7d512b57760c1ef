/*
 * Creates a KeepAliveManager from the scope's Context and PrefsStore, ignoring parameters. Both
 * the RalleTroViewModel and RalveFenViewModel definitions resolve a KeepAliveManager from the
 * scope.
 */
package app.di2

import android.content.Context
import app.keepalive.KeepAliveManager
import org.koin.core.parameter.ParametersHolder
import app.prefs.PrefsStore
import org.koin.core.scope.Scope

object KeepAliveManagerSingleDefinition : (Scope, ParametersHolder) -> KeepAliveManager {
    override fun invoke(scope: Scope, params: ParametersHolder): KeepAliveManager = KeepAliveManager(
        scope.get(Context::class, null, null),
        scope.get(PrefsStore::class, null, null),
    )
}
