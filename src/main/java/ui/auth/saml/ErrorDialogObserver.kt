/*
 * Shows each PersistentError it receives as an alert built from the error's title and message
 * resource IDs, with OK as its only button; DismissClickListener handles OK.
 */
package ui.auth.saml

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.auth.saml.LoginSamlFragment

class ErrorDialogObserver(
    val fragment: LoginSamlFragment
): Observer<LoginSamlViewModel.PersistentError> {
    override fun onChanged(error: LoginSamlViewModel.PersistentError) {
        val alertDialogBuilder = AlertDialog.Builder(fragment.requireContext())
        // Back press and outside taps cannot close this dialog, so OK is the only way out.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setTitle(error.title)
        alertDialogBuilder.setMessage(error.message)
        val dialog = alertDialogBuilder
            .setPositiveButton(R.string.GENERIC__ok, DismissClickListener(fragment))
            .show()
        // The shown dialog is stored on the fragment's dialog property.
        fragment.dialog = dialog
    }
}
