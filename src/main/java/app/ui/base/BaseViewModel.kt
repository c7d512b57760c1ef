package app.ui.base

import android.annotation.SuppressLint
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.utils.LogTagged
import kotlinx.coroutines.isActive
import org.koin.core.component.KoinComponent

/**
 * A base ViewModel class that provides LifeCycleOwner and LifeCycle
 * functionality
 *
 * @property logTag a tag for logging portion of ViewModel's code
 */
abstract class BaseViewModel(override val logTag: String) : ViewModel(), LifecycleOwner, LogTagged, KoinComponent {
    /**
     * Lifecycle component that manages Lifecycle of this ViewModel
     */
    @SuppressLint("StaticFieldLeak")
    private var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Initializes the Lifecycle of this ViewModel, and updates its state
     * depending on whether the viewModelScope is active
     *
     * @return a reasonable Lifecycle based on scope activity
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
                ?: LifecycleRegistry(this).also {
                    // The registry is created on first access. If viewModelScope is already
                    // cancelled it starts DESTROYED, so LiveData observers added then never
                    // receive values.
                    it.currentState = if(viewModelScope.isActive) Lifecycle.State.RESUMED else Lifecycle.State.DESTROYED
                    lifecycleRegistry = it
                }

    /**
     * Updates ViewModel's Lifecycle state to DESTROYED when
     * it becomes cleared
     */
    @CallSuper
    override fun onCleared() {
        // Does nothing when lifecycle was never read, because no registry exists then. Subclasses
        // must call super.
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
    }

}
