/*
 * Plays an asset file through a MediaPlayer in three stages. First it loads the data source on the
 * IO dispatcher, then it waits for asynchronous preparation, and finally it starts playback and
 * suspends. The player is released if loading fails or if the coroutine is cancelled in a later
 * stage.
 */
package ringtone

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Plays ringtone sounds stored in the app's assets.
 */
class RingtoneManager(
    private val context: Context
) {
    /**
     * Suspends until the calling coroutine is cancelled; the player is released on cancellation.
     */
    suspend fun playRingtoneFromAssets(
        ringtoneFileName: String,
        looping: Boolean
    ) {
        val mediaPlayer = MediaPlayer()

        mediaPlayer.isLooping = looping
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        )

        try {
            withContext(Dispatchers.IO) {
                val assetFileDescriptor: AssetFileDescriptor = context.assets.openFd(ringtoneFileName)
                try {
                    mediaPlayer.setDataSource(assetFileDescriptor)
                } finally {
                    assetFileDescriptor.close()
                }
            }
        } catch (e: Throwable) {
            // Released and rethrown so that a missing asset or a cancellation during loading does
            // not leave the player allocated.
            mediaPlayer.release()
            throw e
        }

        suspendCancellableCoroutine<Unit> { continuation ->
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener {
                continuation.resume(Unit)
            }

            continuation.invokeOnCancellation {
                mediaPlayer.release()
            }
        }

        // This continuation is never resumed, so the call ends only through cancellation, which
        // releases the player.
        suspendCancellableCoroutine<Unit> { continuation ->
            // Start playing
            mediaPlayer.start()
            continuation.invokeOnCancellation {
                mediaPlayer.release()
            }
        }
    }
}
