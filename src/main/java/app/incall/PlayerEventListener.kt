/*
 * Player listener that rebuilds the playback state from the player on each state callback and
 * reports player errors to the view model as waiting room errors.
 */
package app.incall

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import playback.playbackStateOf

/**
 * Listens for updates made to [player] and synchronize the new state back to [viewModel.playbackStateLiveData].
 */
class PlayerEventListener(
    private val viewModel: InCallViewModel,
    private val player: SimpleExoPlayer
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // playbackStateOf receives the last published value, so the new state is built from both
        // the player and the previous LiveData state.
        viewModel.playbackStateLiveData.value = player.playbackStateOf(viewModel.playbackStateLiveData.value)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        viewModel.playbackStateLiveData.value = player.playbackStateOf(viewModel.playbackStateLiveData.value)
        // Only this callback refreshes the playing flag. A single change can fire both state
        // callbacks, which writes the playback state twice.
        viewModel.playingLiveData.value = player.isPlaying
    }

    /**
     * Every PlaybackException goes to the same report, whatever its error code.
     */
    override fun onPlayerError(error: PlaybackException) {
        viewModel.reportWaitingRoomError()
    }
}
