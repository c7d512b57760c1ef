/*
 * Turns a ShowInviteDialog event from the view model into a non-cancelable confirmation dialog
 * that names the chosen entity. Only the positive button calls viewModel.invite with that entity,
 * and cancel just closes the dialog.
 */
package app.conference.invite2

import androidx.lifecycle.Observer
import app.extensions.createAlertDialogBuilder
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.search.SearchInviteFragment

class InviteDialogObserver(private val fragment: SearchInviteFragment) : Observer<SearchInviteViewModel.Event> {
    override fun onChanged(t: SearchInviteViewModel.Event) {
        when (t) {
            is SearchInviteViewModel.Event.ShowInviteDialog -> onInviteDialog(t)
        }
    }

    private fun onInviteDialog(event: SearchInviteViewModel.Event.ShowInviteDialog) {
        // The dialog is stored on the fragment, so fragment.dialog refers to the confirmation that
        // is showing.
        fragment.dialog = fragment.requireContext().createAlertDialogBuilder().apply {
            setCancelable(false)
            setTitle(R.string.INVITE__title)
            setMessage(fragment.getString(R.string.INVITE__are_you_sure_invite, event.entity.name))
            setNegativeButton(R.string.GENERIC__cancel, null)
            setPositiveButton(R.string.INVITE__invite) { _, _ ->
                fragment.viewModel.invite(event.entity)
            }
        }.show()
    }
}
