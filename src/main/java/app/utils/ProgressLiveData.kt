package app.utils

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job

class ProgressLiveData(
    value: ProgressLiveData.ProgressInfo = ProgressLiveData.ProgressInfo()
) : MutableLiveData<ProgressLiveData.ProgressInfo>(value) {
    // Number of operations currently in progress
    val activeCount = AtomicInteger()

    data class ProgressInfo(val inProgress: Boolean = false, val description: Int = 0)

    class ProgressCancelHandler(private val callback: ProgressCallback) : (Throwable?) -> Unit {
        override fun invoke(e: Throwable?) {
            callback.setInProgress(false)
        }
    }

    fun bindToJob(job: Job, description: Int) {
        // When the job has already completed, no progress is shown and no handler is registered.
        if (job.isCompleted) {
            return
        }
        // A separate toggle per job keeps concurrent jobs counted separately.
        val progressToggle = ProgressToggle(description, this)
        progressToggle.setInProgress(true)
        // The handler ignores its throwable and switches this job's toggle off. Repeat calls
        // change nothing.
        job.invokeOnCompletion(ProgressCancelHandler(progressToggle))
    }

    interface ProgressCallback {
        fun setInProgress(inProgress: Boolean)
    }
}
