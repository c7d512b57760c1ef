/*
 * Dismisses the fragment's current dialog on click, and does nothing if there is none.
 */
package app.loginpath

import android.view.View
import com.mibevo.neomobile.ui.auth.login_path.LoginPathFragment

class DismissDialogListener(val fragment: LoginPathFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dialog?.dismiss()
    }
}
