package elvafen

internal suspend fun ElvaFenViewModel.cancelLaunchCoroutine() {
    // Session teardown runs while navigation is locked.
    navigationManager.lockNavigation {
        guestManager.finishSession()
    }
}
