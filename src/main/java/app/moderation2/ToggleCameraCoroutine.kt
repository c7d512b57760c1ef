/*
 * Delegates to the conference media manager's fetchAll; the scope overload ignores its scope so
 * this fits a suspend block taking one.
 */
package app.moderation2

import kotlinx.coroutines.CoroutineScope

class ToggleCameraCoroutine(private val viewModel: RoomDetailsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke(){
        viewModel.conferenceMediaManager.fetchAll()
    }
}
