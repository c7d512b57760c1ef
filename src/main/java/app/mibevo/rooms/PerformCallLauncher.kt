package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import app.mibevo.ExitReason

/**
 * Hands [exitReason] and the [onExit] callback to [manager]'s exit handling.
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallLauncher(
    manager: MibevoConferenceManager,
    exitReason: ExitReason?,
    onExit: (ExitReason?) -> Unit
) {
    // The exit reason may be null and is passed to handleExit unchanged.
    manager.handleExit(exitReason, onExit)
}
