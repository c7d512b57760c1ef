/*
 * Ties the scope's context to the view's attach state: each attach installs a new SupervisorJob on
 * Dispatchers.Main.immediate, and each detach cancels the current one, so launches after a detach
 * are cancelled until the next attach.
 */
package app.flows

import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

// Scope that lives while the view is attached to a window and is cancelled on detach.
class ViewAttachedScope(view: View) : CoroutineScope, View.OnAttachStateChangeListener {
    override var coroutineContext: CoroutineContext = EmptyCoroutineContext
    init {
        // If the view is not yet attached, the context stays empty, with no Job for cancel to act
        // on.
        if (view.isAttachedToWindow){ onViewAttachedToWindow(view) }
        else{ onViewDetachedFromWindow(view) }
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        coroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    }

    override fun onViewDetachedFromWindow(v: View) {
        coroutineContext.cancel()
    }
}
