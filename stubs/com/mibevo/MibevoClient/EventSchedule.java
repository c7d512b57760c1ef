// Stand-in for the video SDK's EventSchedule (no registry serves the SDK): the recurrence of a
// scheduled room, a plain holder.
package com.mibevo.MibevoClient;

public class EventSchedule {
    public String byDay = "";
    public String byMonth = "";
    public String byMonthDay = "";
    public String bySetPos = "";
    public String byWeekNum = "";
    public String byYearDay = "";
    public String count = "";
    public String duration = "";
    public String endTime = "";
    public String eventId = "";
    public String frequency = "";
    public String interval = "";
    public String startTime = "";
    public String until = "";
    public String weekStartDay = "";
}
