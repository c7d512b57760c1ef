package com.mibevo.neomobile.features.conference;

import org.koin.java.KoinJavaComponent;

import app.network.ConnectionRepository;
import app.network.NetworkState;

/** Builds the old screens' conference pieces over the current conference manager. */
public class ConferenceModule {

    public static ConferenceController getController() {
        return new ConferenceController(KoinJavaComponent.get(ConnectionRepository.class),
                KoinJavaComponent.get(NetworkState.class));
    }
}
