package app.device.model

/**
 * Device events.
 *
 * @property type String name of the event.
 */
enum class DeviceEvent(private val type: String) {
    /**
     * Each constant carries a camelCase type string, returned by getType, that differs from its
     * constant name.
     */
    None("none"),
    DeviceDetected("deviceDetected"),
    DeviceDisconnected("deviceDisconnected"),
    ExamStarting("examStarting"),
    ExamStarted("examStarted"),
    ExamFailed("examFailed"),
    ExamEnded("examEnded"),
    VisitInProgress("visitInProgress");

    fun getType() = type

    companion object
}
