/*
 * Asks the rooms manager to load rooms each time this coroutine is invoked.
 */
package app.mibevo.rooms

internal class CreateApiLaunchCoroutine(private val roomsManager: RoomsManager) {
    suspend operator fun invoke() {
        roomsManager.loadRooms()
    }
}
