/*
 * Dialog button handler that leaves the SAML login screen by popping the fragment's parent back
 * stack on click.
 */
package ui.auth.saml

import android.content.DialogInterface
import com.mibevo.neomobile.ui.auth.saml.LoginSamlFragment

class DismissClickListener(
    val fragment: LoginSamlFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.parentFragmentManager.popBackStack()
    }
}
