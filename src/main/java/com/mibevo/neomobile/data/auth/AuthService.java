package com.mibevo.neomobile.data.auth;

import org.koin.java.KoinJavaComponent;

import app.mibevo.MibevoSession;
import app.network.NetworkProvider;

/** The old screens' sign-in state: the app's current session. */
public class AuthService {

    public MibevoSession getSession() {
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        return session.getStatusFlow().getValue();
    }
}
