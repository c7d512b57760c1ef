package app.flows

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Holds one job at a time: setting a new job cancels the previous one, and the held job is cancelled once the scope's job completes.
 * @param scope scope whose job completion cancels the held job*/
class JobSlot(scope: CoroutineScope) {
  private val currentJob: AtomicReference<Job?> = AtomicReference()
  
  init {
    // A scope without a Job fails here.
    val job = scope.coroutineContext[Job] as Job
    job.invokeOnCompletion {
      // EMPTY_SCOPE marks the slot closed; replaceJob then cancels new jobs instead of storing
      // them.
      val andSet = currentJob.getAndSet(EMPTY_SCOPE)
      when {
        andSet != null && andSet !== EMPTY_SCOPE -> andSet.cancel()
      }
    }
  }
  
  /**
   * Replaces the job in this slot with [job], cancelling the previous one.
   *
   * If the scope's job has already completed, then cancels [job].
   */
  fun <T: Job?> replaceJob(job: T): T {
    while (true) {
      val old = currentJob.get()
      when (old) {
        EMPTY_SCOPE -> { job?.cancel(); break }
        else -> if (currentJob.compareAndSet(old, job)) {
          old?.cancel()
          break
        }
      }
    }
    return job
  }
  
  companion object {
    val EMPTY_SCOPE = Job()
  }
}
