package playback

import app.incall.PlaybackState
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The waiting-room state after a change of this player: a state that holds another player is
 * kept; a player that has stopped (idle or ended) gives Idle; otherwise the state is published
 * again with the same media, so observers see the player's new state.
 */
internal fun SimpleExoPlayer.playbackStateOf(current: PlaybackState): PlaybackState = when {
    current.player !== this -> current
    playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED -> PlaybackState.Idle
    current is PlaybackState.Error -> PlaybackState.Error(current.name, this)
    else -> PlaybackState.Ready(this)
}
