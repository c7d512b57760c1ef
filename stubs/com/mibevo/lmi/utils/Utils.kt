// Stand-in for the video SDK's com.mibevo.lmi.utils helpers (no registry serves the SDK): empty
// arrays for null ones, a lifecycle owner driven by its holder, flow collection in a scope and
// the display rotation as a flow.
package com.mibevo.lmi.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

fun IntArray?.orEmpty(): IntArray = this ?: IntArray(0)

inline fun <reified T> Array<T>?.orEmpty(): Array<T> = this ?: emptyArray()

/** The lifecycle owner that the camera binds to. */
class CustomLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry
}

fun <T> Flow<T>.collectInScope(scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    scope.launch { collect { block(it) } }

/** The default display's rotation, now and on each change. */
fun Context.trackDisplayRotation(): Flow<Int> = callbackFlow {
    val manager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    fun rotation() = manager.getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: 0
    val listener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        override fun onDisplayChanged(displayId: Int) {
            if (displayId == Display.DEFAULT_DISPLAY) trySend(rotation())
        }
    }
    trySend(rotation())
    manager.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
    awaitClose { manager.unregisterDisplayListener(listener) }
}.distinctUntilChanged()
