package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Fold step that checks an emission context element against the collector's context.
 *
 * For the [Job] element, the emitting job is traced up through scope coroutines and must end at
 * the collector's job, else an [IllegalStateException] is thrown. Any other element must be the
 * same instance as in the collector's context, else the result becomes [Int.MIN_VALUE].
 */
internal class u_2(val s: s_2<*>) :
  (Int, CoroutineContext.Element) -> Int {
  /**
   * Folded over the emission context with count starting at 0. A negative result means some
   * element other than Job differed from the collector's context.
   */
  override fun invoke(count: Int, element: CoroutineContext.Element): Int {
    var current = count
    // Null when the collector's context has no element under this key.
    val expectedElement = s.t[element.key]

    if (element.key === Job.Key) {
      // Walk up from the emitting job through scope coroutines until the collector's job or a
      // job that is not a scope coroutine is reached
      val expectedJob = expectedElement as Job?
      var anchor: Job? = element as Job
      // Stops at null, at the collector's job, or at the first job that is not a ui.w_2.
      while (anchor !== null && anchor !== expectedJob && anchor is ui.w_2) {
        anchor = anchor.a0()?.parent
      }
      // If both jobs are null the walk ends at null and passes.
      if (anchor !== expectedJob) {
        error(
          "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $anchor, expected child of $expectedJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
        )
      }

      // The Job counts only when the collector has one, so a context without jobs on either side
      // adds nothing.
      return if (expectedJob !== null) count + 1 else count
    }

    // After Int.MIN_VALUE is set, later matches add 1 each, so the result stays negative for any
    // real element count.
    if (element !== expectedElement) current = Int.MIN_VALUE else current++

    return current
  }
}
