/*
 * Mirrors a flow into LiveData, collecting it in the given scope from construction.
 */
package app.flows

import androidx.lifecycle.LiveData
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowLiveData<T>(
  private val scope: CoroutineScope,
  private val flow: Flow<T>
): LiveData<T>() {
  init {
    // UNDISPATCHED starts collecting immediately in the constructor's thread, until the first
    // suspension.
    scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
      flow.collect { value = it }
    }
  }
}
