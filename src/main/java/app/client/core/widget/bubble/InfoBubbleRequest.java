package app.client.core.widget.bubble;

/**
 * Asks a screen to show its info bubble with this message (a string resource).
 */
public class InfoBubbleRequest {

    public final int text;

    public InfoBubbleRequest(int text) {
        this.text = text;
    }
}
