/*
 * Creates a view model by passing the holder's source, store and stateProvider to the Koin scope's
 * get, then casting the result to the requested type.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.scope.Scope
import app.savedstate.SavedStateHolder

internal class ViewModelFactory<T : ViewModel>(
    val injector: Scope,
    val creator: SavedStateHolder<T>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = injector.get<Any>(creator.source, creator.store, creator.stateProvider)
        return viewModel as T
    }
}
