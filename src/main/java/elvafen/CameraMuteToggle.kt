package elvafen

/**
 * Suspends until conferenceMediaManager.fetchAll() returns; no state is changed here directly.
 */
internal suspend fun ElvaFenViewModel.toggleCameraMutedState() {
    conferenceMediaManager.fetchAll()
}
