package app.mobile.core.login.guest.regular;

/**
 * An error dialog to show: an optional title and a message (string resources).
 */
public class ErrorDialogInfo {
    public final Integer titleId;
    public final int messageId;

    public ErrorDialogInfo(Integer titleId, int messageId) {
        this.titleId = titleId;
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "ErrorDialogInfo{titleId=" + titleId + ", messageId=" + messageId + "}";
    }
}
