/*
 * Handles Glide callbacks for the thumbnail load started by InCallMediaUpdater. Both outcomes hide
 * the item's progress bar. A failure also shows the icon and resets a still-Loading playback state
 * to Idle, which collapses the frame on the next update. Returning false lets Glide go on with its
 * normal handling, placing the result or error drawable into the target.
 */
package app.incall

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import app.binding.SelectableItemBinding
import app.logging.Logger2
import app.utils.LogLevel2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment

internal class MediaLoadListener(
        private val controlBinding: SelectableItemBinding,
        private val fragment: InCallFragment
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        controlBinding.run {
            progressBar.isVisible = false
            icon.isVisible = true
        }
        // A failed picture drops the state back to idle
        fragment.viewModel.run {
            Logger2.log(this, LogLevel2.Debug, "onWaitingRoomPictureError")
            // Only a Loading (picture) state is reset, so a state that changed during the load is kept.
            if (playbackStateLiveData.value is PlaybackState.Loading) {
                playbackStateLiveData.value = PlaybackState.Idle
            }
        }
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Success only hides the spinner and leaves the icon's visibility as it was.
        controlBinding.progressBar.isVisible = false
        return false
    }
}
