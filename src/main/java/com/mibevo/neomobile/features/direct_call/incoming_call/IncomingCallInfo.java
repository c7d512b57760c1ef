package com.mibevo.neomobile.features.direct_call.incoming_call;

import app.core.common.features.directcall.incoming.CallerData;
import app.mibevo.Conference;
import app.mibevo.MibevoContact;

/**
 * Who is calling in (CallerData), from the conference the incoming call set up; a known contact
 * may be called back.
 */
public class IncomingCallInfo extends CallerData {
    public final String contactId;

    IncomingCallInfo(Conference conference) {
        this(conference.getSource().getContact(), conference);
    }

    private IncomingCallInfo(MibevoContact contact, Conference conference) {
        super(contact.getName(), contact.getPhoto(), conference.getId(), conference.getApiNameOrEmpty(),
                contact.isValid());
        contactId = contact.getId();
    }

    @Override
    public String toString() {
        return "IncomingCallInfo(" + name + ", " + conferenceId + ")";
    }
}
