/*
 * Shows an alert dialog with the persistent error's title and message; a null value shows nothing.
 */
package me

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment

class ErrorDialogObserver<T>(private val fragment: MeetingsFragment) : Observer<T> {
	override fun onChanged(value: T) {
		// The cast means the observed data must hold PersistentError values.
		val error = value as MeetingsViewModel.PersistentError?
		if (error != null) {
			// Dismissing the dialog clears the error, so it is not shown again.
			fragment.dialog = AlertDialog.Builder(fragment.requireContext())
				.setTitle(error.title)
				.setMessage(error.message)
				.setPositiveButton(R.string.GENERIC__ok, null)
				.setOnDismissListener(ErrorDismissListener(fragment))
				.show()
		}
	}
}
