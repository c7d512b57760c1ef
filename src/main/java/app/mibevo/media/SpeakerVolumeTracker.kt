/*
 * Gives 0 when muted, else 500 while speaking and 100 otherwise.
 */
package app.mibevo.media

object SpeakerVolumeTracker {
    operator fun invoke(mute: Boolean, speaking: Boolean) = if (mute) 0 else if (speaking) 500 else 100
}
