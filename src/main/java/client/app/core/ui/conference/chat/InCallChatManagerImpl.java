/*
 * Republishes received chat messages with the sender's name looked up in the current room, and
 * counts unread messages from others. start sets the room and whether messages are accepted; stop
 * turns them off and zeroes the count. Messages go out on a PublishProcessor, while the count sits
 * in a BehaviorProcessor.
 */
package client.app.core.ui.conference.chat;

import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import client.app.core.managers.room.RoomManager;
import client.app.core.utils.special.MessageEncoder;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The call's chat: messages as they arrive and the count of unread ones.
 */
public class InCallChatManagerImpl implements InCallChatManager {

    public final ContactSearchTracker sessionManager;
    public final RoomManager roomManager;
    public final LogSettings userSession;
    public final MessageEncoder encoder;
    public final ChatParticipantsProvider participantsProvider;
    private final PublishProcessor<InCallChatMessage> messages = PublishProcessor.create();
    /**
     * Starts at 0 and replays its last value to each new subscriber.
     */
    private final BehaviorProcessor<Integer> counter = BehaviorProcessor.createDefault(0);
    public String roomId;
    public boolean isStarted;

    public InCallChatManagerImpl(ContactSearchTracker sessionManager, RoomManager roomManager, LogSettings userSession,
                                 MessageEncoder encoder, ChatParticipantsProvider participantsProvider) {
        this.sessionManager = sessionManager;
        this.roomManager = roomManager;
        this.userSession = userSession;
        this.encoder = encoder;
        this.participantsProvider = participantsProvider;
    }

    @Override
    public void start(String roomId, boolean isChatEnabled) {
        this.roomId = roomId;
        // A disabled chat leaves the manager stopped, so onMessageReceived drops every message.
        this.isStarted = isChatEnabled;
    }

    @Override
    public void stop() {
        isStarted = false;
        counter.onNext(0);
    }

    /** A message arrived: counted unread unless the user sent it. */
    public void onMessageReceived(String chatId, String senderId, String text) {
        // Before start, after stop, or with chat disabled, a message is neither published nor
        // counted.
        if (!isStarted) {
            return;
        }
        messages.onNext(new InCallChatMessage(chatId, senderId, participantsProvider.getName(roomId, senderId), text));
        // Own messages are published but not counted. With the count at 2, a message from someone
        // else makes it 3, while one from the user leaves it at 2.
        if (!senderId.equals(sessionManager.getUserId())) {
            counter.onNext(counter.getValue() + 1);
        }
    }

    /** The messages were read. */
    public void resetCounter() {
        counter.onNext(0);
    }

    @Override
    public Flowable<InCallChatMessage> observeNewMessages() {
        return messages;
    }

    @Override
    public Flowable<Integer> observeNewMessagesCounter() {
        return counter;
    }
}
