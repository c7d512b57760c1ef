package app.client.core.features.search.items;

/** A room found by the search: its id and name. */
public class RoomItem extends SearchListItem {

    public final String roomName;

    public RoomItem(String id, String roomName) {
        super(ItemType.ROOM, id);
        this.roomName = roomName;
    }
}
