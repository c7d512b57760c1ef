package app.portal

import androidx.lifecycle.Observer

internal class ProgressObserver<T> (
    private val owner: LoginPortalFragment,
) : Observer<T> {
    override fun onChanged(value: T) {
        val progress = owner.progress
        // A null or non-Boolean value throws here.
        progress.inProgress = value as Boolean
        // The flag is set before update so update sees the new state.
        progress.update()
    }
}
