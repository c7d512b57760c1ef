package internal.client.app.model;

import com.mibevo.neomobile.entities.rooms.Room;

/** The room picked in the old rooms list, handed to the host activity. */
public class RoomSelectedEvent {

    public final Room room;

    public RoomSelectedEvent(Room room) {
        this.room = room;
    }
}
