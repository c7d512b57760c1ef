package com.mibevo.neomobile.features.direct_call.incoming_call;

import app.mibevo.Conference;
import app.mibevo.MibevoContact;

/**
 * Who is calling in, and the conference the incoming call set up.
 */
public class IncomingCallInfo {
    public final String contactId;
    public final String name;
    public final String avatarUrl;
    public final String conferenceId;
    /** The room that carries the call's conference. */
    public final String conferenceKey;

    IncomingCallInfo(Conference conference) {
        MibevoContact contact = conference.getSource().getContact();
        contactId = contact.getId();
        name = contact.getName();
        avatarUrl = contact.getPhoto();
        conferenceId = conference.getId();
        conferenceKey = conference.getApiNameOrEmpty();
    }

    @Override
    public String toString() {
        return "IncomingCallInfo(" + name + ", " + conferenceId + ")";
    }
}
