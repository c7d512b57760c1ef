/*
 * Adds the torbevik menu to a fragment and handles its dismiss item with a non-cancelable
 * confirmation dialog. OK is passed to FragmentDialogClickListener with the fragment and 7, and
 * Cancel only closes the dialog. Any other item returns false, leaving it to other handlers.
 */
package torbevik

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import app.di2.FragmentDialogClickListener
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikChangeNetworkFragment

class TorbevikChangeNetworkMenuProvider(private val fragment: TorbevikChangeNetworkFragment) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.torbevik_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.action_dismiss_pairing_btn -> {
                val dialog = AlertDialog.Builder(fragment.requireContext())
                    .setCancelable(false)
                    .setTitle(R.string.TORBEVIK__dismiss_dialog_header)
                    .setMessage(R.string.TORBEVIK__dismiss_dialog_message)
                    .setPositiveButton(
                        R.string.GENERIC__ok,
                        FragmentDialogClickListener(fragment, 7),
                    )
                    .setNegativeButton(R.string.GENERIC__cancel, null)
                    .show()
                // The shown dialog is kept in the fragment's closeDialog field, and returning true
                // marks the item as consumed.
                fragment.closeDialog = dialog
                true
            }
            else -> false
        }
}
