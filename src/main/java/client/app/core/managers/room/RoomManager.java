/*
 * Keeps one Room per id, each holding its participants, connection manager and one
 * PublishProcessor per kind of event. enterRoom subscribes the room to the current conference's
 * mode on the main thread and turns its state changes into room events. leaveRoom asks that
 * conference to finish, and the resulting Finished state marks the room left. Every observe method
 * creates the room on demand, so callers can subscribe before entering and still receive the
 * events.
 */
package client.app.core.managers.room;

import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import client.app.core.events.participants.ParticipantChangeInfo;
import client.app.core.events.participants.ParticipantsChangedInfo;
import client.app.core.media.InCallRoomProperties;
import client.app.core.model.Participant;
import client.app.core.room.connection.ConnectionManager;
import client.app.core.room.results.ConnectionStatusInfo;
import client.app.core.room.results.MediaDisableResult;
import client.app.core.room.results.MediaFailResult;
import client.app.core.utils.special.SpecialChatMessage;
import app.mibevo.ConferenceState;
import app.mibevo.ExitReason;
import app.network.ConnectionRepository;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import io.reactivex.processors.PublishProcessor;

/**
 * The rooms a conference call uses: each one's participants and connection manager, and its events
 * (entering, media, connection, properties, participants, special messages) as streams. Rooms are
 * entered and left through the app's current conference (ConnectionRepository).
 */
public class RoomManager {

    /** Ordinals read by the callers: 2 topic, 3 scheduled, 4 personal, 6 legacy. */
    public enum RoomType {
        /**
         * Callers read these by ordinal, so inserting or reordering constants changes the numbers
         * they see.
         */
        UNKNOWN,
        DIRECT,
        TOPIC,
        SCHEDULED,
        PERSONAL,
        GUEST,
        LEGACY
    }

    private final ConnectionRepository conferences = KoinJavaComponent.get(ConnectionRepository.class);
    /**
     * Guarded by the synchronized room and hasRoom methods; other methods reach it only through
     * them.
     */
    private final Map<String, Room> rooms = new HashMap<>();

    public static class Room {
        public final String roomId;
        /**
         * Stays UNKNOWN unless a caller assigns it; getRoomType returns it as is.
         */
        public RoomType type = RoomType.UNKNOWN;
        public boolean isInRoom;
        public ConnectionManager connectionManager;
        public final List<Participant> participants = new ArrayList<>();
        /**
         * PublishProcessors keep no last value, so a subscriber attaching after an event misses
         * it.
         */
        public final PublishProcessor<Integer> roomEnter = PublishProcessor.create();
        public final PublishProcessor<Integer> roomEnterState = PublishProcessor.create();
        public final PublishProcessor<Boolean> mediaEnable = PublishProcessor.create();
        public final PublishProcessor<MediaFailResult> mediaFail = PublishProcessor.create();
        public final PublishProcessor<MediaDisableResult> mediaDisable = PublishProcessor.create();
        public final PublishProcessor<ConnectionStatusInfo> connectionStatus = PublishProcessor.create();
        public final PublishProcessor<InCallRoomProperties> roomProperties = PublishProcessor.create();
        public final PublishProcessor<ParticipantChangeInfo> participantAdded = PublishProcessor.create();
        public final PublishProcessor<ParticipantChangeInfo> participantRemoved = PublishProcessor.create();
        public final PublishProcessor<ParticipantsChangedInfo> participantsChanged = PublishProcessor.create();
        public final PublishProcessor<SpecialChatMessage> specialMessages = PublishProcessor.create();
        /**
         * The room's one listener on the conference mode. It is replaced on each enterRoom and
         * disposed when the conference finishes.
         */
        public Disposable conferenceSubscription;
        /**
         * The last state seen, null until the first arrives; new states are compared against it.
         */
        public ConferenceState conferenceState;

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    /**
     * Get-or-create: an unknown id yields a new empty room of type UNKNOWN, which then stays in
     * the map.
     */
    public synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    public synchronized boolean hasRoom(String roomId) {
        return roomId != null && rooms.containsKey(roomId);
    }

    public boolean isInRoom(String roomId) {
        // Checks hasRoom first so asking about an unknown id does not create a room.
        return hasRoom(roomId) && room(roomId).isInRoom;
    }

    public List<Participant> getParticipants(String roomId) {
        // Returns a copy, so callers can iterate while the room's list changes; an unknown id
        // gives an empty list without creating a room.
        return hasRoom(roomId) ? new ArrayList<>(room(roomId).participants) : new ArrayList<>();
    }

    public RoomType getRoomType(String roomId) {
        // Unlike isInRoom, this creates the room for an unknown id and returns UNKNOWN.
        return room(roomId).type;
    }

    public void setConnectionManager(String roomId, ConnectionManager connectionManager) {
        room(roomId).connectionManager = connectionManager;
    }

    /**
     * Enters the room through the app's current conference: the result arrives through
     * observeRoomEnter (0 entered) once the conference is in the call, and its later states become
     * the room's connection statuses (1 reconnecting, 2 connected, 3 failed) and its media-disable
     * event when it ends.
     */
    public void enterRoom(String roomId, String password) {
        Room room = room(roomId);
        // Marked entered at once, before the conference reaches the call, so leaveRoom acts while
        // joining.
        room.isInRoom = true;
        // Dropping the earlier subscription keeps a re-entered room from getting each state twice.
        if (room.conferenceSubscription != null) {
            room.conferenceSubscription.dispose();
        }
        room.conferenceSubscription = LiveDataObservable.onMainThread(conferences.observeMode())
                .subscribe(conference -> onConferenceChanged(room, conference.getState()));
    }

    private void onConferenceChanged(Room room, ConferenceState state) {
        // Events fire on transitions, not on states. For example, null then InCall emits roomEnter
        // 0 and mediaEnable true. Reconnecting then InCall emits status 2. InCall then InCall
        // emits nothing.
        ConferenceState previous = room.conferenceState;
        room.conferenceState = state;
        if (state == ConferenceState.InCall.INSTANCE) {
            if (previous instanceof ConferenceState.Reconnecting) {
                room.connectionStatus.onNext(new ConnectionStatusInfo(2));
            } else if (previous != ConferenceState.InCall.INSTANCE) {
                room.roomEnter.onNext(0);
                room.mediaEnable.onNext(true);
            }
        } else if (state instanceof ConferenceState.Reconnecting) {
            room.connectionStatus.onNext(new ConnectionStatusInfo(1));
        } else if (state instanceof ConferenceState.Finished && previous != null
                && !(previous instanceof ConferenceState.Finished)) {
            // A Finished state that comes first, with no earlier state, or that repeats is
            // ignored. Otherwise the room is left and stops listening, so another enterRoom is
            // needed to hear the conference again.
            room.isInRoom = false;
            room.conferenceSubscription.dispose();
            room.conferenceSubscription = null;
            // An error result reports status 3 (failed); a normal end reports a media-disable with
            // reason 0.
            if (((ConferenceState.Finished) state).getResult().getError()) {
                room.connectionStatus.onNext(new ConnectionStatusInfo(3));
            } else {
                room.mediaDisable.onNext(new MediaDisableResult(0));
            }
        }
    }

    /**
     * Leaves the room: the app's current conference is finished, and its end arrives as the
     * media-disable event. True when the room was entered.
     */
    public boolean leaveRoom(String roomId) {
        Room room = room(roomId);
        // isInRoom stays true here; it turns false only when the Finished state reaches
        // onConferenceChanged.
        boolean wasInRoom = room.isInRoom;
        if (wasInRoom) {
            // configure takes a continuation, so it is launched as a coroutine on the main
            // dispatcher; leaveRoom returns before it completes.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> conferences.configure(ExitReason.Finished, continuation));
        }
        return wasInRoom;
    }

    /** Drops the other endpoint of a two-party call. */
    public void bootEndpoint(String roomId) {
        Room room = room(roomId);
        // Iterates over a copy so removing from room.participants inside the loop does not throw.
        // With the local user and two others, two LEFT events go out carrying counts 2 then 1.
        for (Participant participant : new ArrayList<>(room.participants)) {
            if (!participant.nativeParticipant.isLocal()) {
                room.participants.remove(participant);
                room.participantRemoved.onNext(new ParticipantChangeInfo(null, room.participants.size(),
                        ParticipantChangeInfo.LEFT, false));
            }
        }
    }

    public Flowable<Integer> observeRoomEnter(String roomId) {
        // Each observe method returns the room's processor itself, creating the room if needed, so
        // the stream stays the same across enter and leave.
        return room(roomId).roomEnter;
    }

    public Flowable<Integer> observeRoomEnterState(String roomId) {
        return room(roomId).roomEnterState;
    }

    public Flowable<Boolean> observeMediaEnable(String roomId) {
        return room(roomId).mediaEnable;
    }

    public Flowable<MediaFailResult> observeMediaFail(String roomId) {
        return room(roomId).mediaFail;
    }

    public Flowable<MediaDisableResult> observeMediaDisable(String roomId) {
        return room(roomId).mediaDisable;
    }

    public Flowable<ConnectionStatusInfo> observeConnectionStatus(String roomId) {
        return room(roomId).connectionStatus;
    }

    public Flowable<InCallRoomProperties> observeRoomProperties(String roomId) {
        return room(roomId).roomProperties;
    }

    public Flowable<ParticipantChangeInfo> observeParticipantAdded(String roomId) {
        return room(roomId).participantAdded;
    }

    public Flowable<ParticipantChangeInfo> observeParticipantRemoved(String roomId) {
        return room(roomId).participantRemoved;
    }

    public Flowable<ParticipantsChangedInfo> observeParticipantsChanged(String roomId) {
        return room(roomId).participantsChanged;
    }

    public Flowable<SpecialChatMessage> observeSpecialMessages(String roomId) {
        return room(roomId).specialMessages;
    }
}
