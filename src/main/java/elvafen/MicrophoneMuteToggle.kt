package elvafen

/**
 * Suspends until conferenceMediaManager.sync() returns; all work is done there.
 */
internal suspend fun ElvaFenViewModel.toggleMicrophoneMutedState() {
    conferenceMediaManager.sync()
}
