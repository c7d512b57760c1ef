package app.client.core.features.search.items;

/** A contact found by the search: its id and name. */
public class ContactItem extends SearchListItem {

    public final String name;

    public ContactItem(String id, String name) {
        super(ItemType.CONTACT, id);
        this.name = name;
    }
}
