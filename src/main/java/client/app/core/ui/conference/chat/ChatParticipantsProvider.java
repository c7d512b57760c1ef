package client.app.core.ui.conference.chat;

import client.app.core.managers.room.RoomManager;
import client.app.core.model.Participant;

/**
 * Names the senders of the call's chat messages.
 */
public class ChatParticipantsProvider {

    public final RoomManager roomManager;

    public ChatParticipantsProvider(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    /** The name of a sender, from the room's participants; the id itself when unknown. */
    public String getName(String roomId, String userId) {
        for (Participant participant : roomManager.getParticipants(roomId)) {
            if (participant.userId.equals(userId)) {
                return participant.name;
            }
        }
        return userId;
    }
}
