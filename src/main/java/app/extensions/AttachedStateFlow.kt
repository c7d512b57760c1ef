/*
 * Exposes a view's window attachment as a flow of booleans (true on attach, false on detach) and
 * removes the listener once collection stops.
 */
package app.extensions

import android.view.View
import android.view.View.OnAttachStateChangeListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun View.trackAttachedState() = callbackFlow {
    val listener: OnAttachStateChangeListener = object : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            trySend(true)
        }

        override fun onViewDetachedFromWindow(v: View) {
            trySend(false)
        }
    }
    // Emits the current state first; a non-null window token means the view is already attached.
    trySend(windowToken != null)
    addOnAttachStateChangeListener(listener)

    awaitClose { removeOnAttachStateChangeListener(listener) }
}
