/*
 * Lazily supplies a RingtoneManager from Koin when invoked.
 */
package app.mibevo.rooms

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ringtone.RingtoneManager

@OptIn(KoinInternalApi::class)
internal class KoinLazyResolverB(private val component: KoinComponent, qualifier: Qualifier?, defaultValue: (() -> ParametersHolder)?) : () -> RingtoneManager {
    override fun invoke(): RingtoneManager {
        // A KoinScopeComponent resolves from its own scope; any other component uses the root
        // scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Looked up by class alone, with no qualifier and no parameters.
        return scope.get(RingtoneManager::class, null, null)
    }
}
