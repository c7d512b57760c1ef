package com.mibevo.neomobile.features.conference;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import app.mibevo.Conference;
import app.mibevo.ConferenceState;
import app.network.ConnectionRepository;
import io.reactivex.Observable;

/**
 * The conference manager's conference (ConnectionRepository.observeMode) as Rx streams for the old
 * screens. Subscribe on the main thread: the conference is observed through LiveData.
 */
public class CallStateSource {
    private final ConnectionRepository conferenceManager = KoinJavaComponent.get(ConnectionRepository.class);

    /**
     * Each conference the conference manager reports, the current one first.
     */
    public Observable<Conference> observeCallEvents() {
        LiveData<Conference> conferences = FlowLiveDataConversions.asLiveData(conferenceManager.observeMode());
        return LiveDataObservable.of(conferences);
    }

    /**
     * The state of each of those conferences.
     */
    public Observable<ConferenceState> observeStates() {
        return observeCallEvents().map(Conference::getState);
    }
}
