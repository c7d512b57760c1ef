/*
 * Backs an SMS invite screen by building an invite message from portal parameters and the current
 * room's link, then sending it to a user-entered phone number. The init block combines the portal
 * custom parameters with the connection mode, and every emission recomputes the message text,
 * link, country choices and send availability. A second collector keeps the portal service states
 * in smsService, which sendSms reads for the target URL. sendSms joins the message and link, adds
 * the selected country code to the digits-only number, and mirrors each invite state into LiveData
 * for the UI.
 */
package app.conference.sms

import app.contacts.ContactsList
import android.content.Context
import app.flows.toLiveData
import app.invite.CountryCode
import app.net.response.PortalParameters
import app.net.response.PortalServiceStates
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.ui.base.BaseViewModel
import app.utils.UiText
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.mibevo.MibevoSmsOut
import app.mibevo.rooms.MibevoPortalParametersManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.mibevo.neomobile.R
import invite.InviteAction
import invite.InviteManager
import invite.PhoneContact
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.login.credentials.ChangeObserver

class SmsInviteViewModel(
    private val context: Context,
    val inviteManager: InviteManager,
    private val roomsManager: ContactsRepository,
    private val conferenceManager: ConnectionRepository,
    private val authManager: NetworkProvider,
    val permissionsManager: PermissionsManager,
    portalParametersManager: MibevoPortalParametersManager
) : BaseViewModel("SmsInviteViewModel") {
    /**
     * Contacts permission state collected in viewModelScope, so it stops updating when the view
     * model is cleared.
     */
    val permissionState: LiveData<PermissionState> = permissionsManager
        .trackPermissions(PermissionsManager.contactsPermissions)
        .toLiveData(viewModelScope)
    val countries = MutableLiveData<List<PhoneContact>>(emptyList())
    var parameters: PortalParameters = PortalParameters.EMPTY
    val events = ContactListData<UiEvent>()
    val sendState = ContactListData<ContactsList>()
    val phoneNumber = MutableLiveData("")
    val selectedCountry = MutableLiveData(CountryCode.US)
    val numberError = MutableLiveData<UiText>(UiText.EMPTY)
    val inviteStatus = MutableLiveData<InviteAction>(InviteAction.InviteCancelAction)
    val progress = ProgressLiveData()
    val canSend = MutableLiveData(true)
    var countryCodes: List<CountryCode> = emptyList()
        private set
    val firstName = MutableLiveData<String>("")
    val lastName = MutableLiveData<String>("")
    val messageText = MutableLiveData<String>("")
    val remainingChars = MutableLiveData(160)
    val characterCount = MutableLiveData("")
    val isSmsEnabled = MutableLiveData(false)

    var smsService = PortalServiceStates.DEFAULT

    /**
     * Each pair of parameters and connection mode reruns the whole block below, overwriting any
     * text the user changed in firstName.
     */
    init {
        viewModelScope.launch {
            combine(
                portalParametersManager.trackPortalCustomParameters(),
                conferenceManager.observeMode()
            ) { params, conference ->
                params to conference
            }.collect { (params, conference) ->
                val roomProperties = roomsManager.getRoomProperties(conference.api?.roomId ?: "")
                isSmsEnabled.value = roomProperties.isPasswordProtected

                parameters = params
                val sms = parameters.smsServiceCustomTXT
                // A null or empty custom text falls back to the localized default invite sentence.
                val sms2 = if (sms.isNullOrEmpty()) {
                    context.resources.getString(R.string.INVITE__hi_please_join_the_meeting_using_the_following_link)
                } else {
                    sms
                }
                var link = roomProperties.webLink
                // When WebRTC is forced, the query flag is appended to the link before it is
                // stored or counted.
                if (parameters.smsServiceForceWebRTC) {
                    link += "?jvw=1"
                }

                // lastName holds the link and firstName holds the message text; sendSms joins them
                // with a newline to form the SMS body.
                lastName.value = link
                // The link alone is counted here, and the firstName observer then recounts with
                // the message: a 40-char link gives 120, and a 50-char message then gives 160 - 91
                // = 69.
                remainingChars.value = 160 - link.length
                firstName.value = sms2
                selectedCountry.value = CountryCode.pickCountry(params.smsServiceCountryCodes)
                countryCodes = CountryCode.filterSupported(params.smsServiceCountryCodes)
                // An empty country code list disables sending, even though pickCountry still sets
                // a selected country.
                canSend.value = params.smsServiceCountryCodes.isNotEmpty()
            }
        }
        viewModelScope.launch {
            portalParametersManager.trackPortalServices().collect {
                smsService = it
            }
        }

        // Only changes to firstName trigger a recount, so a new link also needs firstName to be
        // set for the count to include it.
        firstName.observeForever { _ ->
            val sms = firstName.value + "\n" +  lastName.value
            val remaining = 160 - (sms.length ?: 0)
            remainingChars.value = remaining
        }
        // Shows "<message + link length> / 160" under the message.
        firstName.observeForever(ChangeObserver(this, 3))
    }

    /**
     * Clears the entered number and its error but leaves the message, link and country unchanged.
     */
    fun reset() {
        Logger2.log(this, LogLevel2.Debug, "clear")
        phoneNumber.value = ""
        numberError.value = UiText.EMPTY
    }

    fun getCountryAndNumber(): Pair<CountryCode, String> {
        val chars = phoneNumber.value ?: ""
        // Spaces, parentheses and hyphens are stripped, so "(555) 123-4567" becomes "5551234567";
        // other characters such as "+" remain.
        val raw = chars.filterNot { it in " ()-" }
        val countryCode = selectedCountry.value ?: CountryCode.US

        return countryCode to raw
    }

    /**
     * Gives a display form of the number that keeps the user's formatting, e.g. code 1 and "(555)
     * 123" become "1 (555) 123".
     */
    fun getFullNumber(): String {
        val number = phoneNumber.value ?: ""
        val countryCode = selectedCountry.value
        return "${countryCode?.code} $number"
    }

    fun sendSms() {
        Logger2.log(this, LogLevel2.Debug, "sendSms")

        // The job is bound to progress, so the progress indicator follows the whole send,
        // including collection of the invite flow.
        val job = viewModelScope.launch {
            val (countryCode, phoneNumber) = getCountryAndNumber()
            // Country code and stripped digits form the number, e.g. "+15551234567".
            val phoneNumberFull = "+${countryCode.code}$phoneNumber"
            // Suspends until the auth status flow emits, then uses that session's access token.
            val session = authManager.statusFlow.first()
            val token = session.accessToken.value
            val smsName = firstName.value + "\n" + lastName.value
            val smsOut = MibevoSmsOut(
                id = phoneNumberFull.hashCode().toString(),
                name = "smsInvite",
                data = smsName,
                number = phoneNumberFull,
                formattedNumber = getFullNumber(),
                url = smsService.firstState.url,
                token = token
            )

            // Sending is set before the invite flow starts, so the UI reflects the send before the
            // first state arrives.
            sendState.value = ContactsList.Sending
            inviteManager.invite(smsOut).collect { state ->
                if (state == InviteAction.InviteStartAction) {
                    this@SmsInviteViewModel.phoneNumber.value = ""
                    events.value = UiEvent.SmsSent
                }
                inviteStatus.value = state
            }
        }
        progress.bindToJob(job, 0)
    }

    /**
     * Events emitted through the events holder for the screen to react to.
     */
    sealed class UiEvent {
        object SmsSent : UiEvent()
        object ShowLoading : UiEvent()
        object PermissionDenied : UiEvent()
        object ShowError : UiEvent()
        object Cancelled : UiEvent()
        data class CountryCodeChangedDialog(val countryCode: CountryCode) : UiEvent()
    }
}
