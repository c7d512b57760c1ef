package app.client.core.features.search.items;

/** A list option row (mobile, calls, online) and whether it is checked. */
public class ToggleItem extends SearchListItem {

    public boolean checked;

    public ToggleItem(ItemType type, boolean checked) {
        super(type);
        this.checked = checked;
    }
}
