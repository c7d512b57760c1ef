package events

/**
 * Post-call survey display, the labels of the "Rtg_DisplayEvent" event.
 */
enum class DisplayLabel(val label: String) {
    PostCallSurveyShown("postCallSurveyShown"),
    PostCallSurveySkipped("postCallSurveySkipped"),
    PostCallSurveyDisabled("postCallSurveyDisabled"),
}
