package app.flows

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation

/** Continuation that forwards only the first resume to [delegate].
 * @param delegate the real continuation
 * @param onAlreadyResumed called instead when resume is invoked after [delegate] has already been resumed*/
class ResumeOnce<T>(
  private val delegate: Continuation<T>,
  private val onAlreadyResumed: () -> Unit
): AtomicReference<Continuation<T>?>(delegate), Continuation<T> by delegate {
  override fun resumeWith(result: Result<T>) {
    // The atomic swap lets exactly one resume reach delegate, even across threads; all later ones
    // call onAlreadyResumed.
    val andSet = getAndSet(null)
    when {
      andSet != null -> andSet.resumeWith(result)
      else -> onAlreadyResumed()
    }
  }
}
