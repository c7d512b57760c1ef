package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import ringtone.Ringtone

/**
 * Plays the given [ringtone] through the [manager]'s ringtone manager.
 *
 * Extracted from [MibevoConferenceManager.playRinging].
 */
internal suspend fun CoroutineScope.playRingingLauncher(
    manager: MibevoConferenceManager,
    ringtone: Ringtone
) {
    // Looping keeps the ringtone playing until something else stops it.
    manager.ringtoneManager.value.playRingtoneFromAssets(ringtone.fileName, looping = true)
}
