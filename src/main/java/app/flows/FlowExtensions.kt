/*
 * Adapts a flow to LiveData, collecting it in the given scope.
 */
package app.flows

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.toLiveData(scope: CoroutineScope): LiveData<T> {
  return FlowLiveData(scope, this)
}
