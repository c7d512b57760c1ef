package app.client.base.endpoints.legacy.model;

import java.io.Serializable;

/**
 * A legacy (room system) endpoint as the old screens pass it between them: the room's id, name,
 * description and extension.
 */
public class LegacyEndpoint implements Serializable {
    public final String id;
    public final String name;
    public final String description;
    public final String extension;

    public LegacyEndpoint(String id, String name, String description, String extension) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "LegacyEndpoint(id=" + id + ", name=" + name + ", extension=" + extension + ")";
    }
}
