// Stand-in for the video SDK's ChatMessage (no registry serves the SDK): one chat message of a room.
package com.mibevo.MibevoClient.Endpoint;

public class ChatMessage {
    public enum ChatMessageType { Private, Public, Acknowledgment, Continuous }

    public enum ChatMessageTypingIndication { Active, Paused, Inactive }

    public long id;
    public String body;
    public ChatMessageType type;
    public String senderId;
    public long timestamp;

    public ChatMessage(long id, String body, ChatMessageType type, String senderId) {
        this.id = id;
        this.body = body;
        this.type = type;
        this.senderId = senderId;
        this.timestamp = System.currentTimeMillis();
    }

    public ChatMessageType getType() { return type; }
}
