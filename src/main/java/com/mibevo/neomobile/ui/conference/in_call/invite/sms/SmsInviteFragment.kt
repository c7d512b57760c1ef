/*
 * Drives an invite screen from SmsInviteViewModel. A contacts adapter is made once in onCreate.
 * Each new view binding then gets the view model, that adapter and a ContactNumberParser, and four
 * observers are tied to the view's lifecycle. A permission observer runs only between onStart and
 * onStop. Countries picked in CountryCodesSheet are written to selectedCountry, which the
 * CountryCodeObserver set up in onViewBound then receives.
 */
package com.mibevo.neomobile.ui.conference.in_call.invite.sms

import android.app.Dialog
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import app.conference.invite.PhoneContactsAdapter
import app.conference.sms.ContactNumberParser
import app.conference.sms.ContactsListObserver
import app.conference.sms.CountryCodeObserver
import app.conference.sms.InviteErrorObserver
import app.conference.sms.SmsInviteEventObserver
import app.conference.sms.SmsInviteViewModel
import app.invite.CountryCode
import app.invite.CountryCodesSheet
import app.login.credentials.SwitchObserver
import app.logging.log
import app.ui.base.BaseBindingFragment
import app.utils.LogLevel2
import app.utils.LogTagged
import app.binding.InviteContactsBinding
import com.mibevo.neomobile.utils.extensions.viewLiveValue
import org.koin.androidx.viewmodel.ext.android.viewModel

class SmsInviteFragment : BaseBindingFragment<InviteContactsBinding>(tag, InviteContactsBinding::inflate), CountryCodesSheet.CountrySelectListener {
  companion object : LogTagged.LogTagBase("SmsInviteFragment")

  internal var dialog: Dialog? by viewLiveValue<Dialog> { it.dismiss() }
  val viewModel by viewModel<SmsInviteViewModel>()
  /**
   * Lazy, so one instance is built at the first onStart and reused, letting removeObserver in
   * onStop match the observer that was added.
   */
  private val permissionObserver by lazy { SwitchObserver(viewModel, 2) }

  var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null

  ///
  /// Lifecycle
  ///

  override fun onCreate(state: Bundle?) {
    super.onCreate(state)

    // Created here because onViewBound reads the lateinit adapter, which would throw if it were
    // still unset.
    adapter = PhoneContactsAdapter(layoutInflater)
  }

  override fun onViewBound(binding: InviteContactsBinding, state: Bundle?) {
    binding.viewModel = viewModel
    binding.searchInput.setAdapter(adapter)
    binding.searchInput.onReplaceTextRequest = ContactNumberParser(viewModel)
    /// Setup View Model
    viewModel.events.observe(viewLifecycleOwner, SmsInviteEventObserver(this))
    viewModel.inviteStatus.observe(viewLifecycleOwner, InviteErrorObserver(this))
    viewModel.selectedCountry.observe(viewLifecycleOwner, CountryCodeObserver(binding, this))
    viewModel.countries.observe(viewLifecycleOwner, ContactsListObserver(adapter))
  }

  override fun onStart() {
    super.onStart()

    with(viewModel) {
      // observeForever ignores lifecycle, so this registration must be paired with the removal in
      // onStop or it outlives the fragment.
      permissionState.observeForever(permissionObserver)
    }
  }

  override fun onStop() {
    viewModel.permissionState.removeObserver(permissionObserver)
    super.onStop()
  }

  ///
  /// Country Selection
  ///

  override fun onCountrySelected(country: CountryCode) {
    viewModel.log(LogLevel2.Debug, "onCountrySelected: country = $country")
    // This write reaches the CountryCodeObserver registered in onViewBound while the view is
    // active.
    viewModel.selectedCountry.value = country
  }

  ///
  /// UI
  ///

  lateinit var adapter: PhoneContactsAdapter

  interface InviteListener {
    fun onInviteDone()
  }
}
