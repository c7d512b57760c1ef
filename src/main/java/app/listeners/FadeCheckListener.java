package app.listeners;

import android.widget.CompoundButton;

import g4.z0;

import i4.f_2;

import java.util.Iterator;

import app.incall.InCallViewModel;
import app.incall.PlaybackState;


import app.binding.ConferenceControlsBinding;

import z5.d0_2;
import kotlinx.coroutines.flow.StateFlow;

public final class FadeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FadeHost host;

    public interface FadeHost {
    }

    public FadeCheckListener(FadeHost host, int i) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The host is cast to ConferenceControlsBinding, so any other FadeHost implementation
        // throws ClassCastException on the first check change.
        ConferenceControlsBinding _this = (ConferenceControlsBinding) this.host;
        InCallViewModel viewModel = _this.viewModel;
        z0 player = null;
        // A null view model, state holder, state or player at any step makes the change a no-op.
        if (viewModel != null) {
            StateFlow<PlaybackState> playbackState = viewModel.playbackState;
            if (playbackState != null) {
                PlaybackState value = playbackState.getValue();
                if (value != null) {
                    player = value.player;
                }
                if (player != null) {
                    // Checked mutes the player; the volume is clamped to [0, 1] and passed on to renderers and listeners
                    float f = isChecked ? 0.0f : 1.0f;
                    player.n0();
                    float g = d0_2.g(f, 0.0f, 1.0f);
                    // Nothing below runs unless the clamped value differs from player.E, so
                    // re-sending the same checked state notifies no one.
                    if (player.E != g) {
                        player.E = g;
                        player.i0(1, 2, player.n.g * g);
                        player.l.h(g);
                        Iterator<f_2> it = player.h.iterator();
                        while (it.hasNext()) {
                            it.next().h(g);
                        }
                    }
                }
            }
        }
    }
}
