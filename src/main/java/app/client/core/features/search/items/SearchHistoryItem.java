package app.client.core.features.search.items;

/** A recent query; picking it searches for it again. */
public class SearchHistoryItem extends SearchListItem {

    public final String text;

    public SearchHistoryItem(String text) {
        super(ItemType.HISTORY);
        this.text = text;
    }
}
