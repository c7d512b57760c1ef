/*
 * Turns each invite event from the view model into a UI action on the owning CallInviteFragment.
 * Depending on the event, it reports completion to a listener higher in the fragment tree, opens
 * the country code sheet, or shows a dialog the user cannot cancel. Each dialog is stored in
 * fragment.dialog. Its buttons either hand off to listener objects built around the fragment or
 * write the chosen country into the view model's selectedCountry. The fragment must be attached
 * when an event arrives, because requireContext and its fragment managers are used directly.
 */
package app.conference.invite

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.di2.FragmentDialogClickListener
import app.extensions.createAlertDialogBuilder
import app.incall.InCallDialogClickListener
import app.incall.RoomDialogClickListener
import app.invite.CountryCodesSheet
import app.permission.dialogs.DialogButtonListener
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment

/**
 * React to managed state update events.
 */
class InviteStateObserver<T>(private val fragment: CallInviteFragment) : Observer<T> {

    override fun onChanged(event: T) {
        // The cast expects the observed LiveData to carry only InviteEvent values; any other value
        // throws ClassCastException here.
        val inviteEvent = event as CallInviteViewModel.InviteEvent
        when (inviteEvent) {
            is CallInviteViewModel.InviteEvent.ShowInviteSent -> {
                // Look for the callback in the parent fragments first, then in the activity.
                var parent: Fragment? = fragment.parentFragment
                // Walks up the parent chain and stops at the first ancestor that implements
                // InviteListener, so the nearest listener wins; if no ancestor does, parent ends
                // as null.
                while (parent != null && parent !is CallInviteFragment.InviteListener) {
                    parent = parent.parentFragment
                }
                val callback = parent ?: fragment.activity
                // If neither a parent nor the activity implements the listener, the event fails
                // loudly instead of being dropped. This includes a detached fragment whose
                // activity is null.
                if (callback !is CallInviteFragment.InviteListener) {
                    throw IllegalStateException(
                        "failed to find callback ${CallInviteFragment.InviteListener::class.simpleName} " +
                                "for fragment ${CallInviteFragment::class.simpleName}"
                    )
                }
                callback.onInviteDone()
            }
            is CallInviteViewModel.InviteEvent.ShowPermissionDenied -> {
                // Opens the country code picker preset to the currently selected country and given
                // the portal's call-out country codes. It is tagged with logTag in the child
                // fragment manager.
                CountryCodesSheet
                    .newInstance(
                        fragment.viewModel.selectedCountry.value,
                        fragment.viewModel.portalParameters.callOutServiceCountryCodes
                    )
                    .show(fragment.childFragmentManager,
                        CountryCodesSheet.logTag
                    )
            }
            is CallInviteViewModel.InviteEvent.ShowContactsPermission -> {
                // Asks the user to confirm before calling the number returned by getDialString.
                // Cancel only closes the dialog, while the call button is handled by
                // RoomDialogClickListener.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__title)
                    .setMessage(fragment.getString(
                        R.string.INVITE__are_you_sure_invite,
                        fragment.viewModel.getDialString())
                    )
                    .setNegativeButton(R.string.GENERIC__cancel, null)
                    .setPositiveButton(R.string.CALLINITIATION__call, RoomDialogClickListener(fragment, 1))
                    .show()
            }
            is CallInviteViewModel.InviteEvent.ShowSkipSettings -> {
                // Tells the user this number was already invited through the call and offers to
                // call it again through InCallDialogClickListener.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__title)
                    .setMessage(R.string.INVITE__you_have_already_invited_this_number_via_the_call)
                    .setPositiveButton(R.string.CALLINITIATION__call,
                        InCallDialogClickListener(fragment, 1))
                    .setNegativeButton(R.string.GENERIC__cancel, null)
                    .show()
            }
            is CallInviteViewModel.InviteEvent.CountryCodeChangedDialog -> {
                // Proceed stores the country carried by the event as the selected country, and
                // Clear goes to DialogButtonListener. Because the dialog cannot be cancelled, the
                // user has to press one of the two buttons.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__country_code_changed_title)
                    .setMessage(R.string.INVITE__country_code_changed_message)
                    .setPositiveButton(R.string.INVITE__proceed) { _, _ ->
                        fragment.viewModel.selectedCountry.value = inviteEvent.countryCode
                    }
                    .setNegativeButton(R.string.INVITE__clear, DialogButtonListener(fragment, 1))
                    .show()
            }
            is CallInviteViewModel.InviteEvent.ShowPhoneNumberError -> {
                // ParseNumberFunction emits this event when a parsed number's country code is not
                // in the view model's countryCodes. The dialog's only button goes to
                // FragmentDialogClickListener.
                fragment.dialog = fragment.requireContext().createAlertDialogBuilder()
                    .setCancelable(false)
                    .setTitle(R.string.INVITE__country_code_not_supported_title)
                    .setMessage(R.string.INVITE__country_code_not_supported_message)
                    .setPositiveButton(R.string.GENERIC__ok,
                        FragmentDialogClickListener(fragment, 3))
                    .show()
            }
        }
    }

}
