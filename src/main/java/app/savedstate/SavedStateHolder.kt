/*
 * Groups a target class, an optional Koin qualifier, bundle and parameter providers called on
 * demand, a ViewModelProvider and an optional saved-state registry owner as immutable properties.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass

class SavedStateHolder<T : Any>(
    @Suppress("MemberVisibilityCanBePrivate") val source: KClass<T>,
    val store: Qualifier?,
    val bundleProvider: () -> Bundle?,
    val stateProvider: () -> ParametersHolder,
    val owner: ViewModelProvider,
    val savedStateRegistry: SavedStateRegistryOwner?
)
