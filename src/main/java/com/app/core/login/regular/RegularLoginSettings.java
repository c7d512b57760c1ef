package com.app.core.login.regular;

import static org.koin.java.KoinJavaComponent.get;

import com.mibevo.MibevoClient.Endpoint.User;

import java.util.ArrayList;
import java.util.List;

import app.client.core.account.LoginInfo;
import app.main.core.portal.session.info.PortalInfo;
import app.mibevo.AuthInfo;
import app.mibevo.LoginType;
import app.mibevo.MibevoPortal;
import app.navigation.NavigationManager;
import app.prefs.PrefsStore;

/**
 * The sign-in settings the user name and password screen reads and writes: the stored user name,
 * the selected portal and the portals signed in to before (the app's portal history). Only the
 * portal whose sign-in type was last asked is known to sign in with SAML.
 */
public class RegularLoginSettings extends LoginInfo {
    private final PrefsStore prefs = get(PrefsStore.class);
    private final NavigationManager navigationManager = get(NavigationManager.class);

    public String getUserName() {
        return prefs.getUserName().get();
    }

    public String getSelectedPortal() {
        return prefs.getPortalKey().get().getUrl();
    }

    public void setSelectedPortal(String portal) {
        prefs.getPortalKey().set(new MibevoPortal(portal));
    }

    public List<PortalInfo> getPortals() {
        AuthInfo authInfo = navigationManager.getAuthSessionState().getValue();
        List<PortalInfo> portals = new ArrayList<>();
        for (String url : prefs.getPortalHistory().get()) {
            PortalInfo portalInfo = new PortalInfo();
            portalInfo.url = url;
            if (authInfo.getType() == LoginType.Saml && authInfo.getPortal().equals(new MibevoPortal(url))) {
                portalInfo.authType = User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml;
            }
            portals.add(portalInfo);
        }
        return portals;
    }
}
