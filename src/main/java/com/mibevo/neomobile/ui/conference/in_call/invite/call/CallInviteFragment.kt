/*
 * Hosts the in-call phone invite screen. It binds CallInviteViewModel to the layout and gives the
 * search field the contacts adapter and a number-parsing replace callback. It also attaches
 * observers for invite events, call status, the selected country and the contact list. The adapter
 * is created in onCreate, before onViewBound uses it. Permission status is observed only between
 * onStart and onStop, and a country picked in the country sheet is pushed into the view model.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite.call

import android.app.Dialog
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import app.conference.invite.CallInviteViewModel
import app.conference.invite.ContactsListObserver
import app.conference.invite.InviteStateObserver
import app.conference.invite.ParseNumberFunction
import app.conference.invite.PhoneContactsAdapter
import app.conference.invite.PhoneFormatObserver
import app.conference.invite.RoomStatusObserver
import app.invite.CountryCode
import app.invite.CountryCodesSheet
import app.login.credentials.ChangeObserver
import app.ui.base.BaseBindingFragment
import app.utils.LogLevel2
import app.utils.LogTagged
import app.logging.Logger2
import app.binding.ContactsInviteBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import org.koin.androidx.viewmodel.ext.android.viewModel

class CallInviteFragment : BaseBindingFragment<ContactsInviteBinding>(
    logTag,
    ContactsInviteBinding::inflate
), CountryCodesSheet.CountrySelectListener {

    val viewModel: CallInviteViewModel by viewModel()

    private lateinit var adapter: PhoneContactsAdapter

    var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null
    /**
     * Lazy, so the same instance is added in onStart and removed in onStop.
     */
    private val permissionObserver by lazy {
        ChangeObserver(
            viewModel,
            2
        )
    }
    var dialog: Dialog? by viewLiveValue<Dialog> { it.dismiss() }

    override fun onViewBound(binding: ContactsInviteBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.searchInput.let {
            it.setAdapter(adapter)
            it.onReplaceTextRequest = ParseNumberFunction(viewModel)
        }

        // Observers bound to viewLifecycleOwner are detached when the view is destroyed, so
        // binding a new view does not stack them.
        viewModel.events.observe(viewLifecycleOwner, InviteStateObserver(this))
        viewModel.callStatus.observe(viewLifecycleOwner, RoomStatusObserver(this))
        viewModel.selectedCountry.observe(viewLifecycleOwner, PhoneFormatObserver(binding, this))
        viewModel.phoneContacts.observe(viewLifecycleOwner, ContactsListObserver(adapter))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = PhoneContactsAdapter(layoutInflater)
    }

    override fun onStart() {
        super.onStart()
        // observeForever is not tied to a lifecycle, so only the matching removeObserver in onStop
        // stops delivery.
        viewModel.permissionStatus.observeForever(permissionObserver)
    }

    override fun onStop() {
        viewModel.permissionStatus.removeObserver(permissionObserver)
        super.onStop()
    }

    override fun onCountrySelected(country: CountryCode) {
        Logger2.log(viewModel, LogLevel2.Debug, "onCountrySelected: country = $country")
        // setValue must be called on the main thread.
        viewModel.selectedCountry.setValue(country)
    }

    companion object : LogTagged.LogTagBase("CallInviteFragment")

    interface InviteListener {
        fun onInviteDone()
    }
}
