/*
 * Supplies a TosManager from Koin on each call. A scoped component resolves it from its own scope,
 * and any other component resolves it from the root scope.
 */
package app.mibevo.rooms

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import tos.TosManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class ServiceLocatorProvider(
    private val scope: KoinComponent,
    observer: Qualifier?,
    defaultValue: Function0<Any?>
) : Function0<Any?> {
    override fun invoke(): Any? {
        return (
                if (scope !is KoinScopeComponent) scope.getKoin().scopeRegistry.rootScope else scope.scope
                ).get<TosManager>(TosManager::class, null, null)
    }
}
