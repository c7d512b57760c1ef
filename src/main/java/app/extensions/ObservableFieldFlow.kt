/*
 * Turns a data-binding ObservableField into a flow of its current value and each later change.
 * Null values are skipped, and the callback is dropped on close.
 */
package app.extensions

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun ObservableField<Any>.toFlow(): Flow<Any?> = callbackFlow {
    val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            this@toFlow.get()?.let { trySend(it) }
        }
    }
    // Sends the existing value up front so collectors need not wait for a change.
    this@toFlow.get()?.let { it -> trySend(it) }
    this@toFlow.addOnPropertyChangedCallback(callback)
    awaitClose { this@toFlow.removeOnPropertyChangedCallback(callback) }
}
