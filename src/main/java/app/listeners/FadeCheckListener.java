/*
 * Mutes or unmutes the in-call media player when a compound button changes. The host is cast to
 * the conference controls binding, the player is read from the current value of its view model's
 * playback state flow, and the player's volume is set from the checked flag. The host must be that
 * binding, or the cast throws.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.incall.InCallViewModel;
import app.incall.PlaybackState;


import app.binding.ConferenceControlsBinding;

import kotlinx.coroutines.flow.StateFlow;

public final class FadeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FadeHost host;

    public interface FadeHost {
    }

    /**
     * The int argument is neither stored nor used.
     */
    public FadeCheckListener(FadeHost host, int i) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConferenceControlsBinding binding = (ConferenceControlsBinding) this.host;
        InCallViewModel viewModel = binding.getViewModel();
        SimpleExoPlayer player = null;
        // A null view model, state or player at any step makes the change a no-op.
        if (viewModel != null) {
            StateFlow<PlaybackState> playbackState = viewModel.getPlaybackStateLiveData();
            if (playbackState != null) {
                PlaybackState value = playbackState.getValue();
                if (value != null) {
                    player = value.getPlayer();
                }
                if (player != null) {
                    // Checked mutes the player; the player clamps the volume to [0, 1]
                    player.setVolume(isChecked ? 0.0f : 1.0f);
                }
            }
        }
    }
}
