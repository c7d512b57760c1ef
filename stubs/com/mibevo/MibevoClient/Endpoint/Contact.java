// Stand-in for the video SDK's Contact (no registry serves the SDK): a directory entry of a portal user.
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class Contact {
    public enum ContactPresenceState {
        MIBEVO_CONTACTPRESENCESTATE_Available, MIBEVO_CONTACTPRESENCESTATE_Away, MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
        MIBEVO_CONTACTPRESENCESTATE_ExtendedAway, MIBEVO_CONTACTPRESENCESTATE_InterestedInChat, MIBEVO_CONTACTPRESENCESTATE_Unavailable
    }

    public enum ContactSubscriptionState {
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable, MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed, MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved,
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval, MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed
    }

    public String id = "";
    public String name = "";
    public String department = "";
    public String handle = "";
    public String nickname = "";
    public String photo = "";
    public String presenceStatus = "";
    public String title = "";
    public long timestamp;
    public ArrayList<String> groups = new ArrayList<>();
    public ArrayList<Property> emails = new ArrayList<>();
    public ArrayList<Property> telephones = new ArrayList<>();
    public ContactPresenceState presenceState = ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available;
    public ContactSubscriptionState publicationState = ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
    public ContactSubscriptionState subscriptionState = ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;

    /** The contact of a user of the data file. */
    public static Contact of(com.mibevo.MibevoClient.StandIn.UserRecord user) {
        Contact c = new Contact();
        c.id = user.id;
        c.name = user.displayName;
        c.handle = user.userName;
        c.nickname = user.userName;
        if (user.email != null && !user.email.isEmpty()) c.emails.add(new Property("email", user.email));
        return c;
    }
}
