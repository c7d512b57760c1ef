package app.savedstate

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import org.koin.core.parameter.ParametersHolder
import app.text.RoomObserver
import registry.StateRegistry
import kotlin.reflect.KClass

/**
 * Bundles the inputs for saved state; the provider lambdas are read only when invoked, not at
 * construction.
 */
class SavedStateHolder<T : Any>(
    @Suppress("MemberVisibilityCanBePrivate") val source: KClass<T>,
    val store: RoomObserver,
    val bundleProvider: () -> Bundle?,
    val stateProvider: () -> ParametersHolder,
    val owner: ViewModelProvider,
    val savedStateRegistry: StateRegistry
)
