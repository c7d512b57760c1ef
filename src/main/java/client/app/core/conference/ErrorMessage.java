package client.app.core.conference;

/**
 * An error to show: title and text string resources.
 */
public class ErrorMessage {

    public final int title;
    public final int message;

    public ErrorMessage(int title, int message) {
        this.title = title;
        this.message = message;
    }
}
