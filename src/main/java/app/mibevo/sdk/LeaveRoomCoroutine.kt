/*
 * Suspends on the session room's leave() and returns whatever it returns.
 */
package app.mibevo.sdk

internal class LeaveRoomCoroutine(
    private val session: SdkRoomApi
) {
    suspend operator fun invoke() = session.room.leave()
}
