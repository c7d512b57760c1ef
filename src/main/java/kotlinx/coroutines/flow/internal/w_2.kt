package kotlinx.coroutines.flow.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Simple wrapper around a [Continuation] that also provides a custom [CoroutineContext].
 */
internal class w_2<T>(
  val s: Continuation<T>,
  override val context: CoroutineContext,
) : Continuation<T> by s, CoroutineStackFrame {
  /**
   * Links to the wrapped continuation's frame so stack walking goes on past this wrapper. It is
   * null when s is not a frame.
   */
  override val callerFrame: CoroutineStackFrame?
    get() = s as? CoroutineStackFrame

  /**
   * This wrapper adds no stack trace element of its own.
   */
  override fun getStackTraceElement(): StackTraceElement? = null
}
