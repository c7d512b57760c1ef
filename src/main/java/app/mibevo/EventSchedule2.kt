/*
 * Carries a recurring-event schedule as fifteen raw strings with no parsing or checking, and
 * compares, hashes and prints it by value across all fifteen. Because equals and hashCode cover
 * the same fields, equal schedules always hash alike and work as map or set keys.
 */
package app.mibevo

/**
 * Every field has a default, so a schedule can be built from only the parts that are known, using
 * named arguments.
 */
class EventSchedule2(
    val byDay: String = "",
    val byMonth: String = "",
    val byMonthDay: String = "",
    val bySetPos: String = "",
    val byWeekNum: String = "",
    val byYearDay: String = "",
    val count: String = "",
    val duration: String = "",
    val endTime: String = "",
    val eventId: String = "",
    val frequency: String = "",
    val interval: String = "",
    val startTime: String = "",
    val until: String = "",
    val weekStartDay: String = ""
) {

    @SuppressWarnings("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventSchedule2) return false

        if (byDay != other.byDay) return false
        if (byMonth != other.byMonth) return false
        if (byMonthDay != other.byMonthDay) return false
        if (bySetPos != other.bySetPos) return false
        if (byWeekNum != other.byWeekNum) return false
        if (byYearDay != other.byYearDay) return false
        if (count != other.count) return false
        if (duration != other.duration) return false
        if (endTime != other.endTime) return false
        if (eventId != other.eventId) return false
        if (frequency != other.frequency) return false
        if (interval != other.interval) return false
        if (startTime != other.startTime) return false
        if (until != other.until) return false
        if (weekStartDay != other.weekStartDay) return false
        return true
    }

    /**
     * Folds the same fifteen fields as equals with the usual multiply-by-31 step, so any two equal
     * schedules get the same hash; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = byDay.hashCode()
        result = 31 * result + byMonth.hashCode()
        result = 31 * result + byMonthDay.hashCode()
        result = 31 * result + bySetPos.hashCode()
        result = 31 * result + byWeekNum.hashCode()
        result = 31 * result + byYearDay.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + until.hashCode()
        result = 31 * result + weekStartDay.hashCode()
        return result
    }

    /**
     * The printed label is MibevoEventSchedule, not the class name, so log searches must use that
     * text.
     */
    override fun toString(): String {
        return "MibevoEventSchedule(" +
                "byDay=$byDay, " +
                "byMonth=$byMonth, " +
                "byMonthDay=$byMonthDay, " +
                "bySetPos=$bySetPos, " +
                "byWeekNum=$byWeekNum, " +
                "byYearDay=$byYearDay, " +
                "count=$count, " +
                "duration=$duration, " +
                "endTime=$endTime, " +
                "eventId=$eventId, " +
                "frequency=$frequency, " +
                "interval=$interval, " +
                "startTime=$startTime, " +
                "until=$until, " +
                "weekStartDay=$weekStartDay)"
    }

    companion object {
        /**
         * DEFAULT is one shared instance built from every constructor default; NONE is a typed
         * null for callers that need an absent schedule.
         */
        val DEFAULT = EventSchedule2()
        val NONE: EventSchedule2? = null
    }
}
