/*
 * Each constant's label is its name with a lowercase first letter, e.g. RegularLogin becomes
 * "regularLogin".
 */
package com.mibevo.neomobile.analytics.tracking;

/**
 * The old screens' names, with the label the app's analytics reports for each screen visited.
 */
public enum ScreenName {
    GuestJoin("guestJoin"),
    RendaFen("rendaFen"),
    Portal("portal"),
    RegularLogin("regularLogin"),
    RoomList("roomList"),
    RoomDetails("roomDetails"),
    ContactList("contactList"),
    ContactDetails("contactDetails"),
    MeetingList("meetingList"),
    MeetingDetails("meetingDetails"),
    EndpointDetails("endpointDetails"),
    Search("search"),
    Settings("settings"),
    Preferences("preferences"),
    ProfileDetails("profileDetails"),
    Dialout("dialout"),
    Conference("conference"),
    ParticipantList("participantList"),
    Reconnect("reconnect");

    /**
     * What trackScreen reports; renaming a constant leaves its label unchanged.
     */
    public final String label;

    ScreenName(String label) {
        this.label = label;
    }
}
