/*
 * Builds ViewModels by finding the requested class among the supplied Initializer entries and
 * calling the matching builder with the given extras. An unknown class raises
 * IllegalArgumentException.
 */
package viewmodel.init

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerFactory(
    vararg val initializers: Initializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The fold visits every entry and keeps the last match; with duplicate classes each
        // matching builder runs, but only the last result is returned.
        var viewModel: ViewModel? = initializers.fold(null) { value: ViewModel?, next: Initializer<*> ->
            if (next.clazz == modelClass) {
                next.initializer(extras)
            } else {
                value
            }
        }
        if (viewModel == null)
            throw IllegalArgumentException(buildString {
                append("No initializer set for given class ")
                append(modelClass.name)
            })
        // Unchecked cast; it holds because the value came from an initializer whose clazz equals
        // modelClass.
        return viewModel as T
    }
}
