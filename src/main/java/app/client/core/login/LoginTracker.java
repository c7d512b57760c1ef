/*
 * Sends the sign-in screens' analytics events through one tracker. Each event has "PortalLogin"
 * and then "AuthType" or "Error" as its first two arguments and the enum's value as the third;
 * onLoginStarted and onLoginFailed only forward to the two track methods.
 */
package app.client.core.login;

import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;

import app.client.core.util.analytics.AuthType;
import app.client.core.util.analytics.LoginErrorType;

/**
 * The sign-in screens' analytics: how a sign-in was started and why it failed.
 */
public class LoginTracker {
    private final AnalyticsTracker analyticsTracker = new AnalyticsTracker();

    public void trackAuthType(AuthType authType) {
        analyticsTracker.trackEvent("PortalLogin", "AuthType", authType.value);
    }

    public void trackError(LoginErrorType errorType) {
        analyticsTracker.trackEvent("PortalLogin", "Error", errorType.value);
    }

    public void onLoginStarted(AuthType authType) {
        trackAuthType(authType);
    }

    public void onLoginFailed(LoginErrorType errorType) {
        trackError(errorType);
    }
}
