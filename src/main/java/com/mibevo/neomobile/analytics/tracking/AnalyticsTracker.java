/*
 * Turns screen, join and login events into calls on the Analytics instance taken from Koin. Each
 * track overload only delegates to its named method.
 */
package com.mibevo.neomobile.analytics.tracking;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
import events.ConferenceEndReason;
import events.JoinResult;
import events.MediaStateKind;
import events.RoomType;
import app.client.core.util.analytics.LoginFlow;

/**
 * The old screens' analytics: screens visited, call requests and plain events, handed on to the
 * app's Analytics.
 */
public class AnalyticsTracker {

    private final Analytics analytics = KoinJavaComponent.get(Analytics.class);

    public void trackScreen(ScreenName screenName) {
        analytics.trackScreenVisited(screenName.label);
    }

    public void track(ScreenName screenName) {
        trackScreen(screenName);
    }

    /**
     * For example, Rejoin is sent as ("Conf", "JoinRequest", "rejoin").
     */
    public void trackAction(AnalyticsAction action) {
        trackEvent("Conf", "JoinRequest", action.value);
    }

    public void track(AnalyticsAction action) {
        trackAction(action);
    }

    public void trackLoginFlow(LoginFlow loginFlow) {
        trackEvent("Login", "LoginFlow", loginFlow.value);
    }

    /**
     * Every plain event is sent with an empty fourth value. The portal is read again at each call,
     * so it follows the current portal.
     */
    public void trackEvent(String category, String action, String label) {
        analytics.logEvent(category, action, label, "", analytics.getCurrentPortal());
    }

    public void trackJoinResult(JoinResult result) {
        trackEvent("Conf", "JoinResult", result.getLabel());
    }

    public void trackMediaEvent(MediaStateKind state) {
        analytics.trackJoinDeviceState(state);
    }

    public void trackRoomKind(RoomType roomType) {
        analytics.trackRoomType(roomType);
    }

    /**
     * Leave reasons share the "Conf" category with join requests and results, under action "End".
     */
    public void trackLeaveReason(ConferenceEndReason reason) {
        trackEvent("Conf", "End", reason.getLabel());
    }
}
