// Stand-in for the video SDK's Room (no registry serves the SDK): a room of stubs/data/portal.json
// (or one created since) acting as the conference server. Entering checks that the room still
// exists, and media its PIN; a waiting room holds its members until a presenter starts it; a ring (User.ringFrom) can be answered or turned down; the local user is its participant, and other users of the data can be admitted (admit) and leave again (depart); a chat message sent reaches the message
// listener; moderation checks the moderator PIN. Answers go to the listener given, on the main
// looper, after the call returns.
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.StandIn;
import java.util.ArrayList;
import java.util.List;

public class Room {
    public enum RoomType {
        MIBEVO_ROOMTYPE_Unknown, MIBEVO_ROOMTYPE_Conversation, MIBEVO_ROOMTYPE_Topic, MIBEVO_ROOMTYPE_Scheduled,
        MIBEVO_ROOMTYPE_Personal, MIBEVO_ROOMTYPE_TestCall, MIBEVO_ROOMTYPE_Legacy
    }

    public enum RoomEnterResult { MIBEVO_ROOMENTERRESULT_OK, MIBEVO_ROOMENTERRESULT_Unauthorized, MIBEVO_ROOMENTERRESULT_NotFound }

    public enum RoomExitReason {
        MIBEVO_ROOMEXITREASON_Left, MIBEVO_ROOMEXITREASON_Booted, MIBEVO_ROOMEXITREASON_ConnectionLost,
        MIBEVO_ROOMEXITREASON_MembershipConnectionLost, MIBEVO_ROOMEXITREASON_MiscLocalError, MIBEVO_ROOMEXITREASON_MiscRemoteError,
        MIBEVO_ROOMEXITREASON_NoResponse, MIBEVO_ROOMEXITREASON_ProtocolViolation, MIBEVO_ROOMEXITREASON_SessionConnectionLost,
        MIBEVO_ROOMEXITREASON_ShuttingDown
    }

    public enum RoomMediaDisableReason {
        MIBEVO_ROOMMEDIADISABLEREASON_Disabled, MIBEVO_ROOMMEDIADISABLEREASON_Booted, MIBEVO_ROOMMEDIADISABLEREASON_ConferenceDestroyed,
        MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost, MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError,
        MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError, MIBEVO_ROOMMEDIADISABLEREASON_ServerShuttingDown,
        MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated, MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost
    }

    public enum RoomMediaFailReason {
        MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse, MIBEVO_ROOMMEDIAFAILREASON_Cancelled, MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked,
        MIBEVO_ROOMMEDIAFAILREASON_ConnectionError, MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom, MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomPin, MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost, MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError,
        MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError, MIBEVO_ROOMMEDIAFAILREASON_NoConference, MIBEVO_ROOMMEDIAFAILREASON_NoResponse,
        MIBEVO_ROOMMEDIAFAILREASON_NotLicensed, MIBEVO_ROOMMEDIAFAILREASON_Rejected, MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled,
        MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull, MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired,
        MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost, MIBEVO_ROOMMEDIAFAILREASON_UnknownError
    }

    public enum RoomInviteResult {
        MIBEVO_ROOMINVITERESULT_OK, MIBEVO_ROOMINVITERESULT_MiscError, MIBEVO_ROOMINVITERESULT_NoResponse,
        MIBEVO_ROOMINVITERESULT_OutOfResources, MIBEVO_ROOMINVITERESULT_ServerError, MIBEVO_ROOMINVITERESULT_Unauthorized,
        MIBEVO_ROOMINVITERESULT_UserIsOffline
    }

    public enum RoomProfileControlMode { MIBEVO_ROOMPROFILECONTROLMODE_Default, MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn, MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff }

    public enum RoomRequestRoleChangeResult {
        MIBEVO_ROOMREQUESTROLECHANGERESULT_OK, MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError, MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized
    }

    public enum RoomSetPropertiesResult { MIBEVO_ROOMSETPROPERTIESRESULT_OK, MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized }

    public enum RoomGetPropertiesResult { MIBEVO_ROOMGETPROPERTIESRESULT_OK, MIBEVO_ROOMGETPROPERTIESRESULT_NotFound }

    public enum RoomSetFavoriteResult { MIBEVO_ROOMSETFAVORITERESULT_OK, MIBEVO_ROOMSETFAVORITERESULT_NotFound }

    public enum RoomDeleteResult { MIBEVO_ROOMDELETERESULT_OK, MIBEVO_ROOMDELETERESULT_Unauthorized, MIBEVO_ROOMDELETERESULT_NotFound }

    public enum RoomModerationResult { MIBEVO_ROOMMODERATIONRESULT_OK, MIBEVO_ROOMMODERATIONRESULT_Unauthorized }

    public enum Role { MIBEVO_ROLE_Moderator }

    public enum RoomInCallEventClass { MIBEVO_ROOMINCALLEVENTCLASS_InCallCodec, MIBEVO_ROOMINCALLEVENTCLASS_MediaTransport, MIBEVO_ROOMINCALLEVENTCLASS_UnKnown }

    public enum RoomInCallEventCode { MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264, MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264SVC, MIBEVO_ROOMINCALLEVENTCODE_UnKnown }

    public enum RoomInCallResourceType { MIBEVO_ROOMINCALLRESOURCETYPE_Video, MIBEVO_ROOMINCALLRESOURCETYPE_Audio }

    public enum RoomInCallReleasedResource { MIBEVO_ROOMINCALLRELEASEDRESOURCE_Video, MIBEVO_ROOMINCALLRELEASEDRESOURCE_Audio }

    public enum RoomInCallResourceWarningReason { MIBEVO_ROOMINCALLRESOURCEWARNINGREASON_Cpu, MIBEVO_ROOMINCALLRESOURCEWARNINGREASON_Bandwidth }

    public enum RoomInCallResponseStatus { MIBEVO_ROOMINCALLRESPONSESTATUS_Accepted, MIBEVO_ROOMINCALLRESPONSESTATUS_Rejected }

    public static class RoomInCallEvent {
        public RoomInCallEventClass type;
        public RoomInCallEventCode code;
    }

    public interface IEnter {
        void onEntered(RoomEnterResult result);
        void onExited(RoomExitReason reason);
    }

    public interface IAcceptIncoming {
        void onIncomingEntered(RoomEnterResult result);
        void onIncomingExited(RoomExitReason reason);
    }

    public interface IEnableMedia {
        void onMediaEnabled();
        void onMediaDisabled(RoomMediaDisableReason reason);
        void onMediaFailed(RoomMediaFailReason reason);
    }

    public interface IAcquireMediaRoute {
        void onMediaRouteAcquired();
        void onMediaRouteAcquireFailed(RoomMediaFailReason reason);
    }

    public interface ISetRoomProperties {
        void onSetRoomPropertiesResult(RoomSetPropertiesResult result);
    }

    public interface IGetRoomProperties {
        void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties properties);
    }

    public interface ISetFavorite {
        void onSetFavoriteResult(RoomSetFavoriteResult result);
    }

    public interface IDelete {
        void onDeleteResult(RoomDeleteResult result);
    }

    public interface IInvite {
        void onInviteResult(String address, RoomInviteResult result);
    }

    public interface IRequestRoleChange {
        void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String requestId);
    }

    public interface IRegisterParticipantEventListener {
        void onParticipantJoined(Participant participant);
        void onParticipantLeft(Participant participant);
        void onDynamicParticipantChanged(ArrayList<Participant> participants);
        void onLoudestParticipantChanged(Participant participant, boolean audioOnly, boolean discard);
    }

    public interface IRegisterMessageEventListener {
        void onMessageReceived(Participant participant, ChatMessage message);
        void onMessageAcknowledged(ChatMessage message);
        void onMessageRead(Participant participant, long messageId);
        void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication indication);
    }

    public interface IRegisterPipEventListener {
        void onPipLocationChanged(int x, int y, int width, int height, boolean expanded);
    }

    public interface IRegisterResourceManagerEventListener {
        void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive);
        void onMaxRemoteSourcesChanged(int maxRemoteSources);
    }

    public interface IRegisterInCallEventListener {
        void onInCallResourceExceeded(RoomInCallResourceWarningReason reason);
        void onInCallResourcesReleased(java.util.Map<Long, RoomInCallReleasedResource> resources);
        void onInCallResourcesRestored();
        void onInCallResourcesReserved(String id);
        void onInCallRequestReceived(java.util.Map<String, RoomInCallResourceType> request);
        void onInCallRequestReplyReceived(String id, RoomInCallResponseStatus status);
        void onDuplicateRequestReceived(String id);
        void onResponseTimedOutRequestSent(String id);
        void onResponseTimedOutNoReply(String id);
        void onResponseTimedOutReplySent(String id);
        void onResponseTimedOutInvalidationSent(String id);
    }

    /** Room property changes are reported to this listener when another call sets them. */
    public interface IRegisterRoomPropertiesEventListener {
        void onRoomPropertiesChanged(RoomProperties properties);
    }

    public class RoomParticipantProfile {
        public String userId = "";
        public RoomProfileControlMode chat = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_Default;
        public RoomProfileControlMode camera = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_Default;
        public RoomProfileControlMode microphone = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_Default;
        public RoomProfileControlMode windowShare = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_Default;
    }

    public class RoleAuthorization {
        public boolean hasPassCode;
        public String passCode = "";
    }

    public class RoomProperties {
        public ArrayList<String> administrators = new ArrayList<>(), members = new ArrayList<>(), moderators = new ArrayList<>(),
                outcasts = new ArrayList<>(), owners = new ArrayList<>();
        public String calendarInviteBody = "", calendarInviteHTMLBody = "", calendarInviteSubject = "", description = "",
                designatedPresenter = "", language = "", loggingLocation = "", moderatorUrl = "", name = "", password = "", webLink = "";
        public long creationTime;
        public int maxParticipants;
        public RoomParticipantProfile defaultProfile = new RoomParticipantProfile();
        public ArrayList<RoomParticipantProfile> participantProfiles = new ArrayList<>();
        public boolean hasCalendarInviteText, hasPassword, isBroadcastingEnabled, isLoggingEnabled, isLoggingPaused, isLoggingSupported,
                isMembersOnly, isModerated, isPasswordProtected, isPeertoPeerCallWithLegacy, isPublic, isRoleChangeAllowed, isSecure,
                isWaitingRoomEnabled, hasModeratorPin;
        public EventSchedule schedule = new EventSchedule();
    }

    public final String id;
    public final RoomType type;
    public final int maxParticipants = 8;
    public final String extension;
    public final boolean isMembersOnly = false;
    /** The call of the current visit, for the endpoint's statistics. */
    public String callId = "";
    private final User user;
    private final StandIn.RoomRecord record;
    private boolean entered, mediaEnabled, moderator, reportLocalParticipant, recording, recordingPaused;
    private Participant local;
    private long messageCounter;
    public final List<Participant> participants = new ArrayList<>();
    public final List<ChatMessage> messages = new ArrayList<>();

    /** Set while the ring that brought this room (User.ringFrom) can still be answered. */
    boolean ringing;
    /** Whether the PIN given on entering matched the room's; without it the room gives no media. */
    private boolean pinAccepted = true;
    private IEnter enterListener;
    private IAcceptIncoming acceptListener;
    private IEnableMedia mediaListener;
    private IRegisterMessageEventListener messageListener;
    private IRegisterParticipantEventListener participantListener;
    private IRegisterRoomPropertiesEventListener propertiesListener;
    private IRegisterPipEventListener pipListener;
    private IRegisterResourceManagerEventListener resourceListener;
    private IRegisterInCallEventListener inCallListener;

    Room(User user, StandIn.RoomRecord record) {
        this.user = user;
        this.record = record;
        this.id = record.id;
        this.extension = record.extension;
        this.type = typeOf(record.type);
    }

    static RoomType typeOf(String name) {
        for (RoomType t : RoomType.values()) if (t.name().endsWith("_" + name)) return t;
        return RoomType.MIBEVO_ROOMTYPE_Unknown;
    }

    public String getId() { return id; }

    public RoomType getType() { return type; }

    private boolean exists() { return StandIn.rooms.contains(record); }

    // Listener registration.

    public boolean reportLocalParticipantOnJoined(boolean report) { reportLocalParticipant = report; return true; }

    public boolean registerMessageEventListener(IRegisterMessageEventListener listener) { messageListener = listener; return true; }

    public boolean registerParticipantEventListener(IRegisterParticipantEventListener listener) { participantListener = listener; return true; }

    public boolean registerRoomPropertiesEventListener(IRegisterRoomPropertiesEventListener listener) { propertiesListener = listener; return true; }

    public boolean registerPipEventListener(IRegisterPipEventListener listener) { pipListener = listener; return true; }

    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener listener) { resourceListener = listener; return true; }

    public boolean registerInCallEventListener(IRegisterInCallEventListener listener) { inCallListener = listener; return true; }

    // Entering and leaving.

    /**
     * Enters with the room PIN (empty when the room has none). A room deleted since it was found
     * answers NotFound, a locked room Unauthorized; once in, the local user is a participant, and
     * with a wrong PIN the room's media fails with InvalidRoomPin.
     */
    public boolean enter(String pin, final IEnter listener) {
        if (listener == null || entered || !user.loggedIn) return false;
        enterListener = listener;
        final RoomEnterResult result;
        if (!exists()) result = RoomEnterResult.MIBEVO_ROOMENTERRESULT_NotFound;
        else if (record.locked && (user.signedIn == null || !user.signedIn.id.equals(record.owner))) result = RoomEnterResult.MIBEVO_ROOMENTERRESULT_Unauthorized;
        else result = RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK;
        pinAccepted = record.pin.isEmpty() || record.pin.equals(pin);
        if (result == RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) join();
        final Participant joined = local;
        Endpoint.post(() -> {
            listener.onEntered(result);
            if (result == RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) reportJoined(joined);
        });
        return true;
    }

    /** The local user becomes the room's participant. */
    private void join() {
        entered = true;
        callId = StandIn.nextId("call");
        user.enteredRoom = this;
        String userId = user.signedIn != null ? user.signedIn.id : "guest";
        local = new Participant(StandIn.nextId(userId), userId, user.displayName, true,
                user.signedIn != null ? Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local : Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous);
        participants.add(local);
    }

    private void reportJoined(Participant joined) {
        if (reportLocalParticipant && participantListener != null) {
            participantListener.onParticipantJoined(joined);
            participantListener.onDynamicParticipantChanged(new ArrayList<>(participants));
        }
    }

    /**
     * Answers the ring that brought this room (User.ringFrom): the local user enters it as the
     * invited party, with no PIN; a room deleted since answers NotFound. A ring answers once.
     */
    public boolean acceptIncoming(final IAcceptIncoming listener) {
        if (!ringing || listener == null || entered || !user.loggedIn) return false;
        ringing = false;
        pinAccepted = true;
        acceptListener = listener;
        final RoomEnterResult result = exists() ? RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK : RoomEnterResult.MIBEVO_ROOMENTERRESULT_NotFound;
        if (result == RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) join();
        final Participant joined = local;
        Endpoint.post(() -> {
            listener.onIncomingEntered(result);
            if (result == RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK) reportJoined(joined);
        });
        return true;
    }

    /** Turns the ring down: it can no longer be answered. */
    public boolean rejectIncoming() {
        if (!ringing) return false;
        ringing = false;
        return true;
    }

    public boolean leave() {
        return exit(RoomExitReason.MIBEVO_ROOMEXITREASON_Left);
    }

    private boolean exit(final RoomExitReason reason) {
        if (!entered) return false;
        entered = false;
        moderator = false;
        if (user.enteredRoom == this) user.enteredRoom = null;
        final boolean hadMedia = mediaEnabled;
        mediaEnabled = false;
        final Participant left = local;
        participants.remove(local);
        final IEnter listener = enterListener;
        final IAcceptIncoming incomingListener = acceptListener;
        Endpoint.post(() -> {
            if (hadMedia && mediaListener != null) mediaListener.onMediaDisabled(RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled);
            if (participantListener != null) participantListener.onParticipantLeft(left);
            if (listener != null) listener.onExited(reason);
            if (incomingListener != null) incomingListener.onIncomingExited(reason);
        });
        return true;
    }

    // Media.

    public boolean enableMedia(final IEnableMedia listener) {
        if (listener == null) return false;
        mediaListener = listener;
        final boolean ok = entered && pinAccepted;
        mediaEnabled = ok;
        final RoomMediaFailReason reason = entered ? RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomPin : RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference;
        Endpoint.post(() -> {
            if (ok) listener.onMediaEnabled();
            else listener.onMediaFailed(reason);
        });
        return true;
    }

    public boolean disableMedia() {
        if (!mediaEnabled) return false;
        mediaEnabled = false;
        final IEnableMedia listener = mediaListener;
        if (listener != null) Endpoint.post(() -> listener.onMediaDisabled(RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled));
        return true;
    }

    /**
     * The conference server loses this room's media link (a stand-in control, as User.ringFrom):
     * the media listener hears MediaConnectionLost, and enableMedia brings the media back.
     */
    public boolean loseMedia() {
        if (!mediaEnabled) return false;
        mediaEnabled = false;
        final IEnableMedia listener = mediaListener;
        Endpoint.post(() -> listener.onMediaDisabled(RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost));
        return true;
    }

    /**
     * Another user of the data enters this room from a device of their own (a stand-in control, as
     * User.ringFrom): the participant listener hears them join, and the endpoint's remote camera
     * listener hears of the camera that the data gives them, the remote microphone listener of
     * their microphone.
     */
    public Participant admit(String userId) {
        StandIn.UserRecord other = StandIn.userById(userId);
        if (!entered || other == null) return null;
        final Participant joined = new Participant(StandIn.nextId(userId), userId, other.displayName, false, Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local);
        if (!other.camera.isEmpty()) {
            joined.camera = new com.mibevo.MibevoClient.Device.RemoteCamera(StandIn.nextId("camera"), other.displayName);
            joined.camera.controllable = other.camera.equals("controllable");
        }
        participants.add(joined);
        final ArrayList<Participant> now = new ArrayList<>(participants);
        final com.mibevo.MibevoClient.Device.RemoteMicrophone microphone = joined.microphone =
                new com.mibevo.MibevoClient.Device.RemoteMicrophone(StandIn.nextId("microphone"), other.displayName);
        final Endpoint endpoint = user.getEndpoint();
        Endpoint.post(() -> {
            if (participantListener != null) {
                participantListener.onParticipantJoined(joined);
                participantListener.onDynamicParticipantChanged(now);
            }
            if (endpoint.remoteMicrophoneListener != null) endpoint.remoteMicrophoneListener.onRemoteMicrophoneAdded(microphone, user, null, this, joined);
            if (joined.camera != null && endpoint.remoteCameraListener != null) {
                endpoint.remoteCameraListener.onRemoteCameraAdded(joined.camera, user, null, this, joined);
            }
        });
        return joined;
    }

    /**
     * A participant that joined from another client (admit) leaves on their own (a stand-in control,
     * as admit): the participant listener hears them leave, and the endpoint's remote camera and
     * microphone listeners hear their devices removed.
     */
    public boolean depart(final Participant left) {
        if (left == local || !participants.remove(left)) return false;
        final ArrayList<Participant> now = new ArrayList<>(participants);
        final Endpoint endpoint = user.getEndpoint();
        Endpoint.post(() -> {
            if (participantListener != null) {
                participantListener.onParticipantLeft(left);
                participantListener.onDynamicParticipantChanged(now);
            }
            if (left.microphone != null && endpoint.remoteMicrophoneListener != null) endpoint.remoteMicrophoneListener.onRemoteMicrophoneRemoved(left.microphone, user, null, this, left);
            if (left.camera != null && endpoint.remoteCameraListener != null) endpoint.remoteCameraListener.onRemoteCameraRemoved(left.camera, user, null, this, left);
        });
        return true;
    }

    /** A participant of this room speaks loudest (a stand-in control): the participant listener hears it. */
    public boolean speak(final Participant speaker) {
        if (!participants.contains(speaker) || participantListener == null) return false;
        final IRegisterParticipantEventListener listener = participantListener;
        Endpoint.post(() -> listener.onLoudestParticipantChanged(speaker, false, false));
        return true;
    }

    /** A participant of this room sends a chat message (a stand-in control, as speak): the message listener hears it. */
    public boolean say(final Participant from, String body, ChatMessage.ChatMessageType type) {
        if (!participants.contains(from) || messageListener == null) return false;
        final ChatMessage message = new ChatMessage(++messageCounter, body, type, from.id);
        messages.add(message);
        final IRegisterMessageEventListener listener = messageListener;
        Endpoint.post(() -> listener.onMessageReceived(from, message));
        return true;
    }

    public boolean acquireMediaRoute(final IAcquireMediaRoute listener) {
        if (listener == null) return false;
        final boolean ok = entered;
        Endpoint.post(() -> {
            if (ok) listener.onMediaRouteAcquired();
            else listener.onMediaRouteAcquireFailed(RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference);
        });
        return true;
    }

    public boolean setMaxVideoSources(int max) { return entered; }

    // Chat.

    /** A message sent to the room comes back to its message listener, from the local participant. */
    public boolean sendMessage(String body) {
        return send(local, body, ChatMessage.ChatMessageType.Public);
    }

    public boolean sendPrivateMessage(Participant to, String body) {
        if (to == null || !participants.contains(to)) return false;
        return send(local, body, ChatMessage.ChatMessageType.Private);
    }

    /** A participant that joined from another client (admit) sends a message, to all or to the local user alone (a stand-in control). */
    public boolean sendFrom(Participant from, String body, ChatMessage.ChatMessageType type) {
        if (from == local || !participants.contains(from)) return false;
        return send(from, body, type);
    }

    private boolean send(final Participant from, String body, ChatMessage.ChatMessageType type) {
        if (!entered || body == null) return false;
        final ChatMessage message = new ChatMessage(++messageCounter, body, type, from.id);
        messages.add(message);
        final IRegisterMessageEventListener listener = messageListener;
        if (listener != null) Endpoint.post(() -> listener.onMessageReceived(from, message));
        return true;
    }

    // Invitations.

    /**
     * A user of the data file (each shown available) is invited, or a "dial:" address (a phone
     * number through the call-out gateway, a room system) is dialled; each such address goes to
     * StandIn.invited. The stand-in has no other client, so nobody answers.
     */
    public boolean invite(final String address, String message, final IInvite listener) {
        if (!entered || listener == null) return false;
        final boolean known = StandIn.userById(address) != null || StandIn.userByName(address) != null
                || (address.startsWith("dial:") && address.length() > 5);
        if (known) StandIn.invited.add(address);
        Endpoint.post(() -> listener.onInviteResult(address, known ? RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK : RoomInviteResult.MIBEVO_ROOMINVITERESULT_MiscError));
        return true;
    }

    // Properties, favourite, deletion.

    public boolean getRoomProperties(final IGetRoomProperties listener) {
        if (listener == null) return false;
        final boolean found = exists();
        final RoomProperties p = found ? properties() : null;
        Endpoint.post(() -> listener.onGetRoomPropertiesResult(
                found ? RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK : RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_NotFound, p));
        return true;
    }

    private RoomProperties properties() {
        RoomProperties p = new RoomProperties();
        p.name = record.name;
        p.owners.add(record.owner);
        p.maxParticipants = maxParticipants;
        p.hasPassword = !record.pin.isEmpty();
        p.isPasswordProtected = !record.pin.isEmpty();
        p.hasModeratorPin = !record.moderatorPin.isEmpty();
        p.isRoleChangeAllowed = !record.moderatorPin.isEmpty();
        p.isPublic = !record.locked;
        p.isMembersOnly = record.locked;
        p.isWaitingRoomEnabled = record.waitingRoom;
        p.designatedPresenter = record.presenter;
        p.isLoggingEnabled = recording;
        p.isLoggingPaused = recordingPaused;
        // The room's join link on the portal the user signed in to.
        p.webLink = user.portalUrl == null ? "" : user.portalUrl + "/join/" + record.extension;
        // The invitation that sharing or a calendar carries: the room's name and its join link.
        p.calendarInviteSubject = record.name;
        p.calendarInviteBody = p.webLink;
        return p;
    }

    /**
     * A user of the data file starts a waiting room as its presenter (a stand-in control, as
     * User.ringFrom): the members waiting in it hear the room's new properties.
     */
    public boolean startAsPresenter(String userId) {
        if (!record.waitingRoom || StandIn.userById(userId) == null) return false;
        record.presenter = userId;
        final IRegisterRoomPropertiesEventListener changed = propertiesListener;
        if (changed != null) Endpoint.post(() -> changed.onRoomPropertiesChanged(properties()));
        return true;
    }

    /**
     * The conference's recorder starts, pauses or stops (a stand-in control): the room's listener
     * hears its new properties.
     */
    public boolean record(boolean on, boolean paused) {
        if (!entered) return false;
        recording = on;
        recordingPaused = paused;
        final IRegisterRoomPropertiesEventListener changed = propertiesListener;
        if (changed != null) Endpoint.post(() -> changed.onRoomPropertiesChanged(properties()));
        return true;
    }

    /**
     * The endpoint's available CPU and bandwidth change, in percent (a stand-in control, as record):
     * the resource-manager listener hears them.
     */
    public boolean availableResources(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive) {
        if (!entered || resourceListener == null) return false;
        final IRegisterResourceManagerEventListener listener = resourceListener;
        Endpoint.post(() -> listener.onAvailableResourcesChanged(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive));
        return true;
    }

    /** Only the owner may change the name, the PIN or the lock (members only). */
    public boolean setRoomProperties(final RoomProperties properties, final ISetRoomProperties listener) {
        if (properties == null || listener == null) return false;
        final boolean owner = isOwner();
        if (owner) {
            record.name = properties.name;
            record.pin = properties.password == null ? "" : properties.password;
            record.locked = properties.isMembersOnly;
        }
        final IRegisterRoomPropertiesEventListener changed = propertiesListener;
        Endpoint.post(() -> {
            listener.onSetRoomPropertiesResult(owner ? RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK : RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized);
            if (owner && changed != null) changed.onRoomPropertiesChanged(properties());
        });
        return true;
    }

    private boolean isOwner() {
        return user.signedIn != null && user.signedIn.id.equals(record.owner);
    }

    public boolean setFavorite(boolean favorite, final ISetFavorite listener) {
        if (listener == null) return false;
        final boolean found = exists();
        if (found) record.favorite = favorite;
        Endpoint.post(() -> listener.onSetFavoriteResult(found ? RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_OK : RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_NotFound));
        return true;
    }

    public boolean delete(final IDelete listener) {
        if (listener == null) return false;
        final RoomDeleteResult result = !exists() ? RoomDeleteResult.MIBEVO_ROOMDELETERESULT_NotFound
                : !isOwner() ? RoomDeleteResult.MIBEVO_ROOMDELETERESULT_Unauthorized : RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK;
        if (result == RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK) {
            StandIn.rooms.remove(record);
            if (entered) exit(RoomExitReason.MIBEVO_ROOMEXITREASON_ShuttingDown);
        }
        Endpoint.post(() -> listener.onDeleteResult(result));
        return true;
    }

    // Moderation.

    /** The moderator role needs the room's moderator PIN (or the owner asking). */
    public boolean requestRoleChange(Role role, RoleAuthorization authorization, final IRequestRoleChange listener, final String requestId) {
        if (!entered || listener == null) return false;
        final boolean granted = isOwner()
                || (!record.moderatorPin.isEmpty() && authorization != null && authorization.hasPassCode && record.moderatorPin.equals(authorization.passCode));
        moderator = moderator || granted;
        Endpoint.post(() -> listener.onRequestRoleChangeResult(
                granted ? RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_OK : RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized, requestId));
        return true;
    }

    public boolean setRoleChangeAuthorization(Role role, RoleAuthorization authorization, String requestId) {
        if (!isOwner() && !moderator) return false;
        record.moderatorPin = authorization != null && authorization.hasPassCode ? authorization.passCode : "";
        return true;
    }

    public boolean removeRoleChangeAuthorization(Role role, String requestId) {
        if (!isOwner() && !moderator) return false;
        record.moderatorPin = "";
        return true;
    }

    /** A moderator may remove a participant; removing oneself is leaving with reason Booted. */
    public boolean bootParticipant(String participantId, String reason, String requestId) {
        if (!entered || (!isOwner() && !moderator)) return false;
        for (final Participant p : participants) {
            if (p.id.equals(participantId) || p.userId.equals(participantId)) {
                if (p == local) return exit(RoomExitReason.MIBEVO_ROOMEXITREASON_Booted);
                participants.remove(p);
                final IRegisterParticipantEventListener listener = participantListener;
                if (listener != null) Endpoint.post(() -> listener.onParticipantLeft(p));
                return true;
            }
        }
        return false;
    }
}
