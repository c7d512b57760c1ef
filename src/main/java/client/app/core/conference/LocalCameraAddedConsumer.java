package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;

/**
 * A local camera was plugged in or found.
 */
public class LocalCameraAddedConsumer implements Consumer<String> {

    public final ConferenceService service;

    public LocalCameraAddedConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(String value) {
        Logger.debug("LocalCameraAddedConsumer", "accept, camera added: " + value);
        // A new camera can change what the device can afford.
        if (service.callState != null) {
            service.updateResourceAwareness();
        }
    }
}
