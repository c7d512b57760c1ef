package events

/**
 * How a call was requested, the labels of the "Conf_JoinRequest" event.
 */
enum class ContactCallType(val label: String) {
    RoomLink("roomLink"),
    ContactDirectCall("contactDirectCall"),
    RoomContactJoin("roomContactJoin"),
    DirectDial("directDial"),
    CalendarIntegration("calendarIntegration"),
    IncomingCallAnswer("incomingCallAnswer"),
    IncomingCallAnswerAuto("incomingCallAnswerAuto"),
    Autoprovisioning("autoprovisioning"),
    Rejoin("rejoin"),
}
