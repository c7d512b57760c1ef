package app.di2

import kotlin.jvm.internal.Lambda
import android.content.Context
import org.koin.core.scope.Scope
import torbevik.WifiListViewModel

/**
 * Builds a WifiListViewModel that depends only on Context.
 */
internal class ViewModelDefinitionFourteen : Lambda<WifiListViewModel>(2),
    (Scope, yj.a_2) -> WifiListViewModel {

    companion object {
        val Instance: (Scope, yj.a_2) -> WifiListViewModel =
            ViewModelDefinitionFourteen()
    }

    override fun invoke(
        factory: Scope,
        parameters: yj.a_2
    ): WifiListViewModel {
        // Parameters are ignored. A Context definition must be registered in this scope.
        return WifiListViewModel(
            factory.get<Context>(
                Context::class,
                null,
                null
            )
        )
    }
}
