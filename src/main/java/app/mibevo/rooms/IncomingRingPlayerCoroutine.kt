/*
 * Plays the incoming_participant.wav asset through the ringtone manager that the conference
 * manager holds.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.incomingRingPlayerCoroutine(manager: MibevoConferenceManager) {
    val ringtone = manager.ringtoneManager.value
    ringtone.playRingtoneFromAssets("incoming_participant.wav", false)
}
