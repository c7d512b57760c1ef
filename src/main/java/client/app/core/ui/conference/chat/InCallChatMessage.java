package client.app.core.ui.conference.chat;

/**
 * A chat message of the call: the chat it belongs to (GROUP_CHAT_ID for the room's), its sender and text.
 */
public class InCallChatMessage {

    public final String chatId;
    public final String senderId;
    public final String senderName;
    public final String text;

    public InCallChatMessage(String chatId, String senderId, String senderName, String text) {
        this.chatId = chatId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.text = text;
    }
}
