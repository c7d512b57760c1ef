package com.mibevo.neomobile.feature_dial_out.domain.model;

import app.mibevo.JoinSource;

/** Where a dial-out call from the old screens goes: a legacy endpoint or a number, as the app joins it. */
public class DialOutTarget {

    public final JoinSource source;

    public DialOutTarget(JoinSource source) {
        this.source = source;
    }
}
