package client.app.core.ui.conference.chat;

import io.reactivex.Flowable;

/**
 * The call's chat: new messages and how many are unread.
 */
public interface InCallChatManager {

    void start(String roomId, boolean isChatEnabled);

    void stop();

    Flowable<InCallChatMessage> observeNewMessages();

    Flowable<Integer> observeNewMessagesCounter();
}
