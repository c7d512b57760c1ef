package events

/**
 * Remote exam steps, the labels of the "Tyto_ExamState" event.
 */
enum class ExamState(val label: String) {
    ExamStarting("examStarting"),
    ExamStarted("examStarted"),
    ExamFailed("examFailed"),
    ExamEnded("examEnded"),
}
