package app.analytics.labels

/**
 * The source of a snapshot, the labels of the "SnapshotTaken" event.
 */
enum class SnapshotSourceLabel(val value: String) {
    Camera("camera"),
    Share("share"),
}
