package events

/**
 * Outcomes of posting hardware test results, the labels of the "Hwt_EpicPostResults" event.
 */
enum class EpicPostResult(val label: String) {
    Success("success"),
    InvalidPortalParams("invalidPortalParams"),
    EpicServiceDisabled("epicServiceDisabled"),
    EpicServiceNotAvailable("epicServiceNotAvailable"),
    TokenMissing("tokenMissing"),
    Failure("failure"),
}
