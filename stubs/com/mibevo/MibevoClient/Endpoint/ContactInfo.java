// Stand-in for the video SDK's ContactInfo (no registry serves the SDK): the contact details found by a search.
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class ContactInfo {
    public enum ContactInfoPresenceState {
        MIBEVO_CONTACTINFOPRESENCESTATE_Available, MIBEVO_CONTACTINFOPRESENCESTATE_Away, MIBEVO_CONTACTINFOPRESENCESTATE_DoNotDisturb,
        MIBEVO_CONTACTINFOPRESENCESTATE_ExtendedAway, MIBEVO_CONTACTINFOPRESENCESTATE_InterestedInChat, MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable
    }

    public String id = "";
    public String name = "";
    public String handle = "";
    public String nickname = "";
    public String photo = "";
    public long timestamp;
    public ArrayList<String> groups = new ArrayList<>();
    public ArrayList<Property> emails = new ArrayList<>();
    public ArrayList<Property> telephones = new ArrayList<>();
    public ContactInfoPresenceState presenceState = ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_Available;

    public static ContactInfo of(com.mibevo.MibevoClient.StandIn.UserRecord user) {
        ContactInfo c = new ContactInfo();
        c.id = user.id;
        c.name = user.displayName;
        c.handle = user.userName;
        c.nickname = user.userName;
        if (user.email != null && !user.email.isEmpty()) c.emails.add(new Property("email", user.email));
        return c;
    }
}
