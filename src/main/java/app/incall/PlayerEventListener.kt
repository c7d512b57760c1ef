package app.incall

import com.google.android.exoplayer2.PlaybackException
import g4.r0_2
import g4.z0
import playback.playbackStateOf

/**
 * Listens for updates made to [player] and synchronize the new state back to [viewModel.playbackStateLiveData].
 */
class PlayerEventListener(
    private val viewModel: InCallViewModel,
    private val player: z0
) : r0_2.e_2 {
    /**
     * The state argument is ignored; both callbacks re-read player, so each publishes the same
     * kind of value.
     */
    override fun i(state: Int) {
        viewModel.playbackStateLiveData.value = player.playbackStateOf()
    }

    override fun t(playWhenReady: Boolean, state: Int) {
        viewModel.playbackStateLiveData.value = player.playbackStateOf()
    }

    override fun g(error: PlaybackException) {
        viewModel.reportWaitingRoomError()
    }
}
