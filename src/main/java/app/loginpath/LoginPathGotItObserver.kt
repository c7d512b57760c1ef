/*
 * On each emission, inflates the d_login_path layout and checks that its three required child
 * views exist. It then wires the got_it button to close the dialog and shows a cancelable, rounded
 * Material alert dialog, stored in fragment.dialog. If any required view is missing, it throws
 * instead of showing anything.
 */
package app.loginpath

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows the intro dialog for the sign-in chooser.
 */
class LoginPathGotItObserver(val fragment: LoginPathFragment) :
    Observer<Unit> {
    override fun onChanged(value: Unit) {
        val view = fragment.layoutInflater.inflate(R.layout.d_login_path, null, false)
        // All views of d_login_path are required; the id of the first missing one is reported.
        var missingId = R.id.got_it
        val gotIt = view.findViewById<AppCompatButton>(R.id.got_it)
        if (gotIt != null) {
            missingId = R.id.looking_for_meeting
            if (view.findViewById<AppCompatTextView>(R.id.looking_for_meeting) != null) {
                missingId = R.id.tap_link
                if (view.findViewById<AppCompatTextView>(R.id.tap_link) != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    val layout = view as ConstraintLayout
                    // The listener dismisses whatever fragment.dialog holds at click time, which
                    // is the dialog assigned just below.
                    gotIt.setOnClickListener(DismissDialogListener(fragment))
                    fragment.dialog = MaterialAlertDialogBuilder(
                        fragment.requireContext(),
                        R.style.MaterialAlertDialog_Rounded,
                    )
                        .setCancelable(true)
                        .setView(layout)
                        .show()
                    // Returning here is the only way to skip the throw.
                    return
                }
            }
        }
        // missingId names the first lookup that failed; for example, if got_it and
        // looking_for_meeting exist, it reports tap_link.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
