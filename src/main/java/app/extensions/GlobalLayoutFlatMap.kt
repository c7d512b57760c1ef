/*
 * Emits layout events only while the view is attached. Each attach-state change makes
 * flatMapLatest cancel the previous inner flow, which removes its listener, and a detach switches
 * to an empty flow.
 */
package app.extensions

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

// Emits on global layout while the view is attached
fun View.trackGlobalLayout(): Flow<Unit> =
    trackAttachedState().flatMapLatest {
        if (it == false)
            return@flatMapLatest emptyFlow()
        else
            return@flatMapLatest callbackFlow {
                val listener = ViewTreeObserver.OnGlobalLayoutListener { trySend(Unit) }
                val observer = viewTreeObserver
                observer.addOnGlobalLayoutListener(listener)
                // The observer is captured at registration because a view's ViewTreeObserver can
                // be replaced. Removal goes to the captured one while it is alive, otherwise to
                // the view's current one.
                awaitClose {
                    if (observer.isAlive) observer.removeOnGlobalLayoutListener(listener)
                    else viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
            }
    }
