// Stand-in for the video SDK's RoomInfo (no registry serves the SDK): a room as a search or a favourites list returns it.
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class RoomInfo {
    public String id = "";
    public String name = "";
    public int numUsers;
    public String language = "";
    public String extension = "";
    public String description = "";
    public boolean isFavorite;
    public Room.RoomType type = Room.RoomType.MIBEVO_ROOMTYPE_Unknown;
    public ArrayList<ChatMessage> messageList = new ArrayList<>();
    public long creationTime;
    public int maxParticipants;
    public boolean isPublic;
    public boolean isMembersOnly;
    public boolean isPasswordProtected;
    public boolean isRoleChangeAllowed;
    public ArrayList<String> ownerList = new ArrayList<>();
    public ArrayList<String> userList = new ArrayList<>();

    public static RoomInfo of(com.mibevo.MibevoClient.StandIn.RoomRecord room) {
        RoomInfo info = new RoomInfo();
        info.id = room.id;
        info.name = room.name;
        info.extension = room.extension;
        info.isFavorite = room.favorite;
        info.type = Room.typeOf(room.type);
        info.maxParticipants = 8;
        info.isPublic = !room.locked;
        info.isMembersOnly = room.locked;
        info.isPasswordProtected = !room.pin.isEmpty();
        info.isRoleChangeAllowed = !room.moderatorPin.isEmpty();
        info.ownerList.add(room.owner);
        return info;
    }
}
