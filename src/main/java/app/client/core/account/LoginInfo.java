package app.client.core.account;

import android.text.TextUtils;

import com.mibevo.neomobile.core.AppContainer;
import com.mibevo.neomobile.core.CallSettings;

import org.koin.java.KoinJavaComponent;

import app.prefs.PrefsStore;
import app.utils.AccessToken;

/**
 * The sign-in kept on this device, read from the app's PrefsStore: the last portal, whether the
 * user stays signed in (auto login) with which token, and the user's call settings.
 */
public class LoginInfo {
    private final PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);

    /** "REGULAR_LOGIN_TYPE" once a user signed in with a user name and password, else empty. */
    public String getLoginType() {
        return TextUtils.isEmpty(prefs.getUserName().get()) ? "" : "REGULAR_LOGIN_TYPE";
    }

    public boolean isAutoLoginEnabled() {
        return prefs.getAutologin().get();
    }

    public String getAutoLoginToken() {
        return prefs.getAccessToken().get().value;
    }

    public boolean isKeepSignedIn() {
        return isAutoLoginEnabled();
    }

    public void setKeepSignedIn(boolean keepSignedIn) {
        prefs.getAutologin().set(keepSignedIn);
    }

    public String getAuthToken() {
        return getAutoLoginToken();
    }

    public String getLastPortal() {
        return prefs.getPortalKey().get().getUrl();
    }

    public CallSettings getSettings() {
        return new AppContainer().callSettings();
    }
}
