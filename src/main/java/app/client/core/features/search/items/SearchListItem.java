package app.client.core.features.search.items;

/**
 * A row of the old search screen's list: its kind and, for a found contact or room, the id it
 * stands for.
 */
public class SearchListItem {

    /** The kinds of rows, in the order the search screen matches them by position. */
    public enum ItemType {
        CONTACT,
        ROOM,
        ENDPOINT,
        HISTORY,
        SEPARATOR_MOBILE,
        TOGGLE_MOBILE,
        SEPARATOR_CALLS,
        TOGGLE_CALLS,
        SEPARATOR_ONLINE,
        TOGGLE_ONLINE,
        SEPARATOR_HISTORY_FOOTER
    }

    public final ItemType type;
    public final String itemId;

    public SearchListItem(ItemType type) {
        this(type, null);
    }

    public SearchListItem(ItemType type, String itemId) {
        this.type = type;
        this.itemId = itemId;
    }
}
