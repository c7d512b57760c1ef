/*
 * Declares the view contract the conference service reaches through its presenter: status badges,
 * connection changes, participant updates, chat, errors and closing the screen.
 * ConferenceServicePresenterImpl holds one View and forwards errors, closing, finishing and
 * participant counts to it.
 */
package client.app.core.conference.presenter;

import java.util.List;
import client.app.core.events.participants.ParticipantChangeInfo;
import client.app.core.events.participants.ParticipantsChangedInfo;
import client.app.core.model.Participant;
import client.app.core.ui.conference.chat.InCallChatMessage;

/**
 * What the conference service drives: the conference screen's view.
 */
public interface ConferenceServicePresenter {

    /** The conference screen, as the service drives it. */
    interface View {
        void showSecureStatus(boolean isSecure);

        void showRecordingStatus(boolean isRecording);

        void showBroadcastingStatus(boolean isBroadcasting);

        void onInternetConnectionFailed();

        void onTilesReady();

        void closeConferenceActivity();

        void onConferenceFinished();

        void setLoudestParticipantVisible(boolean visible);

        void onParticipantChanged(ParticipantsChangedInfo participantsInfo);

        void onParticipantsAddedRemoved(ParticipantChangeInfo participantInfo);

        void onReconnecting(List<Participant> participants);

        void onConnectedStateAttained();

        void onConnectedStateFailed();

        void onNewInCallChatMessage(InCallChatMessage message);

        /**
         * title and message are string resource ids, the same pair that CallStateData.setError
         * stores.
         */
        void showError(int title, int message);

        void onParticipantsCountChanged(int participantsCount);

        /**
         * ConferenceServicePresenterImpl.finishWithRoomKey passes the room key through unchanged.
         */
        void finish(String roomKey);
    }
}
