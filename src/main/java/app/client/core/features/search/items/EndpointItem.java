package app.client.core.features.search.items;

/** A legacy endpoint (room system) found by the search: its id, name, description and extension. */
public class EndpointItem extends SearchListItem {

    public final String id;
    public final String name;
    public final String description;
    public final String extra;

    public EndpointItem(String id, String name, String description, String extra) {
        super(ItemType.ENDPOINT, id);
        this.id = id;
        this.name = name;
        this.description = description;
        this.extra = extra;
    }
}
