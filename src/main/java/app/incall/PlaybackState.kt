/*
 * Models media playback: Ready and Error hold a player, while Loading and Error hold a name.
 * isActive is true for every state except Idle, and release frees the player if one is held.
 */
package app.incall

import com.google.android.exoplayer2.SimpleExoPlayer

sealed class PlaybackState(val name: String = "", val player: SimpleExoPlayer? = null) {

    object Idle : PlaybackState() {
        override fun toString() = "Idle"
    }
    class Ready(player: SimpleExoPlayer) : PlaybackState(player = player)
    class Loading(name: String) : PlaybackState(name = name)
    class Error(name: String, player: SimpleExoPlayer) : PlaybackState(name = name, player = player)

    fun isActive() = this != Idle

    fun release() {
        player?.release()
    }
}
