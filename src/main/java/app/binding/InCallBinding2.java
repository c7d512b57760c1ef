/*
 * Binds an InCallViewModel to the in-call screen's views through a dirty-bit scheme. Each
 * observable the model exposes gets a local field id from 0 to 14 and the bit 1 << id, which
 * onFieldChange sets when that observable changes. setViewModel sets 0x8000 and invalidateAll sets
 * 0x10000, and each then requests a rebind. executeBindings takes and clears the bits under the
 * lock, reads only the sources whose bits are set, and adds derived bits above 0x10000 to pick
 * branches of boolean expressions. It then writes only the views whose masks match. The included
 * playback-control binding shares the model, the lifecycle owner and the pending state.
 */
package app.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.adapters.ViewBindingAdapters;
import pelrator.CCMessage;
import app.incall.InCallViewModel;
import app.incall.PlaybackState;
import app.popup.PopupItem;
import statusitems.StatusItem;
import app.utils.UiText;
import app.mibevo.CaptionBackground;
import app.mibevo.CaptionTextSize;
import app.mibevo.SessionState;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.GestureBlockingLayout;
import com.mibevo.neomobile.ui.conference.in_call.GestureTrackingLayout;
import com.mibevo.neomobile.ui.conference.in_call.closed_captioning.MibevoCCTextView;
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout;
import com.mibevo.neomobile.ui.conference.in_call.status_bar.StatusBarLayout;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

@SuppressWarnings("unchecked")
public class InCallBinding2 extends InCallBinding  {

    /**
     * Describes the one include: bindings slot 15 holds the v_exo_playback_control_view binding,
     * placed under the view at index 0.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the connectivity, in_call and private_chat_notifications_container ids to bindings
     * slots 16, 17 and 18.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, guarded by synchronized(this); the starting all-ones value is replaced
     * by the constructor's invalidateAll before any bind.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        String[] layouts = new String[]{"v_exo_playback_control_view"};
        int[] indexes = new int[]{15};
        int[] layoutIds = new int[]{R.layout.v_exo_playback_control_view};
        sIncludes.layouts[0] = layouts;
        sIncludes.indexes[0] = indexes;
        sIncludes.layoutIds[0] = layoutIds;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.connectivity, 16);
        sViewsWithIds.put(R.id.in_call, 17);
        sViewsWithIds.put(R.id.private_chat_notifications_container, 18);
    }

    public InCallBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns 19 views or bindings in slot order, and the private
        // constructor casts each one to its field's type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private InCallBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 sets the observer slot count, one per case 0 to 14 in onFieldChange; slot 15 is
        // the included binding stored as connectivityItem, while slot 16, the connectivity view,
        // goes into its own field.
        super(bindingComponent, root, 15, (StatusBarLayout)bindings[9], (FrameLayout)bindings[11], (AppCompatTextView)bindings[5], (ConnectivityView)bindings[16], (GestureTrackingLayout)bindings[0], (ConstraintLayout)bindings[17], (FrameLayout)bindings[14], (FrameLayout)bindings[13], (JumpBarLayout)bindings[10], (AppCompatTextView)bindings[8], (AppCompatTextView)bindings[6], (AppCompatTextView)bindings[7], (FrameLayout)bindings[12], (SelectableItemBinding)bindings[15], (FrameLayout)bindings[18], (GestureBlockingLayout)bindings[2], (MibevoCCTextView)bindings[3], (AppCompatTextView)bindings[4], (PlayerView)bindings[1]);
        // Resets each mapped view's tag to null once mapBindings has used it to find the view.
        super.statusBar.setTag((Object)null);
        super.overlayFrame.setTag((Object)null);
        super.headerText.setTag((Object)null);
        super.gestureTracking.setTag((Object)null);
        super.primaryFrame.setTag((Object)null);
        super.secondaryFrame.setTag((Object)null);
        super.jumpBar.setTag((Object)null);
        super.messageText.setTag((Object)null);
        super.infoText.setTag((Object)null);
        super.hintText.setTag((Object)null);
        super.bottomFrame.setTag((Object)null);
        // Registers the included binding as a child of this one so it is rebound and tracked along
        // with it.
        setContainedBinding(super.connectivityItem);
        super.gestureBlocking.setTag((Object)null);
        super.closedCaptions.setTag((Object)null);
        super.footerText.setTag((Object)null);
        super.playerView.setTag((Object)null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from that
        // view.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first full bind.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable InCallViewModel viewModel) {
        // Stores the model first, then sets 0x8000, which is in every view mask except
        // gestureTracking's, so the next pass rereads all sources from the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 32768L;
        }
        notifyPropertyChanged(35);
        // Schedules executeBindings rather than binding at once, so several changes can share one
        // pass.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes the pending bits and clears them in one locked step; a change that arrives during
        // the pass sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InCallViewModel viewModel = this.viewModel;
        // Stays null; it only serves as the fallback passed to safeUnbox when the audio LiveData
        // is null.
        Boolean speakerValue = null;
        boolean notHidden;
        boolean notMuted;
        boolean notBlocked;
        List<PopupItem> jumpBarItems;
        String text;
        boolean notPlaying;
        boolean noticeVisible;
        float textSize;
        Boolean ccEnabledValue;
        boolean muted;
        CharSequence titleText;
        List<StatusItem> statusItems;
        boolean multipleCalls;
        int captionTextColor;
        LiveData<Boolean> ccEnabledLiveData;
        boolean ccEnabled;
        int captionBackgroundColor;
        StateFlow<PlaybackState> playbackStateFlow;
        PlaybackState playbackState;
        boolean playbackActive;
        CharSequence subtitleText;
        List<CCMessage> messages;
        // 0x1ffbf covers bits 0 to 16 except bit 6, the included binding's bit; if none of them is
        // set, every derived value takes its default below.
        if ((0x1ffbfL & dirtyFlags) != 0L) {
            // 0x18001 means cc-enabled changed, the model was replaced, or everything was
            // invalidated.
            if ((dirtyFlags & 0x18001L) != 0L) {
                if (viewModel != null) {
                    ccEnabledLiveData = viewModel.getCcEnabledLiveData();
                } else {
                    ccEnabledLiveData = null;
                }
                // Points observer slot 0 at the current LiveData, dropping any earlier one when
                // the model changes; passing null clears the slot.
                updateLiveDataRegistration(0, ccEnabledLiveData);
                if (ccEnabledLiveData != null) {
                    ccEnabledValue = ccEnabledLiveData.getValue();
                } else {
                    ccEnabledValue = null;
                }
                // safeUnbox turns a missing value into false, which hides the four caption frames.
                ccEnabled = ViewDataBinding.safeUnbox(ccEnabledValue);
            } else {
                ccEnabled = false;
                ccEnabledLiveData = null;
                ccEnabledValue = null;
            }
            // Status and jump-bar items are plain lists, not observables, so they refresh only
            // when the model is replaced or all is invalidated.
            if ((dirtyFlags & 0x18000L) != 0L && viewModel != null) {
                statusItems = viewModel.getStatusItems();
                jumpBarItems = viewModel.getJumpBarItems();
            } else {
                jumpBarItems = null;
                statusItems = null;
            }
            // 0x1c00a joins call state 0x2 with talk-back 0x8 and playback 0x4000, because all
            // three feed the visibility of infoText and hintText.
            long callStateFlags = dirtyFlags & 0x1c00aL;
            if (callStateFlags != 0L) {
                LiveData<InCallViewModel.CallStateTitle> callStateLiveData;
                if (viewModel != null) {
                    callStateLiveData = viewModel.getCallStateTitleLiveData();
                } else {
                    callStateLiveData = null;
                }
                updateLiveDataRegistration(1, callStateLiveData);
                InCallViewModel.CallStateTitle callState;
                if (callStateLiveData != null) {
                    callState = callStateLiveData.getValue();
                } else {
                    callState = null;
                }
                // Texts are resolved only under 0x18002, so a change to talk-back or playback
                // alone leaves them null; setText below runs only under that same mask.
                if ((dirtyFlags & 0x18002L) != 0L) {
                    UiText title;
                    UiText subtitle;
                    if (callState != null) {
                        title = callState.getTitle();
                        subtitle = callState.getSubtitle();
                    } else {
                        subtitle = null;
                        title = null;
                    }
                    // UiText.resolve needs a Context, which comes from the root view.
                    titleText = title != null ? title.resolve(getRoot().getContext()) : null;
                    if (subtitle != null) {
                        subtitleText = subtitle.resolve(getRoot().getContext());
                    } else {
                        subtitleText = null;
                    }
                } else {
                    subtitleText = null;
                    titleText = null;
                }
                // Picks the branch of labelsVisible = multipleCalls || labelsFlag: 0x4000000 when
                // multiple calls already decide it, 0x2000000 when the talk-back flag must be
                // read.
                multipleCalls = callState == InCallViewModel.CallStateTitle.Multiple;
                if (callStateFlags != 0L) {
                    dirtyFlags |= multipleCalls ? 67108864L : 33554432L;
                }
            } else {
                subtitleText = null;
                titleText = null;
                multipleCalls = false;
            }
            if ((dirtyFlags & 0x18004L) != 0L) {
                StateFlow<Boolean> statsVisibleFlow;
                if (viewModel != null) {
                    statsVisibleFlow = viewModel.getStatsVisibleFlow();
                } else {
                    statsVisibleFlow = null;
                }
                // Slot 2 observes a StateFlow; the Ktx helper collects it through the lifecycle
                // owner and sets 0x4 on each new value.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, statsVisibleFlow);
                // The statistics text shows only while the statistics are turned on.
                notBlocked = ViewDataBinding.safeUnbox(statsVisibleFlow != null ? statsVisibleFlow.getValue() : null);
            } else {
                notBlocked = false;
            }
            if ((dirtyFlags & 0x18020L) != 0L) {
                LiveData<String> textFlow;
                if (viewModel != null) {
                    textFlow = viewModel.getStatsTextLiveData();
                } else {
                    textFlow = null;
                }
                // With no model or no value the text is null, which clears messageText.
                updateLiveDataRegistration(5, textFlow);
                if (textFlow != null) {
                    text = textFlow.getValue();
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
            if ((dirtyFlags & 0x18080L) != 0L) {
                LiveData<List<CCMessage>> messagesLiveData;
                if (viewModel != null) {
                    messagesLiveData = viewModel.getMessagesLiveData();
                } else {
                    messagesLiveData = null;
                }
                // A null list is passed straight on to closedCaptions.setMessages.
                updateLiveDataRegistration(7, messagesLiveData);
                if (messagesLiveData != null) {
                    messages = messagesLiveData.getValue();
                } else {
                    messages = null;
                }
            } else {
                messages = null;
            }
            if ((dirtyFlags & 0x18100L) != 0L) {
                LiveData<Boolean> flagLiveData;
                if (viewModel != null) {
                    flagLiveData = viewModel.getUnmuted();
                } else {
                    flagLiveData = null;
                }
                updateLiveDataRegistration(8, flagLiveData);
                // Inverted like notBlocked: a null flag makes footerText visible.
                noticeVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(flagLiveData != null ? flagLiveData.getValue() : null));
            } else {
                noticeVisible = false;
            }
            if ((dirtyFlags & 0x18200L) != 0L) {
                LiveData<CaptionBackground> captionBackgroundLiveData;
                if (viewModel != null) {
                    captionBackgroundLiveData = viewModel.getCaptionBackgroundLiveData();
                } else {
                    captionBackgroundLiveData = null;
                }
                // Both colors resolve against the root's Context; with no background value both
                // stay 0, the transparent color int, so the caption background and text are drawn
                // transparent.
                updateLiveDataRegistration(9, captionBackgroundLiveData);
                CaptionBackground captionBackground;
                if (captionBackgroundLiveData != null) {
                    captionBackground = captionBackgroundLiveData.getValue();
                } else {
                    captionBackground = null;
                }
                if (captionBackground != null) {
                    captionTextColor = captionBackground.getTextColor(getRoot().getContext());
                    captionBackgroundColor = captionBackground.getBackgroundColor(getRoot().getContext());
                } else {
                    captionBackgroundColor = 0;
                    captionTextColor = 0;
                }
            } else {
                captionBackgroundColor = 0;
                captionTextColor = 0;
            }
            if ((dirtyFlags & 0x18400L) != 0L) {
                LiveData<SessionState> sessionStateLiveData;
                if (viewModel != null) {
                    sessionStateLiveData = viewModel.getSessionState();
                } else {
                    sessionStateLiveData = null;
                }
                updateLiveDataRegistration(10, sessionStateLiveData);
                // A null session state is not Broadcasting, so headerText shows.
                notPlaying = !((sessionStateLiveData != null ? sessionStateLiveData.getValue() : null) instanceof SessionState.Broadcasting);
            } else {
                notPlaying = false;
            }
            if ((dirtyFlags & 0x18800L) != 0L) {
                LiveData<CaptionTextSize> captionTextSizeLiveData;
                if (viewModel != null) {
                    captionTextSizeLiveData = viewModel.getCaptionTextSizeLiveData();
                } else {
                    captionTextSizeLiveData = null;
                }
                // With no size value textSize stays 0.0F, and closedCaptions.setTextSize is still
                // called with it.
                updateLiveDataRegistration(11, captionTextSizeLiveData);
                CaptionTextSize captionTextSize;
                if (captionTextSizeLiveData != null) {
                    captionTextSize = captionTextSizeLiveData.getValue();
                } else {
                    captionTextSize = null;
                }
                if (captionTextSize != null) {
                    textSize = captionTextSize.getTextSize(getRoot().getContext());
                } else {
                    textSize = 0.0F;
                }
            } else {
                textSize = 0.0F;
            }
            // 0x19001 joins cc-enabled 0x1 with ready-to-capture 0x1000, because captionsVisible =
            // notHidden || ccEnabled.
            long hiddenFlags = dirtyFlags & 0x19001L;
            if (hiddenFlags != 0L) {
                LiveData<Boolean> hiddenLiveData;
                if (viewModel != null) {
                    hiddenLiveData = viewModel.getReadyToCaptureLiveData();
                } else {
                    hiddenLiveData = null;
                }
                updateLiveDataRegistration(12, hiddenLiveData);
                // notHidden is true while ready-to-capture is false or missing.
                notHidden = !ViewDataBinding.safeUnbox(hiddenLiveData != null ? hiddenLiveData.getValue() : null);
                if (hiddenFlags != 0L) {
                    // 0x400000 means notHidden alone makes the captions visible; 0x200000 means
                    // ccEnabled must be read as well.
                    if (notHidden) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            } else {
                notHidden = false;
            }
            // 0x1a008 joins muted 0x2000 with talk-back 0x8, because jumpBarVisible = notMuted ||
            // labelsFlag.
            long mutedFlags = dirtyFlags & 0x1a008L;
            if (mutedFlags != 0L) {
                LiveData<Boolean> mutedLiveData;
                if (viewModel != null) {
                    mutedLiveData = viewModel.getMutedLiveData();
                } else {
                    mutedLiveData = null;
                }
                updateLiveDataRegistration(13, mutedLiveData);
                muted = ViewDataBinding.safeUnbox(mutedLiveData != null ? mutedLiveData.getValue() : null);
                notMuted = !muted;
                if (mutedFlags != 0L) {
                    // 16777216 is 0x1000000, not muted, so the jump bar shows without the flag;
                    // 8388608 is 0x800000, muted, so labelsFlag must be read.
                    dirtyFlags |= notMuted ? 16777216L : 8388608L;
                }
            } else {
                muted = false;
                notMuted = false;
            }
            // 0x1c010 joins playback 0x4000 with audio 0x10, because gestureBlocking needs
            // playback active and audio enabled together.
            long playbackFlags = dirtyFlags & 0x1c010L;
            if (playbackFlags != 0L) {
                if (viewModel != null) {
                    playbackStateFlow = viewModel.getPlaybackStateLiveData();
                } else {
                    playbackStateFlow = null;
                }
                // Slot 14 is a StateFlow; a missing state counts as inactive.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 14, playbackStateFlow);
                if (playbackStateFlow != null) {
                    playbackState = playbackStateFlow.getValue();
                } else {
                    playbackState = null;
                }
                if (playbackState != null) {
                    playbackActive = playbackState.isActive();
                } else {
                    playbackActive = false;
                }
                if (playbackFlags != 0L) {
                    if (playbackActive) {
                        // 0x100000 asks for the audio value; 0x80000 lets gestureBlocking go
                        // inactive without reading it.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                playbackActive = false;
                playbackState = null;
                playbackStateFlow = null;
            }
        } else {
            // Reached when only 0x40, the included binding's bit, is set: every value takes its
            // default, no derived bit is added, and only executeBindingsOn at the end does work.
            text = null;
            subtitleText = null;
            titleText = null;
            jumpBarItems = null;
            messages = null;
            statusItems = null;
            playbackStateFlow = null;
            playbackState = null;
            ccEnabledValue = null;
            ccEnabledLiveData = null;
            captionBackgroundColor = 0;
            notBlocked = false;
            muted = false;
            notPlaying = false;
            captionTextColor = 0;
            multipleCalls = false;
            noticeVisible = false;
            textSize = 0.0F;
            ccEnabled = false;
            notHidden = false;
            notMuted = false;
            playbackActive = false;
        }
        // Second read of cc-enabled for captionsVisible. When only ready-to-capture changed, the
        // first block skipped this source and left ccEnabled false. Example: ready turns true with
        // captions on, so notHidden is false, 0x200000 is set, and ccEnabled reads true here,
        // keeping the captions visible.
        if ((dirtyFlags & 0x200000L) != 0L) {
            if (viewModel != null) {
                ccEnabledLiveData = viewModel.getCcEnabledLiveData();
            }
            updateLiveDataRegistration(0, ccEnabledLiveData);
            ccEnabled = ViewDataBinding.safeUnbox(ccEnabledLiveData != null ? ccEnabledLiveData.getValue() : ccEnabledValue);
        }
        boolean labelsFlag;
        // Talk-back is read only when a derived branch needs it: 0x2000000 when there are not
        // multiple calls, or 0x800000 when muted.
        if ((dirtyFlags & 0x2800000L) != 0L) {
            LiveData<Boolean> labelsVisibleLiveData;
            if (viewModel != null) {
                labelsVisibleLiveData = viewModel.getTalkBackEnabledLiveData();
            } else {
                labelsVisibleLiveData = null;
            }
            updateLiveDataRegistration(3, labelsVisibleLiveData);
            labelsFlag = ViewDataBinding.safeUnbox(labelsVisibleLiveData != null ? labelsVisibleLiveData.getValue() : null);
        } else {
            labelsFlag = false;
        }
        boolean captionsVisible;
        // captionsVisible = notHidden || ccEnabled; e.g. not ready with captions off gives true,
        // ready with captions off gives false.
        if ((dirtyFlags & 0x19001L) != 0L) {
            if (notHidden) {
                captionsVisible = true;
            } else {
                captionsVisible = ccEnabled;
            }
        } else {
            captionsVisible = false;
        }
        boolean labelsVisible;
        boolean jumpBarVisible;
        // Outside the muted mask, jumpBarVisible defaults to false; labelsVisible takes labelsFlag
        // either way, and the call-state step may override it.
        if ((dirtyFlags & 0x1a008L) != 0L) {
            labelsVisible = labelsFlag;
            jumpBarVisible = notMuted ? true : labelsFlag;
        } else {
            labelsVisible = labelsFlag;
            jumpBarVisible = false;
        }
        // Sets labelsVisible to multipleCalls || labelsFlag, and its result picks the next derived
        // bit: 0x40000 when true, 0x20000 when playbackActive must also be checked.
        long callStateFlags = dirtyFlags & 0x1c00aL;
        if (callStateFlags != 0L) {
            if (multipleCalls) {
                labelsVisible = true;
            }
            if (callStateFlags != 0L) {
                if (labelsVisible) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            labelsVisible = false;
        }
        // Reads playback a second time for labelsShown = labelsVisible || playbackActive; it
        // covers a pass where only call state or talk-back changed and the first playback read was
        // skipped.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (viewModel != null) {
                playbackStateFlow = viewModel.getPlaybackStateLiveData();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 14, playbackStateFlow);
            if (playbackStateFlow != null) {
                playbackState = playbackStateFlow.getValue();
            }
            if (playbackState != null) {
                playbackActive = playbackState.isActive();
            }
            // Adds the audio bit only when a playback-related bit is also set, so a pure
            // call-state change leaves gestureBlocking untouched.
            if ((dirtyFlags & 0x1c010L) != 0L) {
                if (playbackActive) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }
        boolean labelsChanged = (dirtyFlags & 0x1c00aL) != 0L;
        // Example: one call, talk-back off and playback active give labelsVisible false, 0x20000
        // and playbackActive true, so infoText and hintText show.
        boolean labelsShown = labelsChanged ? (labelsVisible ? true : playbackActive) : false;
        boolean speakerOn;
        // Slot 4 is read only while playback is active (0x100000); otherwise speakerOn stays
        // false.
        if ((dirtyFlags & 0x100000L) != 0L) {
            LiveData<Boolean> speakerLiveData;
            if (viewModel != null) {
                speakerLiveData = viewModel.getAudioEnabledLiveData();
            } else {
                speakerLiveData = null;
            }
            updateLiveDataRegistration(4, speakerLiveData);
            speakerOn = ViewDataBinding.safeUnbox(speakerLiveData != null ? speakerLiveData.getValue() : speakerValue);
        } else {
            speakerOn = false;
        }
        boolean playbackChanged = (dirtyFlags & 0x1c010L) != 0L;
        // speakerOn = playbackActive and the speaker value. gestureBlocking is active only
        // while both hold.
        if (!playbackChanged || !playbackActive) {
            speakerOn = false;
        }
        // 0x1a000 covers muted, the model and invalidate; the status bar gets the raw muted value,
        // not notMuted.
        if ((dirtyFlags & 0x1a000L) != 0L) {
            statusBar.setCompoundVisibility(muted);
        }
        // Applies the plain lists and hands the same model to the included binding.
        if ((dirtyFlags & 0x18000L) != 0L) {
            statusBar.setItems(statusItems);
            jumpBar.setItems(jumpBarItems);
            connectivityItem.setViewModel(viewModel);
        }
        // All four frames follow ccEnabled together.
        if ((dirtyFlags & 0x18001L) != 0L) {
            ViewBindingAdapters.setVisible(overlayFrame, ccEnabled);
            ViewBindingAdapters.setVisible(primaryFrame, ccEnabled);
            ViewBindingAdapters.setVisible(secondaryFrame, ccEnabled);
            ViewBindingAdapters.setVisible(bottomFrame, ccEnabled);
        }
        if ((dirtyFlags & 0x18400L) != 0L) {
            ViewBindingAdapters.setVisible(headerText, notPlaying);
        }
        // 0x10000 comes only from invalidateAll, so gestureTracking is enabled on a full
        // invalidate and not on a model change.
        if ((0x10000L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setEnabledFlag(gestureTracking, true);
        }
        if ((dirtyFlags & 0x1a008L) != 0L) {
            ViewBindingAdapters.setVisible(jumpBar, jumpBarVisible);
        }
        if ((0x18020L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(messageText, text);
        }
        if ((0x18004L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setVisible(messageText, notBlocked);
        }
        // Title and subtitle go to infoText and hintText; their visibility is set separately from
        // labelsShown.
        if ((0x18002L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(infoText, titleText);
            TextViewBindingAdapter.setText(hintText, subtitleText);
        }
        if (labelsChanged) {
            ViewBindingAdapters.setVisible(infoText, labelsShown);
            ViewBindingAdapters.setVisible(hintText, labelsShown);
        }
        // 0x1c000 is playback, the model or invalidate; the included root and the player both
        // follow playbackActive.
        if ((0x1c000L & dirtyFlags) != 0L) {
            ViewBindingAdapters.setShown(connectivityItem.getRoot(), playbackActive);
            ViewBindingAdapters.setShown(playerView, playbackActive);
        }
        if (playbackChanged) {
            ViewBindingAdapters.setActive(gestureBlocking, speakerOn);
        }
        // A new ColorDrawable is created on each background change.
        if ((dirtyFlags & 0x18200L) != 0L) {
            closedCaptions.setBackground(new ColorDrawable(captionBackgroundColor));
            closedCaptions.setTextColor(captionTextColor);
        }
        if ((0x18080L & dirtyFlags) != 0L) {
            closedCaptions.setMessages(messages);
        }
        if ((dirtyFlags & 0x18800L) != 0L) {
            closedCaptions.setTextSize(textSize);
        }
        if ((dirtyFlags & 0x19001L) != 0L) {
            ViewBindingAdapters.setVisible(closedCaptions, captionsVisible);
        }
        if ((dirtyFlags & 0x18100L) != 0L) {
            ViewBindingAdapters.setVisible(footerText, noticeVisible);
        }
        // Runs the included binding's pending work at the end of this pass, after it has received
        // the model above.
        executeBindingsOn(connectivityItem);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means own bits are set, checked under the lock, or the included binding has work
        // of its own.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (super.connectivityItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x10000 rather than ORing it in; that bit is in every view mask and is the
            // only one that enables gestureTracking.
            this.mDirtyFlags = 65536L;
        }
        // Also invalidates the included binding, so it rebinds fully too.
        super.connectivityItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Maps local field id n to dirty bit 1 << n, e.g. slot 13, muted, to 8192. fieldId 0 is
        // the whole-value change that LiveData and StateFlow observers report; any other id, or an
        // unknown slot, returns false and marks nothing. Returning true lets the base class
        // schedule the rebind.
        boolean changed = true;
        switch (localFieldId) {
            case 0: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 1: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 2: {
                StateFlow flow = (StateFlow) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 3: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 4: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 5: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 6: {
                // Bit 0x40 is outside every view mask, so a change in the included binding alters
                // no view here and only leads to executeBindingsOn.
                SelectableItemBinding binding = (SelectableItemBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 7: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 8: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 256L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 9: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 512L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 10: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1024L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 11: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 12: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4096L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 13: {
                LiveData liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8192L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            case 14: {
                StateFlow flow = (StateFlow) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16384L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the included binding's observers follow the same lifecycle as this
        // one's.
        super.setLifecycleOwner(lifecycleOwner);
        super.connectivityItem.setLifecycleOwner(lifecycleOwner);
    }
}
