package com.mibevo.neomobile.fragment.meetings;

/** The old meetings view model's data: where today's meetings come from (set by the app component). */
public class MeetingsModel {

    MeetingEventSource meetingEventSource;

    public void setMeetingEventSource(MeetingEventSource meetingEventSource) {
        this.meetingEventSource = meetingEventSource;
    }
}
