/*
 * Reacts to the SMS invite view model's UI events on behalf of the fragment. A sent SMS is
 * reported to the nearest InviteListener among the parent fragments, or else to the activity. A
 * denied permission opens the country code sheet. Each remaining event shows a non-cancelable
 * alert dialog whose buttons either update the view model or hand off to click listeners built
 * from the fragment and a number.
 */
package app.conference.sms

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.di2.FragmentDialogClickListener
import app.extensions.createAlertDialogBuilder
import app.incall.InCallDialogClickListener
import app.incall.RoomDialogClickListener
import app.invite.CountryCodesSheet
import app.permission.dialogs.DialogButtonListener
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment

class SmsInviteEventObserver(private val fragment: SmsInviteFragment) : Observer<SmsInviteViewModel.UiEvent> {

    override fun onChanged(value: SmsInviteViewModel.UiEvent) {
        with(fragment) {
            when (value) {

                is SmsInviteViewModel.UiEvent.SmsSent -> {
                    // Walk up the parent fragments, then fall back to the activity, looking for the callback
                    var candidate: Fragment? = parentFragment
                    // This stays null until a listener is found, and the nearest ancestor wins, so
                    // an outer fragment that also implements the listener is skipped.
                    var callback: SmsInviteFragment.InviteListener? = null
                    while (candidate != null) {
                        if (candidate is SmsInviteFragment.InviteListener) {
                            callback = candidate
                            break
                        }
                        candidate = candidate.parentFragment
                    }
                    if (callback == null) {
                        callback = activity as? SmsInviteFragment.InviteListener
                    }
                    // With no listener anywhere, the completion would have nowhere to go, so the
                    // observer throws an exception that names both types.
                    if (callback == null) {
                        throw IllegalStateException(
                            "failed to find callback ${SmsInviteFragment.InviteListener::class.simpleName} for fragment ${SmsInviteFragment::class.simpleName}"
                        )
                    }
                    callback.onInviteDone()
                }

                is SmsInviteViewModel.UiEvent.PermissionDenied -> {
                    // The sheet gets the current selection and parameters.smsServiceCountryCodes,
                    // and it is shown in the child fragment manager so that it belongs to this
                    // fragment.
                    CountryCodesSheet.newInstance(viewModel.selectedCountry.value, viewModel.parameters.smsServiceCountryCodes).show(childFragmentManager, CountryCodesSheet.logTag)
                }

                is SmsInviteViewModel.UiEvent.Cancelled -> {
                    // Each dialog branch replaces whatever dialog the fragment held.
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__title)
                        // The message embeds viewModel.getFullNumber() as it stands when the event
                        // arrives.
                        setMessage(getString(R.string.INVITE__are_you_sure_invite, viewModel.getFullNumber()))
                        setNegativeButton(R.string.GENERIC__cancel, null)
                        setPositiveButton(R.string.INVITE__sms_sent, RoomDialogClickListener(this@with, 2))
                    }.show()
                }

                is SmsInviteViewModel.UiEvent.ShowError -> {
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__title)
                        setMessage(R.string.INVITE__you_have_already_sent_invitation_via_sms_to_this_number)
                        setPositiveButton(R.string.INVITE__sms_sent, InCallDialogClickListener(this@with, 2))
                        setNegativeButton(R.string.GENERIC__cancel, null)
                    }.show()
                }

                is SmsInviteViewModel.UiEvent.CountryCodeChangedDialog -> {
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__country_code_changed_title)
                        setMessage(R.string.INVITE__country_code_changed_message)
                        // Proceed stores the country carried by the event as the selection, while
                        // Clear is handed to DialogButtonListener.
                        setPositiveButton(R.string.INVITE__proceed) { _, _ -> viewModel.selectedCountry.value = value.countryCode }
                        setNegativeButton(R.string.INVITE__clear, DialogButtonListener(this@with, 3))
                    }.show()
                }

                is SmsInviteViewModel.UiEvent.ShowLoading -> {
                    // ContactNumberParser posts this event when a country code is not in the
                    // loaded list, and the dialog tells the user that the code is not supported,
                    // with only an OK button.
                    dialog = requireContext().createAlertDialogBuilder().apply {
                        setCancelable(false)
                        setTitle(R.string.INVITE__country_code_not_supported_title)
                        setMessage(R.string.INVITE__country_code_not_supported_message)
                        setPositiveButton(R.string.GENERIC__ok, FragmentDialogClickListener(this@with, 5))
                    }.show()
                }
            }
        }
    }
}
