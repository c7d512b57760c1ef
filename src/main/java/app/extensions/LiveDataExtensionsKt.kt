/*
 * Bridges LiveData to a flow with a lifecycle-free observer that is removed when collection ends.
 */
package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun <T> LiveData<T>.toFlow() = callbackFlow<T> {
    val observer =
        Observer<T> { trySend(it) }
    observeForever(observer)
    awaitClose { removeObserver(observer) }
}
