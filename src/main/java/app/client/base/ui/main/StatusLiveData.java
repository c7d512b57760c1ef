package app.client.base.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.mibevo.neomobile.conference_service.ConferenceStatus;

import app.mibevo.MuteState;

/**
 * The local media of the current call (microphone and camera on or off), updated whenever either
 * of them changes.
 */
public class StatusLiveData extends MediatorLiveData<ConferenceStatus> {

    public StatusLiveData(LiveData<MuteState> microphone, LiveData<MuteState> camera) {
        addSource(microphone, state -> update(microphone, camera));
        addSource(camera, state -> update(microphone, camera));
    }

    private void update(LiveData<MuteState> microphone, LiveData<MuteState> camera) {
        setValue(new ConferenceStatus(isOn(microphone.getValue()), isOn(camera.getValue())));
    }

    private static boolean isOn(MuteState state) {
        return state != null && !state.isMuted();
    }
}
