/*
 * Suspending callable that asks the manager to stop sharing without forcing it, ignoring its scope
 * argument.
 */
package app.screenshare

import kotlinx.coroutines.CoroutineScope

class DoScreenShareSessionLambda(private val manager: ScreenShareManager) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope): Unit {
    manager.stop(force = false)
    return Unit
  }
}
