package com.mibevo.neomobile.entities.rooms;

import java.io.Serializable;

import app.mibevo.MibevoRoom;

/**
 * A room as the first version's screens pass it on (the create-room dialog's result, a room picked
 * in the rooms list): its id and name. Shown as its name; Serializable, so it travels in a
 * fragment's arguments.
 */
public class Room implements Serializable {

    public final String id;
    public String name;

    public Room(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current app's room. */
    public Room(MibevoRoom room) {
        this(room.getId(), room.getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
