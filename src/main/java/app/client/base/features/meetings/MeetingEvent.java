package app.client.base.features.meetings;

import java.io.Serializable;

import shared.app.core.model.JoinConfModel;

/**
 * A calendar meeting as the old meeting screens show it: its calendar event, title, owner, time,
 * invite text and the guest link that joins it.
 */
public class MeetingEvent implements Serializable {

    /** How the time is shown: at its time, all day, or happening now. */
    public enum TimeType {
        TIMED,
        ALL_DAY,
        NOW
    }

    public final long eventId;
    public final String title;
    public final String owner;
    public final String time;
    public final TimeType timeType;
    public final String inviteText;
    public final JoinConfModel joinConfModel;

    public MeetingEvent(long eventId, String title, String owner, String time, TimeType timeType,
            String inviteText, JoinConfModel joinConfModel) {
        this.eventId = eventId;
        this.title = title;
        this.owner = owner;
        this.time = time;
        this.timeType = timeType;
        this.inviteText = inviteText;
        this.joinConfModel = joinConfModel;
    }

    @Override
    public String toString() {
        return "MeetingEvent(eventId=" + eventId + ", title=" + title + ", timeType=" + timeType + ")";
    }
}
