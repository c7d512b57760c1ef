/*
 * Observer that ignores each emitted value and makes the fragment refresh its menu items' enabled
 * state.
 */
package meetingdetails

import androidx.lifecycle.Observer

class EnabledStateObserver<T>(private val fragment: MeetingDetailsFragment) :
    Observer<T> {
    override fun onChanged(value: T) {
        fragment.updateMenuItems()
    }
}
