/*
 * Turns the conference manager's mode flow and the network's connected flow into LiveData and
 * translates their values into listener calls. Observation starts in setListener and stops only in
 * release, because observeForever is bound to no lifecycle.
 */
package com.mibevo.neomobile.features.conference;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.mibevo.Conference;
import app.mibevo.ConferenceState;
import app.network.ConnectionRepository;
import app.network.NetworkState;

/**
 * Tells its listener how the current conference's connection goes (from the conference manager's
 * state) and whether the device is online (from the network state), until release.
 */
public class ConferenceController {
    private final LiveData<Conference> conference;
    private final LiveData<Boolean> connected;
    private ConferenceListener listener;
    /**
     * Remembers that onReconnectStarted was sent. Repeated Reconnecting states then fire it only
     * once, and the next InCall sends onReconnectFinished before the usual established call.
     */
    private boolean reconnecting;

    private final Observer<Conference> conferenceObserver = conference -> {
        if (listener == null) {
            return;
        }
        ConferenceState state = conference.getState();
        if (state instanceof ConferenceState.Reconnecting) {
            if (!reconnecting) {
                reconnecting = true;
                listener.onReconnectStarted();
            }
        } else if (state instanceof ConferenceState.InCall) {
            if (reconnecting) {
                reconnecting = false;
                listener.onReconnectFinished();
            }
            // Sent for every InCall state, not only the first one, so the listener may hear it
            // more than once.
            listener.onConnectionEstablished();
        } else if (state instanceof ConferenceState.Finished) {
            listener.onConnectionLost();
        }
    };

    private final Observer<Boolean> connectedObserver = enable -> {
        if (listener != null) {
            listener.onConnectivityChanged(enable);
        }
    };

    public ConferenceController(ConnectionRepository conferenceManager, NetworkState networkState) {
        conference = FlowLiveDataConversions.asLiveData(conferenceManager.observeMode());
        connected = FlowLiveDataConversions.asLiveData(networkState.observeConnected());
    }

    public void setListener(ConferenceListener listener) {
        this.listener = listener;
        conference.observeForever(conferenceObserver);
        connected.observeForever(connectedObserver);
    }

    public void release() {
        conference.removeObserver(conferenceObserver);
        connected.removeObserver(connectedObserver);
        // Cleared after the observers are removed. Their null checks turn any callback that
        // arrives later into a no-op.
        listener = null;
    }
}
