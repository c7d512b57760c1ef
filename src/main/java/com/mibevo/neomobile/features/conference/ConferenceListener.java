package com.mibevo.neomobile.features.conference;

/**
 * What the in-call screen hears from {@link ConferenceController}: the call's connection and the
 * device's connectivity.
 */
public interface ConferenceListener {
    void onConnectionEstablished();

    void onConnectionLost();

    void onReconnectStarted();

    void onReconnectFinished();

    void onConnectivityChanged(boolean enable);
}
