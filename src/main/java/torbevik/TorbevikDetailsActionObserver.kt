/*
 * Turns the details view model's actions into navigation from the details fragment.
 * OpenChangeNetwork starts a transaction on the parent fragment manager, records the swap to a new
 * change-network fragment through a transactor built from that manager and transaction, and then
 * commits. OpenDeviceDialog shows the paired-device dialog with change-network, close and
 * remove-device buttons, and keeps that dialog on the fragment.
 */
package torbevik

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.di2.FragmentDialogClickListener
import app.di2.DialogBuilders
import app.permission.dialogs.DialogButtonListener
import app.ui.base.FragmentTransactor
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikChangeNetworkFragment
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment
import torbevik.TorbevikDetailsViewModel.Action

class TorbevikDetailsActionObserver(
    private val fragment: TorbevikDetailsFragment
) : Observer<Action> {

    override fun onChanged(action: Action) {
        when (action) {
            Action.OpenChangeNetwork -> {
                val fragmentManager = fragment.parentFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The transactor is built from the same manager and transaction that the commit
                // below applies.
                val transactor: FragmentTransactor = DialogBuilders.createDialog(fragmentManager, transaction, "")
                val changeNetworkFragment = TorbevikChangeNetworkFragment()
                // Replacing container fragment.id puts the change-network screen where this details
                // fragment sits.
                transactor.replaceFragment(fragment.id, changeNetworkFragment, changeNetworkFragment.logTag)
                // The commit comes after replaceFragment, so it includes the replacement just
                // recorded.
                transaction.commit()
            }
            Action.OpenDeviceDialog -> {
                // Close has no listener and only dismisses the dialog; change-network and
                // remove-device go to listeners built from the fragment with different numbers.
                val dialog = AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogStyle_TorbeVik)
                    .setTitle(R.string.TORBEVIK__device_paired)
                    .setPositiveButton(
                        R.string.TORBEVIK__change_network,
                        DialogButtonListener(fragment, 5)
                    )
                    .setNeutralButton(R.string.GENERIC__close, null)
                    .setNegativeButton(
                        R.string.TORBEVIK__remove_device,
                        FragmentDialogClickListener(fragment, 8)
                    )
                    .show()
                // The dialog is stored on the fragment in the same way as in the QR code menu
                // handler.
                fragment.dialog = dialog
            }
        }
    }
}
