package com.mibevo.neomobile.analytics.tracking;

/**
 * The old screens' user actions, each with the label that analytics reports: how a call was
 * requested (Conf_JoinRequest) or what was done while waiting for a SAML login.
 */
public enum AnalyticsAction {
    RoomLink("roomLink"),
    ContactDirectCall("contactDirectCall"),
    RoomContactJoin("roomContactJoin"),
    RoomSearchJoin("roomSearchJoin"),
    Rejoin("rejoin"),
    Cancel("cancel"),
    Retry("retry");

    public final String value;

    AnalyticsAction(String value) {
        this.value = value;
    }
}
