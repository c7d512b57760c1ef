package app.main.core.portal.session.info;

import com.mibevo.MibevoClient.Endpoint.User;

import app.mibevo.TenantCapabilities;

/**
 * A portal as the old screens know it: its address, how its users sign in, and what its tenant
 * offers (the room policy reads the meeting rooms from it).
 */
public class PortalInfo {
    public String url;
    public User.UserAuthType authType;
    public TenantCapabilities capabilities;
}
