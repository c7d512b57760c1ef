package events

/**
 * Hardware test actions, the labels of the "Hwt_TestAction" event.
 */
enum class HardwareTestEvent(val label: String) {
    StartSpeakerTest("startSpeakerTest"),
    StartMicTest("startMicTest"),
    ToggleCamera("toggleCamera"),
}
