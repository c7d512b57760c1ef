package app.mibevo

import app.utils.AccessToken
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.EventSchedule

import java.util.ArrayList

/**
 * Every field has a default, so the no-argument constructor yields all-false, zero, empty values;
 * DEFAULT is built that way.
 */
data class MibevoRoomProperties(
        val creationTime: Long = 0L,
        val maxParticipants : Int = 0,
        val public : Boolean = false,
        val secure : Boolean = false,
        val moderated : Boolean = false,
        val hasPassword : Boolean = false,
        val hasModeratorPin : Boolean = false,
        val membersOnly : Boolean = false,
        val loggingEnabled : Boolean = false,
        val loggingPaused : Boolean = false,
        val loggingSupported : Boolean = false,
        val passwordProtected : Boolean = false,
        val broadcastingEnabled : Boolean = false,
        val roleChangeAllowed: Boolean = false,
        val waitingRoomEnabled: Boolean = false,
        val hasCalendarInviteText : Boolean = false,
        val peerToPeerCallWithLegacy : Boolean = false,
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
    // Builds a new Room.RoomProperties from the given room on every call; the profiles are
    // converted against that same room.
    fun toRoomProperties(room:Room) : Room.RoomProperties {
        return room.RoomProperties().also{
            // Each set or list goes into its own new ArrayList, so the result does not share these
            // collections.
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
            it.isBroadcastingEnabled=broadcastingEnabled
            it.isLoggingEnabled=loggingEnabled
            it.isLoggingPaused=loggingPaused
            it.isLoggingSupported=loggingSupported
            it.isMembersOnly=membersOnly
            it.isModerated=moderated
            it.isPasswordProtected=passwordProtected
            it.isPeertoPeerCallWithLegacy=peerToPeerCallWithLegacy
            it.isPublic=public
            it.isRoleChangeAllowed=roleChangeAllowed
            it.isSecure=secure
            it.isWaitingRoomEnabled=waitingRoomEnabled
            it.language=language
            it.loggingLocation=loggingLocation
            it.maxParticipants=maxParticipants
            it.members=ArrayList(members)
            it.moderatorUrl=moderatorUrl
            it.moderators=ArrayList(moderators)
            it.name=name
            it.outcasts=ArrayList(outcasts)
            it.owners=ArrayList(owners)
            // Keeps the order of participantProfiles; an empty list gives an empty ArrayList.
            it.participantProfiles=participantProfiles.mapTo(ArrayList()) { profile->profile.toRoomParticipantProfile(room) }
            // Only the raw token value is passed on, not the AccessToken wrapper.
            it.password=password.value
            it.schedule=schedule
            it.webLink=webLink
            it.hasModeratorPin=hasModeratorPin
        }
    }

    // Identity check: only the shared DEFAULT instance counts as not custom
    fun isCustom() = this !== DEFAULT

    companion object {
        val NONE: MibevoRoomProperties? = null
        /**
         * isCustom compares by identity, so a copy equal to DEFAULT still counts as custom.
         */
        val DEFAULT = MibevoRoomProperties()
    }
}
