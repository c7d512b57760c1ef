/*
 * Creates a WifiListViewModel whose only dependency is an Android Context taken from the scope.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import android.content.Context
import org.koin.core.scope.Scope
import torbevik.WifiListViewModel
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionFourteen : Lambda<WifiListViewModel>(2),
    (Scope, ParametersHolder) -> WifiListViewModel {

    companion object {
        val Instance: (Scope, ParametersHolder) -> WifiListViewModel =
            ViewModelDefinitionFourteen()
    }

    override fun invoke(
        factory: Scope,
        parameters: ParametersHolder
    ): WifiListViewModel {
        // Context is resolved by its plain class with no qualifier or parameters. The
        // ParametersHolder argument is not used, and each call yields a new view model.
        return WifiListViewModel(
            factory.get<Context>(
                Context::class,
                null,
                null
            )
        )
    }
}
