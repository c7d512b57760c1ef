/*
 * Holds a room's settings as an immutable value with a default for every field, and turns it into
 * the client library's Room.RoomProperties through toRoomProperties. That conversion needs the
 * target Room, builds a new properties object from it, copies each field across, and converts
 * participant profiles through ParticipantControls with the same room. The companion supplies a
 * null constant and a shared all-default instance that isCustom compares against.
 */
package app.mibevo

import app.utils.AccessToken
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.EventSchedule

import java.util.ArrayList

/**
 * Every parameter has a default, so MibevoRoomProperties() gives zeros, false, empty strings and
 * empty collections, an empty AccessToken password and ParticipantControls.DEFAULT as the default
 * profile.
 */
data class MibevoRoomProperties(
        val creationTime: Long = 0L,
        val maxParticipants : Int = 0,
        val isPublic : Boolean = false,
        val isSecure : Boolean = false,
        val isModerated : Boolean = false,
        val hasPassword : Boolean = false,
        val hasModeratorPin : Boolean = false,
        val isMembersOnly : Boolean = false,
        val isLoggingEnabled : Boolean = false,
        val isLoggingPaused : Boolean = false,
        val isLoggingSupported : Boolean = false,
        val isPasswordProtected : Boolean = false,
        val isBroadcastingEnabled : Boolean = false,
        val isRoleChangeAllowed : Boolean = false,
        val isWaitingRoomEnabled : Boolean = false,
        val hasCalendarInviteText : Boolean = false,
        val isPeerToPeerCallWithLegacy : Boolean = false,
        val name : String = "",
        val webLink : String = "",
        val password : AccessToken = AccessToken(""),
        val language : String = "",
        val description : String = "",
        val moderatorUrl : String = "",
        val loggingLocation : String = "",
        val calendarInviteBody : String = "",
        val designatedPresenter: String = "",
        val calendarInviteSubject : String = "",
        val calendarInviteHTMLBody : String = "",
        val schedule : EventSchedule = EventSchedule(),
        val defaultProfile: ParticipantControls = ParticipantControls.DEFAULT,
        val owners: Set<String> = setOf(),
        val members : Set<String> = setOf(),
        val outcasts : List<String> = listOf(),
        val moderators : Set<String> = setOf(),
        val administrators : Set<String> = setOf(),
        val participantProfiles : List<ParticipantControls> = listOf()
) {
    // The result is created through room.RoomProperties(), so it is tied to the given room, and
    // each call returns a new object; the same room is passed to every profile conversion.
    fun toRoomProperties(room:Room) : Room.RoomProperties {
        return room.RoomProperties().also{
            // Each collection is copied into a new ArrayList, so changes to the returned lists do
            // not reach this instance; sets become lists in their own iteration order.
            it.administrators= ArrayList(administrators)
            it.calendarInviteBody= calendarInviteBody
            it.calendarInviteHTMLBody=calendarInviteHTMLBody
            it.calendarInviteSubject=calendarInviteSubject
            it.creationTime=creationTime
            it.defaultProfile=defaultProfile.toRoomParticipantProfile(room)
            it.description=description
            it.designatedPresenter= designatedPresenter
            it.hasCalendarInviteText=hasCalendarInviteText
            it.hasPassword=hasPassword
            it.isBroadcastingEnabled=isBroadcastingEnabled
            it.isLoggingEnabled=isLoggingEnabled
            it.isLoggingPaused=isLoggingPaused
            it.isLoggingSupported=isLoggingSupported
            it.isMembersOnly=isMembersOnly
            it.isModerated=isModerated
            it.isPasswordProtected=isPasswordProtected
            it.isPeertoPeerCallWithLegacy=isPeerToPeerCallWithLegacy
            it.isPublic=isPublic
            it.isRoleChangeAllowed=isRoleChangeAllowed
            it.isSecure=isSecure
            it.isWaitingRoomEnabled=isWaitingRoomEnabled
            it.language=language
            it.loggingLocation=loggingLocation
            it.maxParticipants=maxParticipants
            it.members=ArrayList(members)
            it.moderatorUrl=moderatorUrl
            it.moderators=ArrayList(moderators)
            it.name=name
            it.outcasts=ArrayList(outcasts)
            it.owners=ArrayList(owners)
            // mapTo keeps list order, so two profiles become two converted profiles in the same
            // order, and an empty list gives an empty ArrayList.
            it.participantProfiles=participantProfiles.mapTo(ArrayList()) { profile->profile.toRoomParticipantProfile(room) }
            // The target takes the raw token text, so the AccessToken wrapper is unwrapped here.
            it.password=password.value
            it.schedule=schedule
            it.webLink=webLink
            it.hasModeratorPin=hasModeratorPin
        }
    }

    // Identity check: only the shared DEFAULT instance counts as not custom
    val isCustom get() = this !== DEFAULT

    companion object {
        val NONE: MibevoRoomProperties? = null
        /**
         * Since isCustom checks identity, a separately built MibevoRoomProperties() equals DEFAULT
         * but still counts as custom.
         */
        val DEFAULT = MibevoRoomProperties()
    }
}
