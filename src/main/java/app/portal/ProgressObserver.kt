/*
 * Casts each observed value to Boolean and copies it into the owning fragment's progress enabled
 * flag.
 */
package app.portal

import androidx.lifecycle.Observer

internal class ProgressObserver<T> (
    private val owner: LoginPortalFragment,
) : Observer<T> {
    override fun onChanged(value: T) {
        val progress = owner.progress
        progress.enabled = value as Boolean
    }
}
