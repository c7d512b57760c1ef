/*
 * Whatever value arrives, tells the meetings fragment to refresh its menu items.
 */
package me

import androidx.lifecycle.Observer
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment

class FlagObserver<T>(private val fragment: MeetingsFragment) : Observer<T> {
	override fun onChanged(value: T) {
		fragment.updateMenuItems()
	}
}
