/*
 * Lazily supplies a ProfileDataSource from Koin when invoked.
 */
package app.mibevo.rooms

import app.network.ProfileDataSource
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class KoinLazyResolverA(private val component: KoinComponent, qualifier: Qualifier?, defaultValue: (() -> ParametersHolder)?) : () -> ProfileDataSource {
    override fun invoke(): ProfileDataSource {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Looked up by class alone, with no qualifier and no parameters.
        return scope.get(ProfileDataSource::class, null, null)
    }
}
