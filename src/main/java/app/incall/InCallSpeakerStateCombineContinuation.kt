/*
 * True only while playback is not Idle and muted is true; a null muted flag counts as false.
 */
package app.incall

internal fun InCallAudioState(playback: PlaybackState, muted: Boolean?): Boolean {
    return playback != PlaybackState.Idle && muted == true
}
