package com.mibevo.neomobile.analytics.tracking;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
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

    public void trackAction(AnalyticsAction action) {
        trackEvent("Conf", "JoinRequest", action.value);
    }

    public void track(AnalyticsAction action) {
        trackAction(action);
    }

    public void trackLoginFlow(LoginFlow loginFlow) {
        trackEvent("Login", "LoginFlow", loginFlow.value);
    }

    public void trackEvent(String category, String action, String label) {
        analytics.logEvent(category, action, label, "", analytics.getCurrentPortal());
    }
}
