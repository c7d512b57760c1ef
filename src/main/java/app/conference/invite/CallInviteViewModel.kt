/*
 * Holds the call invite screen's state: the typed phone number, the chosen country, phone
 * contacts, the contacts permission status and the progress of a call-out. The init block tracks
 * permissions and portal parameters, and each parameters update resets the country choices.
 * callOut reads phoneNumber and selectedCountry through the support functions, builds a CallOut
 * and collects the invite flow into callStatus and events.
 */
package app.conference.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.invite.CountryCode
import app.logging.Logger2
import app.contacts.ContactsList
import app.net.response.PortalParameters
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.UiText
import app.mibevo.CallOut
import app.mibevo.rooms.MibevoPortalParametersManager
import invite.InviteAction
import invite.InviteManager
import invite.PhoneContact
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * View model for the call invite screen.
 */
class CallInviteViewModel(
    val inviteManager: InviteManager,
    val permissionsManager: PermissionsManager,
    portalParametersManager: MibevoPortalParametersManager
) : BaseViewModel(TAG) {

    private companion object {
        const val TAG = "CallInviteViewModel"
    }

    // permissions support

    val permissionStatus: LiveData<PermissionState>
    /**
     * Starts empty and is replaced only when trackPermissionCoroutine finishes loading.
     */
    val phoneContacts = MutableLiveData<List<PhoneContact>>(emptyList())

    // portal parameters

    var portalParameters: PortalParameters = PortalParameters.EMPTY

    // other

    val events = ContactListData<InviteEvent>()
    val navigation = ContactListData<ContactsList>()
    val phoneNumber = MutableLiveData("")
    val selectedCountry = MutableLiveData(CountryCode.US)
    val inviteStatus = MutableLiveData<UiText>(UiText.EMPTY)
    val callStatus = MutableLiveData<InviteAction>(InviteAction.InviteCancelAction)
    val callOutQueue = ProgressLiveData()

    val hasCountries = MutableLiveData(true)
    /**
     * Replaced on each portal parameters update with only the supported subset of the portal's
     * codes.
     */
    var countryCodes = emptyList<CountryCode>()

    sealed class InviteEvent {
        object ShowInviteSent : InviteEvent()
        object ShowPermissionDenied : InviteEvent()
        object ShowContactsPermission : InviteEvent()
        object ShowSkipSettings : InviteEvent()
        object ShowPhoneNumberError : InviteEvent()
        data class CountryCodeChangedDialog(val countryCode: CountryCode) : InviteEvent()
    }

    /**
     * Loads a list of the phone contacts that will be used in the phone contacts view list.
     */
    fun trackPermissionCoroutine() {
        // UNDISPATCHED runs the body on the caller's thread until its first suspension, so loading
        // starts before this function returns.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            phoneContacts.value = inviteManager.loadPhoneContacts()
        }
    }

    /**
     * Sends call out request to the phone.
     */
    fun callOut() {
        Logger2.log(this, LogLevel2.Debug, "callOut")
        val (country, digits) = getCountryAndDigits()

        // Code and digits are joined with no separator. For example, code "44" and digits
        // "2071234567" give "442071234567".
        val callNumber = "${country.code}$digits"
        // The id is the hash of callNumber, so the same number always yields the same id. The dial
        // string keeps the user's original formatting.
        val callOut = CallOut(
            callNumber.hashCode().toString(),
            "cellNumber",
            callNumber,
            getDialString(),
            portalParameters.callOutServicePrefix
        )

        navigation.value = ContactsList.Loading
        // The flow is obtained here, but it is only collected inside the coroutine bound below.
        val inviteFlow = inviteManager.invite(callOut)
        callOutQueue.bindToJob(
            viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                inviteFlow.collect {
                    // Only the start action clears the entered number and emits ShowInviteSent.
                    // Every action, including that one, is then published to callStatus.
                    if (it == InviteAction.InviteStartAction) {
                        phoneNumber.value = ""
                        events.value = InviteEvent.ShowInviteSent
                    }
                    callStatus.value = it
                }
            },
            0
        )
    }

    fun clearPhoneNumber() {
        Logger2.log(this, LogLevel2.Debug, "clear")
        phoneNumber.value = ""
        inviteStatus.value = UiText.EMPTY
    }

    /**
     * Runs after the property initializers above. An emission collected synchronously under
     * UNDISPATCHED therefore writes to LiveData objects that already exist.
     */
    init {
        permissionStatus =
            permissionsManager
                .trackPermissions(PermissionsManager.contactsPermissions)
                .toLiveData(viewModelScope)

        val portalParametersFlow = portalParametersManager.trackPortalCustomParameters()

        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            portalParametersFlow.collect {
                portalParameters = it
                // Overwritten on every update, so a country the user picked is replaced whenever
                // the parameters change.
                selectedCountry.value =
                    CountryCode.pickCountry(it.callOutServiceCountryCodes)
                countryCodes = CountryCode.filterSupported(it.callOutServiceCountryCodes)
                // Tests the unfiltered list. If the portal sends codes but none are supported,
                // this is true while countryCodes is empty.
                hasCountries.value = portalParameters.callOutServiceCountryCodes.isNotEmpty()
            }
        }
    }

    // support functions

    /**
     * Obtains the selected country and the phone number with spaces, parentheses and dashes
     * removed.
     */
    fun getCountryAndDigits(): Pair<CountryCode, String> {
        var digits = phoneNumber.value.orEmpty()
        // Only spaces, parentheses and dashes are stripped. For example, "(555) 123-4567" becomes
        // "5551234567", and a leading "+" would stay.
        digits = digits.filterNot { it in " ()-" }
        // Falls back to US when no country value is set.
        return (selectedCountry.value ?: CountryCode.US) to digits
    }

    /**
     * Obtain raw data for the dialer.
     */
    fun getDialString(): String {
        val phone = phoneNumber.value.orEmpty()
        // The code and the raw typed text are joined by one space, for example "1 (555) 123-4567".
        return "${selectedCountry.value?.code} $phone"
    }
}
