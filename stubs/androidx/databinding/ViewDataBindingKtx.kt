// Stand-in for androidx.databinding.ViewDataBindingKtx (databinding-ktx), which no registry serves:
// a StateFlow read by a binding is collected while the binding's lifecycle owner is started.
package androidx.databinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects a Flow field of a binding in its lifecycle owner's scope while the owner is STARTED,
 * and marks the field changed on each emission; without an owner, addListener starts nothing.
 */
object ViewDataBindingKtx {

    @JvmStatic
    fun updateStateFlowRegistration(viewDataBinding: ViewDataBinding, localFieldId: Int, observable: Flow<*>?): Boolean =
        viewDataBinding.registerTo(localFieldId, observable) { binding, id -> StateFlowListener(binding, id) }

    private class StateFlowListener(binding: ViewDataBinding, localFieldId: Int) :
        ViewDataBinding.FieldListener(binding, localFieldId) {
        private var job: Job? = null

        override fun addListener(target: Any) {
            val owner: LifecycleOwner = lifecycleOwner ?: return
            job?.cancel()
            job = owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    (target as Flow<*>).collect { notifyChange(0) }
                }
            }
        }

        override fun removeListener(target: Any) {
            job?.cancel()
            job = null
        }
    }
}
