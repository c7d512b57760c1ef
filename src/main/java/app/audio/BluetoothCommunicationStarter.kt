/*
 * Delegates starting Bluetooth communication to the manager's router, suspending until it
 * finishes.
 */
package app.audio

internal class BluetoothCommunicationStarter(
    private val manager: AudioRoutingManager
) {
    suspend fun start() {
        manager.router.startBluetoothCommunication()
    }
}
