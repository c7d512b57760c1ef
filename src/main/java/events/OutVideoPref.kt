package events

/**
 * Outgoing video preferences, the labels of the "Conf_OutVideoPref" event.
 */
enum class OutVideoPref(val label: String) {
    BitrateRestricted("bitrateRestricted"),
    BitrateRecommended("bitrateRecommended"),
    BitrateUnrestricted("bitrateUnrestricted"),
    ProcessingOptimized("processingOptimized"),
    ProcessingMax("processingMax"),
}
