/*
 * Copies each emitted Boolean into the enabled flag of the fragment's loading progress, which is
 * looked up again on every emission.
 */
package app.moderation2

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment

class ProgressVisibilityObserver(private val fragment: BaseRoomDetailsFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val progress = fragment.loadingProgress
        progress.enabled = value as Boolean
    }
}
