/*
 * Sends analytics events about app foreground state, conference joins and results, device changes,
 * reconnects and portal login. Each track method pairs fixed category and action constants with a
 * label, usually the argument's enumName, and routes it through sendEvent, which packs everything
 * into a Bundle. The Bundle also carries the current tenantName. trackCallResult and trackRoomKind
 * first turn conference model values into analytics enums and then hand them to the plain
 * trackers. The companion map gives fixed screen names for fragment classes.
 */
package com.mibevo.neomobile.bl.analytics

import android.os.Bundle
import app.client.core.screens.conference.call.chat.PublicChatFragment
import app.client.core.screens.conference.call.participants.ParticipantListFragment
import app.client.core.screens.conference.reconnect.ReconnectFragment
import app.client.core.screens.home.contacts.ContactListFragment
import app.client.core.screens.home.contacts.details.ContactDetailsFragment
import app.client.core.screens.home.contacts.details.EndpointDetailsFragment
import app.client.core.screens.home.dialout.DialoutFragment
import app.client.core.screens.home.meetings.details.MeetingDetailsFragment
import app.client.core.screens.home.rooms.RoomListFragment
import app.client.core.screens.home.rooms.details.RoomDetailsFragment
import app.client.core.screens.home.settings.SettingsFragment
import app.client.core.screens.home.settings.profile.ProfileDetailsFragment
import app.client.core.screens.login.guest.GuestJoinFragment
import app.client.core.screens.login.portal.PortalFragment
import app.client.core.screens.login.regular.RegularLoginFragment
import app.client.core.screens.login.rejoin.GuestRejoinFragment
import app.client.core.services.analytics.AnalyticsManager
import app.client.core.services.analytics.AuthMethod
import app.client.core.services.analytics.ConferenceEndReason
import app.client.core.services.analytics.DeviceChange
import app.client.core.services.analytics.JoinDeviceState
import app.client.core.services.analytics.JoinRequestType
import app.client.core.services.analytics.JoinResult
import app.client.core.services.analytics.PortalLoginResult
import app.client.core.services.analytics.ReconnectState
import app.client.core.services.analytics.RoomType
import app.client.core.services.conference.model.CallResult
import app.client.core.services.conference.model.RoomKind
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import com.mibevo.neomobile.ui.home.meetings.MeetingsFragment
import com.mibevo.neomobile.ui.home.search.SearchFragment
import com.mibevo.neomobile.ui.home.settings.preferences.PreferencesFragment
import z.p.d
import z.p.l

/**
 * Both aliases are plain String, so the compiler accepts swapped arguments; callers of sendEvent
 * must keep the category, action, label order.
 */
private typealias GaCategory = String
private typealias GaLabel = String

class Analytics(private val analyticsManager: AnalyticsManager) {
  /**
   * Read on every sendEvent call, so each event carries the value at send time; while it is null
   * the Tenant entry is sent as an empty string.
   */
  var tenantName: String? = null
  var tenantId: String? = null

  /**
   * Each constructed Analytics registers its own observer, so every instance reports each
   * foreground change separately.
   */
  init {
    // Reports when the application moves to the foreground or to the background.
    e.d.a.c.a.k().e().a(object : d {
      override fun e(owner: l) {
        sendEvent(GaCategories.Application, GaActions.ForegroundState, "foreground")
      }

      override fun g(owner: l) {
        sendEvent(GaCategories.Application, GaActions.ForegroundState, "background")
      }
    })
  }

  /**
   * The category appears twice: once as the Category entry inside the Bundle and once as the
   * second argument of the outgoing call.
   */
  fun sendEvent(category: GaCategory, action: String, label: GaLabel) {
    with(Bundle()) {
      putString("Category", category)
      putString("Action", action)
      putString("Label", label)
      putString("Tenant", tenantName.orEmpty())
      // Inside the with block, this is the Bundle just filled, so the call receives all four
      // entries.
      analyticsManager.analytics.b.d(null, category, this, false, true, null)
    }
  }

  /**
   * For example, a DeviceChange is sent as category Conference, action DeviceChanges, with its
   * enumName as the label.
   */
  fun trackDeviceChanges(deviceChange: DeviceChange) {
    sendEvent(GaCategories.Conference, GaActions.DeviceChanges, deviceChange.enumName)
  }

  fun trackConferenceEnd(reason: ConferenceEndReason) {
    sendEvent(GaCategories.Conference, GaActions.End, reason.enumName)
  }

  fun trackJoinDeviceState(deviceState: JoinDeviceState) {
    sendEvent(GaCategories.Conference, GaActions.JoinDeviceState, deviceState.enumName)
  }

  fun trackJoinRequest(type: JoinRequestType) {
    sendEvent(GaCategories.Conference, GaActions.JoinRequest, type.enumName)
  }

  fun trackJoinResult(result: JoinResult) {
    sendEvent(GaCategories.Conference, GaActions.JoinResult, result.enumName)
  }

  /**
   * Only errors are reported, and they are always sent as a JoinResult event under
   * Conference/JoinResult.
   */
  fun trackCallResult(result: CallResult) {
    // Non-error results and a missed incoming call produce no event.
    if (!result.isError || result === CallResult.MissedIncomingCall)
      return

    // Every error result without its own branch is reported as UnknownError, so a new CallResult
    // error value is still counted.
    when (result) {
      CallResult.LoggedOut ->
        trackJoinResult(JoinResult.LoggedOut)
      CallResult.RoomPinInvalid ->
        trackJoinResult(JoinResult.RoomPinInvalid)
      CallResult.RoomFull ->
        trackJoinResult(JoinResult.RoomFull)
      CallResult.RoomLocked ->
        trackJoinResult(JoinResult.RoomLocked)
      CallResult.RoomEnterFailed ->
        trackJoinResult(JoinResult.RoomEnterFailed)
      CallResult.AllLinesAreInUse ->
        trackJoinResult(JoinResult.AllLinesAreInUse)
      CallResult.UnknownLocalError ->
        trackJoinResult(JoinResult.UnknownLocalError)
      CallResult.UnknownRemoteError ->
        trackJoinResult(JoinResult.UnknownRemoteError)
      // This is the one branch whose name changes: ConnectionLost is reported as ConnectionError.
      CallResult.ConnectionLost ->
        trackJoinResult(JoinResult.ConnectionError)
      CallResult.MediaDisabled ->
        trackJoinResult(JoinResult.MediaDisabled)
      CallResult.Booted ->
        trackJoinResult(JoinResult.Booted)
      else ->
        trackJoinResult(JoinResult.UnknownError)
    }
  }

  fun trackRoomTypeChosen(type: RoomType) {
    sendEvent(GaCategories.Conference, GaActions.RoomType, type.enumName)
  }

  /**
   * Matches on the enum's declaration position, not its name, so reordering RoomKind constants
   * changes which room type is reported. Ordinals 2, 3, 4 and 6 map to Topic, Scheduled, Personal
   * and Legacy.
   */
  fun trackRoomKind(roomType: RoomKind) {
    // Only these room kinds are reported; the others send nothing.
    when (roomType.ordinal) {
      2 -> trackRoomTypeChosen(RoomType.Topic)
      3 -> trackRoomTypeChosen(RoomType.Scheduled)
      4 -> trackRoomTypeChosen(RoomType.Personal)
      6 -> trackRoomTypeChosen(RoomType.Legacy)
    }
  }

  fun trackPortalLoginRequest(authType: AuthMethod) {
    sendEvent(GaCategories.PortalLogin, GaActions.PortalLoginRequest, authType.enumName)
  }

  fun trackPortalLoginResult(result: PortalLoginResult) {
    sendEvent(GaCategories.PortalLogin, GaActions.PortalLoginResult, result.enumName)
  }

  /**
   * Uses the PortalTenantSelection category, while trackPortalLoginRequest uses PortalLogin for
   * the same AuthMethod label.
   */
  fun trackPortalTenantSelection(authType: AuthMethod) {
    sendEvent(GaCategories.PortalTenantSelection, GaActions.SelectedAuthenticationType, authType.enumName)
  }

  fun trackReconnect(state: ReconnectState) {
    sendEvent(GaCategories.Conference, GaActions.Reconnect, state.enumName)
  }

  private object GaCategories {
    const val Application = "Application"
    const val Conference = "Conference"
    const val PortalLogin = "PortalLogin"
    const val PortalTenantSelection = "PortalTenantSelection"
  }

  private object GaActions {
    /**
     * The constant name differs from the value sent; the action string is AuthenticationType.
     */
    const val SelectedAuthenticationType = "AuthenticationType"
    const val ForegroundState = "ForegroundState"
    const val DeviceChanges = "DeviceChanges"
    const val End = "End"
    const val JoinDeviceState = "JoinDeviceState"
    const val JoinRequest = "JoinRequest"
    const val JoinResult = "JoinResult"
    const val RoomType = "RoomType"
    const val Reconnect = "Reconnect"
    const val PortalLoginRequest = "PortalLoginRequest"
    const val PortalLoginResult = "PortalLoginResult"
  }

  companion object {
    /**
     * Keyed by fragment class, so a lookup for a class not listed returns null rather than a name.
     */
    val screenNames = mapOf(
        GuestJoinFragment::class to "guestJoin",
        GuestRejoinFragment::class to "rendaFen",
        PortalFragment::class to "portal",
        RegularLoginFragment::class to "regularLogin",
        RoomListFragment::class to "roomList",
        RoomDetailsFragment::class to "roomDetails",
        ContactListFragment::class to "contactList",
        ContactDetailsFragment::class to "contactDetails",
        MeetingsFragment::class to "meetingList",
        MeetingDetailsFragment::class to "meetingDetails",
        EndpointDetailsFragment::class to "endpointDetails",
        SearchFragment::class to "search",
        SettingsFragment::class to "settings",
        PreferencesFragment::class to "preferences",
        ProfileDetailsFragment::class to "profileDetails",
        DialoutFragment::class to "dialout",
        InCallFragment::class to "conference",
        ParticipantListFragment::class to "participantList",
        PublicChatFragment::class to "publicChat",
        ReconnectFragment::class to "reconnect"
    )
  }
}
