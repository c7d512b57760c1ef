/*
 * Clears the view model's persistent error when a dialog closes, so observers receive null and no
 * dialog reappears.
 */
package me

import android.content.DialogInterface
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment

class ErrorDismissListener(private val fragment: MeetingsFragment) : DialogInterface.OnDismissListener {
	override fun onDismiss(dialog: DialogInterface) {
		fragment.viewModel.persistentError.setValue(null)
	}
}
