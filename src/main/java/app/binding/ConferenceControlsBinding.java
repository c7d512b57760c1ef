/*
 * Drives the in-call playback thumbnail, check box, icon, badge and progress bar from an
 * InCallViewModel, and turns a tap on the thumbnail into play or pause on the current ExoPlayer.
 * Three sources are observed: the muted and playing LiveData under local ids 0 and 1, and the
 * playback-state StateFlow under id 2. Each source sets its own dirty bit through onFieldChange.
 * executeBindings reads the sources whose bits are set and adds derived bits from 32 upward to
 * remember which branch each boolean took. It then tests those derived bits to decide which values
 * it still needs and which views to touch.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.incall.InCallViewModel;
import app.incall.PlaybackState;
import app.listeners.FadeCheckListener;
import app.listeners.ViewClickListener;

import kotlinx.coroutines.flow.StateFlow;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Binds the in-call playback controls (thumbnail play/pause toggle, check box, icon, badge,
 * progress bar) to InCallViewModel's playingLiveData, mutedLiveData (controls hidden) and playbackState.
 */
public class ConferenceControlsBinding extends SelectableItemBinding implements ViewClickListener.ClickHandler, FadeCheckListener.FadeHost {
    /**
     * The guideline is the one view with an id and no binding expression, so it takes slot 6 of
     * the mapped array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline, 6);
    }

    public final View.OnClickListener onPlayClickListener;
    /**
     * Created once with id 2 and this binding as its host, and attached to the check box during a
     * full rebind.
     */
    public final CompoundButton.OnCheckedChangeListener onCheckedListener;
    // Dirty bits: 1 isBlocked, 2 isPlaying, 4 playback state, 8 view model, 16 full rebind.
    public long dirtyFlags = -1L;

    /**
     * The 7-slot array holds everything from the root container at 0 to the guideline at 6.
     */
    public ConferenceControlsBinding(DataBindingComponent component, View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(
                        component,
                        view,
                        7,
                        null,
                        sViewsWithIds)
        );
    }

    private ConferenceControlsBinding(DataBindingComponent component, View view, Object[] objArr) {
        // The 3 is the count of observable local fields: muted, playing and playback state.
        super(
                component,
                view,
                3,
                (AppCompatImageView) objArr[1],
                (ConstraintLayout) objArr[0],
                (AppCompatImageView) objArr[2],
                (ImageView) objArr[3],
                (AppCompatCheckBox) objArr[4],
                (Guideline) objArr[6],
                (ProgressBar) objArr[5]);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.badge.setTag(null);
        this.thumbnail.setTag(null);
        this.checkBox.setTag(null);
        this.progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Each listener carries an id so that the host can tell which view fired; the thumbnail's
        // click comes back to onViewClick.
        this.onPlayClickListener = new ViewClickListener(this, 1);
        this.onCheckedListener = new FadeCheckListener(this, 2);
        synchronized (this) {
            // Bit 16 alone triggers every branch, since masks 31, 26, 29 and 28 all contain it.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(InCallViewModel inCallViewModel) {
        this.viewModel = inCallViewModel;
        synchronized (this) {
            // Bit 8 is in masks 26, 29 and 28, so a new view model causes playing, playback state
            // and name to be re-read and their observers to be re-registered.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int i, View view) {
        InCallViewModel inCallViewModel = this.viewModel;
        if (inCallViewModel != null) {
            // Reads the flow's current value at tap time rather than a value cached by the
            // binding, so the toggle acts on the player attached right now.
            StateFlow<PlaybackState> stateFlow = inCallViewModel.getPlaybackStateLiveData();
            if (stateFlow != null) {
                PlaybackState value = stateFlow.getValue();
                if (value != null) {
                    SimpleExoPlayer player = value.getPlayer();
                    Boolean bool = null;
                    if (player != null) {
                        bool = player.isPlaying();
                    }
                    // A true isPlaying passes false to setPlayWhenReady and a false one passes true. A null
                    // result, as when no player is attached, leaves playback untouched.
                    if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                        SimpleExoPlayer player2 = value.getPlayer();
                        if (player2 != null) {
                            player2.setPlayWhenReady(false);
                        }
                    } else {
                        if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
                            SimpleExoPlayer player3 = value.getPlayer();
                            if (player3 != null) {
                                player3.setPlayWhenReady(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        InCallViewModel inCallViewModel = this.viewModel;
        boolean badgeVisible = true;
        boolean playing;
        String contentDescription;
        PlaybackState value;
        boolean loading;
        boolean nameEmpty;
        boolean nameNotEmpty;
        // Mask 31 covers every input bit; when none is set, every derived value falls back to
        // false or null below.
        if ((j & 31) != 0) {
            // 26 is bits 2, 8 and 16, so the playing flag and its content description are
            // refreshed when the playing LiveData, the view model or everything changed; a null
            // LiveData or null value unboxes to false, which selects the play description.
            long j2 = j & 26;
            if (j2 != 0) {
                LiveData liveData;
                if (inCallViewModel != null) {
                    liveData = inCallViewModel.getPlayingLiveData();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(1, liveData);
                playing = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (j2 != 0) {
                    j |= playing ? 256L : 128L;
                }
                contentDescription = this.thumbnail.getResources().getString(playing ? R.string.CONFERENCE_WRMC__contentdesc_pause : R.string.CONFERENCE_WRMC__contentdesc_play);
            } else {
                contentDescription = null;
                playing = false;
            }
            // 29 is bits 1, 4, 8 and 16, so a change in the muted LiveData also re-reads the
            // playback state, because loading decides whether muted matters.
            long j3 = j & 29;
            if (j3 != 0) {
                StateFlow<PlaybackState> stateFlow;
                if (inCallViewModel != null) {
                    stateFlow = inCallViewModel.getPlaybackStateLiveData();
                } else {
                    stateFlow = null;
                }
                // Registering the StateFlow under id 2 makes its emissions reach onFieldChange,
                // which sets bit 4.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, stateFlow);
                if (stateFlow != null) {
                    value = stateFlow.getValue();
                } else {
                    value = null;
                }
                if (value != null) {
                    loading = value instanceof PlaybackState.Loading;
                } else {
                    loading = false;
                }
                if (j3 != 0) {
                    // Bit 64 marks Loading and bit 32 marks any other state; bit 32 is what later
                    // causes the muted LiveData to be read.
                    j |= loading ? 64L : 32L;
                }
                // 28 is bits 4, 8 and 16; the name is examined when the playback state, the view
                // model or everything changed, so a muted change alone leaves the icon and badge
                // as they are.
                long j4 = j & 28;
                if (j4 != 0) {
                    String name;
                    if (value != null) {
                        name = value.getName();
                    } else {
                        name = null;
                    }
                    // A null name counts as not empty, so with no playback state nameNotEmpty ends
                    // up true.
                    if (name != null) {
                        nameEmpty = name.isEmpty();
                    } else {
                        nameEmpty = false;
                    }
                    if (j4 != 0) {
                        // Bit 512 marks a non-empty name and bit 2048 an empty one, which tells
                        // the next step where ready will be used.
                        j |= nameEmpty ? 1024L : 512L;
                    }
                    nameNotEmpty = !nameEmpty;
                    if ((j & 28) != 0) {
                        j |= nameNotEmpty ? 4096L : 2048L;
                    }
                } else {
                    nameNotEmpty = false;
                    nameEmpty = false;
                }
            } else {
                nameNotEmpty = false;
                value = null;
                loading = false;
                nameEmpty = false;
            }
        } else {
            contentDescription = null;
            playing = false;
            nameNotEmpty = false;
            value = null;
            loading = false;
            nameEmpty = false;
        }
        boolean ready;
        // 2560 is bits 512 and 2048, one of which is set whenever the name was examined; ready
        // then feeds the icon for a non-empty name and the badge for an empty one, and a null
        // state gives false.
        if ((j & 2560) != 0 && value != null) {
            ready = value instanceof PlaybackState.Ready;
        } else {
            ready = false;
        }
        boolean iconVisible;
        boolean controlsVisible;
        // Bit 32 is set when the state was read and was not Loading; in that case the controls
        // show when the muted value is not true, with a null value counting as not muted.
        if ((j & 32) != 0) {
            LiveData liveData2;
            if (inCallViewModel != null) {
                liveData2 = inCallViewModel.getMutedLiveData();
            } else {
                liveData2 = null;
            }
            iconVisible = false;
            updateLiveDataRegistration(0, liveData2);
            controlsVisible = !ViewDataBinding.safeUnbox(liveData2 != null ? (Boolean) liveData2.getValue() : null);
        } else {
            iconVisible = false;
            controlsVisible = false;
        }
        long j6 = j & 29;
        if (j6 != 0) {
            // Loading shows the thumbnail and check box regardless of muted; for example, a
            // Loading state with muted true still shows both.
            if (loading) {
                controlsVisible = true;
            }
        } else {
            controlsVisible = false;
        }
        long j7 = j & 28;
        if (j7 != 0) {
            // With a Loading state named "", the icon and progress bar show and the badge follows
            // ready, which is false for Loading; with a non-empty name, the icon and progress bar
            // follow ready and the badge keeps its initial true.
            if (nameEmpty) {
                iconVisible = true;
            } else {
                iconVisible = ready;
            }
            if (!nameNotEmpty) {
                badgeVisible = ready;
            }
        } else {
            badgeVisible = false;
        }
        if (j7 != 0) {
            ViewBindingAdapters.setVisible(this.icon, iconVisible);
            ViewBindingAdapters.setVisible(this.badge, badgeVisible);
            // The progress bar takes the same visibility value as the icon.
            ViewBindingAdapters.setVisible(this.progressBar, iconVisible);
        }
        if ((j & 26) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.thumbnail.setContentDescription(contentDescription);
            }
            // The thumbnail is selected while playing is true.
            ViewBindingAdapters.setSelected(this.thumbnail, playing);
        }
        if ((j & 16) != 0) {
            this.thumbnail.setOnClickListener(this.onPlayClickListener);
            // Listeners are attached on a full rebind (bit 16), which the constructor and
            // invalidateAll request.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.onCheckedListener, null);
        }
        // Mask 29 also guards the controls' visibility, so a muted change reaches the thumbnail
        // and check box through bit 1.
        if (j6 != 0) {
            ViewBindingAdapters.setVisible(this.thumbnail, controlsVisible);
            ViewBindingAdapters.setVisible(this.checkBox, controlsVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to the full-rebind bit alone, because bit 16 already re-runs every branch.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = false;
        // Local ids match the registrations in executeBindings: 0 is the muted LiveData (bit 1), 1
        // the playing LiveData (bit 2) and 2 the playback StateFlow (bit 4); a value change
        // (fieldId 0) marks the bit and returns true.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                StateFlow stateFlow = (StateFlow) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                        z = true;
                    }
                }
                return z;
            }
            LiveData isPlaying = (LiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    z = true;
                }
            }
            return z;
        }
        LiveData isBlocked = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                z = true;
            }
        }
        return z;
    }
}
