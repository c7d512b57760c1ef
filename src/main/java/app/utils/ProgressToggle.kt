/*
 * Acts as one operation's switch inside a shared ProgressLiveData. It keeps its own on/off state
 * and adjusts the shared active count, so progress is shown while any toggle is on.
 */
package app.utils

import java.util.concurrent.atomic.AtomicBoolean

class ProgressToggle(private val progress: Int, private val progressLiveData: ProgressLiveData) :
    AtomicBoolean(false), ProgressLiveData.ProgressCallback {

    // Only a real state change touches the shared counter
    override fun setInProgress(inProgress: Boolean) {
        // Repeated calls with the same state do nothing, so two false calls decrement the count
        // only once.
        if (compareAndSet(!inProgress, inProgress)) {
            if (inProgress) {
                // Only the 0 to 1 step publishes, so the first active operation's description
                // stays shown.
                if (progressLiveData.activeCount.getAndIncrement() == 0) {
                    progressLiveData.setValue(ProgressLiveData.ProgressInfo(true, progress))
                }
            } else {
                if (progressLiveData.activeCount.decrementAndGet() == 0) {
                    progressLiveData.setValue(ProgressLiveData.ProgressInfo(false))
                }
            }
        }
    }
}
