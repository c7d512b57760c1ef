package app.mibevo.sdk

import app.mibevo.FeatureState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DisableMediaBlock(
    private val session: SdkRoomApi
) : (Continuation<Unit>) -> Unit {

    /**
     * Completes normally whether media was already off, got disabled, or the request was refused.
     * Only an SDK failure callback throws.
     */
    override fun invoke(continuation: Continuation<Unit>) {
        // Media is already off: nothing to wait for
        if (session.mediaState is FeatureState.Disabled) {
            continuation.resume(Unit)
        } else {
            // Registered before disableMedia() so a callback arriving during that call is not
            // missed.
            val observer = MediaDisableObserver(session, continuation)
            session.mediaEnableListeners.addListener(observer)
            val result = session.room.disableMedia()
            // The SDK refused the request, so no callback will arrive
            if (!result) {
                session.mediaEnableListeners.removeListener(observer)
                continuation.resume(Unit)
            }
        }
    }
}
