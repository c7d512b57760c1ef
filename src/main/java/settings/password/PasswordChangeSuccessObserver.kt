/*
 * Each emission builds and shows an alert with the change-success title and message, then stores
 * the dialog on the fragment.
 */
package settings.password

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment

/**
 * Shows the confirmation dialog once the password has been changed.
 */
class PasswordChangeSuccessObserver(
    private val fragment: ChangePasswordFragment
) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val dlg = AlertDialog.Builder(fragment.requireContext()).apply {
            setTitle(R.string.CHANGE_PASSWORD__title)
            setMessage(R.string.CHANGE_PASSWORD__change_success)
            // With a null listener, tapping OK only dismisses the dialog.
            setPositiveButton(R.string.GENERIC__ok, null)
        }.show()

        // Each emission replaces `fragment.dialog`, so the field refers only to the most recently
        // shown dialog.
        fragment.dialog = dlg
    }
}
