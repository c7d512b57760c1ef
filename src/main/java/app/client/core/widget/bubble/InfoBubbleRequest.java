package app.client.core.widget.bubble;

/**
 * Asks a screen to show its info bubble with this message (a string resource).
 */
public class InfoBubbleRequest {

    public final int text;

    /** The same message under the names other screens read it by. */
    public final int content;
    public final int name;
    public final int contactName;

    public InfoBubbleRequest(int text) {
        this.text = text;
        this.content = text;
        this.name = text;
        this.contactName = text;
    }
}
