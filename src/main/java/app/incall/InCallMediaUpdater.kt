/*
 * Applies a PlaybackState to the in-call views. Idle detaches the player and collapses the
 * secondary frame to zero height. Any other state attaches its player, if it has one, and sizes
 * the frame to the self-view dimensions. For non-Ready states with a name, it also starts a Glide
 * thumbnail load that reports back through MediaLoadListener.
 */
package app.incall

import android.net.Uri
import android.view.ViewGroup
import app.binding.InCallBinding
import com.bumptech.glide.Glide
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment

internal class InCallMediaUpdater(private val binding: InCallBinding, private val fragment: InCallFragment) {
    fun update(state: PlaybackState) {
        binding.run {
            if (state == PlaybackState.Idle) {
                playerView.player = null
                secondaryFrame.run {
                    val params = layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // A height of zero hides the frame while its layout keeps full width.
                    params.height = 0
                    layoutParams = params
                }
            } else {
                // A null player leaves whatever player was attached before.
                state.player?.let {
                    playerView.player = it
                }
                // The name is parsed as a URI and used as the thumbnail source.
                if (state.name.isNotEmpty() && state !is PlaybackState.Ready) {
                    Glide.with(fragment.requireContext())
                            .load(Uri.parse(state.name))
                            .placeholder(R.drawable.btn_play_pause_state)
                            .addListener(MediaLoadListener(connectivityItem, fragment))
                            .into(connectivityItem.thumbnail)
                }
                secondaryFrame.run {
                    val params = layoutParams
                    params.width = fragment.resources.getDimensionPixelSize(R.dimen.waiting_room_self_view_width)
                    params.height = fragment.resources.getDimensionPixelSize(R.dimen.waiting_room_self_view_height)
                    layoutParams = params
                }
            }
        }
    }
}
