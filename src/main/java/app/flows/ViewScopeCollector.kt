package app.flows

import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] with [collectAction] on the main thread while the view is attached.
 * A new child job of [parentScope] is created on every attach and cancelled on detach.
 */
class ViewScopeCollector(
  view: View,
  private val parentScope: CompletableJob,
  private val flow: Flow<Any?>,
  private val collectAction: suspend (Any?) -> Unit
): View.OnAttachStateChangeListener, CoroutineScope {
  override var coroutineContext: CoroutineContext = EmptyCoroutineContext

  init {
    when {
      // If not attached yet, cancelling the empty context does nothing; collection starts on the
      // first attach.
      view.isAttachedToWindow -> onViewAttachedToWindow(view)
      else -> onViewDetachedFromWindow(view)
    }
    view.addOnAttachStateChangeListener(this)
    // Once parentScope completes, later attaches no longer start collection.
    parentScope.invokeOnCompletion {
      view.removeOnAttachStateChangeListener(this)
    }
  }
  
  override fun onViewAttachedToWindow(v: View) {
    // A cancelled job cannot restart, so every attach needs a fresh child job.
    coroutineContext = Job(parentScope) + Dispatchers.Main.immediate
    // UNDISPATCHED starts collecting inside the attach callback itself.
    launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
      flow.collect { collectAction(it) }
    }
  }
  
  override fun onViewDetachedFromWindow(v: View) {
    // Only this attach's child job is cancelled; parentScope stays active.
    coroutineContext.cancel()
  }
}
