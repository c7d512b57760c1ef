package internal.client.app.features.incall.participants.menu;

/** One entry of a participant's popup menu: its id, title and icon. */
public class MenuItemModel {
    public final int id;
    public final String title;
    public final int iconRes;

    public MenuItemModel(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
