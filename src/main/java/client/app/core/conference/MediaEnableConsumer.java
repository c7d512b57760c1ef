/*
 * Receives media-enabled events and, when media is on and a call exists, asks the conference
 * service to rebuild its ongoing-call notification.
 */
package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;

/**
 * The room's media came up: the ongoing-call notification is rebuilt.
 */
public class MediaEnableConsumer implements Consumer<Boolean> {

    public final ConferenceService service;

    public MediaEnableConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(Boolean value) {
        Logger.debug("MediaEnableConsumer", "accept, media enabled: " + value);
        // A false value or a missing call state leaves the notification as it is.
        if (value && service.callState != null) {
            service.updateConferenceNotification();
        }
    }
}
