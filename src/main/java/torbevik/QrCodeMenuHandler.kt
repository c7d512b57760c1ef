/*
 * Supplies the QR code fragment's options menu and handles its dismiss-pairing item by showing a
 * confirmation dialog. OK goes to a listener built from the fragment, Cancel has no listener, and
 * the shown dialog is kept on the fragment.
 */
package torbevik

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.di2.DialogClickListener
import androidx.core.view.MenuProvider
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikQrCodeFragment

class QrCodeMenuHandler(private val fragment: TorbevikQrCodeFragment) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.torbevik_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_dismiss_pairing_btn -> {
                // With setCancelable(false), back or an outside tap won't close the dialog; only
                // OK or Cancel does.
                val dialog = AlertDialog.Builder(fragment.requireContext())
                    .setCancelable(false)
                    .setTitle(R.string.TORBEVIK__dismiss_dialog_header)
                    .setMessage(R.string.TORBEVIK__dismiss_dialog_message)
                    .setPositiveButton(R.string.GENERIC__ok, DialogClickListener(fragment, 2))
                    .setNegativeButton(R.string.GENERIC__cancel, null)
                    .show()
                fragment.dialog = dialog
                true
            }
            else -> false
        }
    }
}
