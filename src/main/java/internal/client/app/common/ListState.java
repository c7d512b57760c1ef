package internal.client.app.common;

/** The first visible row of a list, kept so the list can return to it. */
public class ListState {
    public int firstVisiblePosition;
}
