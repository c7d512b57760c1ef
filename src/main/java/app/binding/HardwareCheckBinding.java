/*
 * Binds a hardware check screen to a MicTestViewModel: a record or play label with its icon, tint
 * and text, a sound level meter, a yes or no answer group, a status message in titleView and a
 * continue button. Five LiveData fields each own a local slot and a dirty bit. executeBindings
 * takes and clears those bits, re-reads only the changed fields and writes the views. Input flows
 * back the other way: checking an answer writes the test status directly, and clicks launch
 * coroutines in the view model's scope.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoSoundLevelView;

import app.text.UiTextBindingAdapters;
import app.listeners.RadioCheckListener;
import app.listeners.ViewClickListener;
import app.speakertest.MicTestNextCoroutine;
import app.speakertest.MicTestViewModel;
import app.speakertest.TestStatus;
import app.speakertest.ToggleMicRecordingCoroutine;
import app.util.CommonUtils;
import app.adapters.ViewBindingAdapters;
import dtmf.DtmfBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class HardwareCheckBinding extends HardwareCheckBinding5 implements RadioCheckListener.RadioCheckHandler, ViewClickListener.ClickHandler  {

    /**
     * Maps eight views found by resource id to slots 8 to 15 of the sixteen-slot array; slots 0 to
     * 7 are filled without an id key, and these are the views whose tags the constructor clears.
     */
    public static final SparseIntArray viewIdKeys;
    static {
        viewIdKeys = new SparseIntArray();
        viewIdKeys.put(com.mibevo.neomobile.R.id.title, 8);
        viewIdKeys.put(com.mibevo.neomobile.R.id.mic_indication, 9);
        viewIdKeys.put(com.mibevo.neomobile.R.id.answer_label, 10);
        viewIdKeys.put(com.mibevo.neomobile.R.id.answer_yes, 11);
        viewIdKeys.put(com.mibevo.neomobile.R.id.answer_no, 12);
        viewIdKeys.put(com.mibevo.neomobile.R.id.bottom_guide, 13);
        viewIdKeys.put(com.mibevo.neomobile.R.id.left_indicator, 14);
        viewIdKeys.put(com.mibevo.neomobile.R.id.right_indicator, 15);
    }

    /**
     * Holds the pending-change bits and is guarded by synchronized(this); the constructor replaces
     * this starting value with 0x40 before the first rebind.
     */
    public long dirtyFlags = -1L;

    public HardwareCheckBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 16, null, viewIdKeys));
    }

    private HardwareCheckBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The local field count of 5 matches the five LiveData slots in onFieldChange. The
        // positional casts decide which slot feeds which base-class view, and several arguments
        // share a type, so a swapped index would still compile.
        super(component, root, 5, (RadioGroup) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[10], (MaterialRadioButton) bindings[12], (MaterialRadioButton) bindings[11], (Guideline) bindings[13], (View) bindings[7], (View) bindings[14], (MibevoSoundLevelView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[1], (AppCompatButton) bindings[6], (View) bindings[15], (AppCompatTextView) bindings[8]);
        this.radioGroup.setTag(null);
        this.titleView.setTag(null);
        this.separatorView.setTag(null);
        this.soundLevelView.setTag(null);
        this.firstLabelView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.thirdLabelView.setTag(null);
        this.continueButton.setTag(null);
        // Tagging the root with this binding lets data binding find the existing binding for this
        // root.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        this.onOutputChecked = new RadioCheckListener(this, 2);
        this.onRetryClick = new ViewClickListener(this, 3);
        this.onPlayClick = new ViewClickListener(this, 1);
        synchronized (this) {
            // Since 0x40 is in every mask in executeBindings, the first pass reads all five fields
            // and attaches the listeners.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or any field change until executeBindings zeroes the field.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x40 alone is enough for a full rebind, because every mask in
            // executeBindings contains it.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        // Slots are 0 button state, 1 audio level, 2 test status, 3 mic enabled and 4 toggle
        // enabled, matching the updateLiveDataRegistration calls; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRecordingButtonState((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelAudioLevel((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelTestStatus((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelMicEnabled((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelToggleEnabled((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRecordingButtonState(LiveData ViewModelRecordingButtonState, int fieldId) {
        // Only field id 0, a change of the LiveData value, sets a bit; each handler below does the
        // same with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudioLevel(LiveData ViewModelAudioLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTestStatus(LiveData ViewModelTestStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMicEnabled(LiveData ViewModelMicEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToggleEnabled(LiveData ViewModelToggleEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MicTestViewModel ViewModel) {
        // The field is written outside the lock; executeBindings reads it once into a local, so
        // one pass uses a single view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every field mask, so swapping the view model re-reads and
            // re-registers all five LiveData, and null unregisters them.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and zeroing the bits under one lock means a change that arrives mid-pass
            // sets a new bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MicTestViewModel viewModel = this.viewModel;
        int tintColor;
        int labelRes;
        int soundLevel;
        String message;
        String levelLabel;
        boolean toggleEnabled;
        int iconRes;
        boolean notMalfunction;

        // The 0x7f mask spans the field bits plus 0x20 and 0x40; when none of them is set, every
        // value stays at zero, null or false.
        if ((dirtyFlags & 0x7fL) != 0) {
            long stateFlags = dirtyFlags & 0x61L;
            if (stateFlags != 0) {
                LiveData recordingButtonStateData;
                if (viewModel != null) {
                    recordingButtonStateData = viewModel.getButtonState();
                } else {
                    recordingButtonStateData = null;
                }
                // Re-registering moves the observer to the current view model's LiveData, and a
                // null argument removes it.
                updateLiveDataRegistration(0, recordingButtonStateData);
                MicTestViewModel.RecordingButtonState recordingButtonState;
                if (recordingButtonStateData != null) {
                    recordingButtonState = (MicTestViewModel.RecordingButtonState) recordingButtonStateData.getValue();
                } else {
                    recordingButtonState = null;
                }
                boolean playing;
                // A null state yields zero for the icon, label and tint, and counts as not
                // playing.
                if (recordingButtonState != null) {
                    iconRes = recordingButtonState.getIconRes();
                    playing = recordingButtonState instanceof MicTestViewModel.RecordingButtonState.PlayingState;
                    // The tint is resolved with a Context, which is taken from the root view.
                    tintColor = recordingButtonState.getTintColor(getRoot().getContext());
                    labelRes = recordingButtonState.getLabelRes();
                } else {
                    iconRes = 0;
                    labelRes = 0;
                    playing = false;
                    tintColor = 0;
                }
                if (stateFlags != 0) {
                    // The 0x100 or 0x80 bit is set only in the local copy and is not written back
                    // to the field.
                    dirtyFlags |= playing ? 0x100L : 0x80L;
                }
                // Example: a PlayingState labels firstLabelView with the output-level string; any
                // other state, or none, gives the input-level string.
                levelLabel = firstLabelView.getResources()
                        .getString(playing ? com.mibevo.neomobile.R.string.HARDWARE_CHECK__output_level
                        : com.mibevo.neomobile.R.string.HARDWARE_CHECK__input_level);
            } else {
                levelLabel = null;
                iconRes = 0;
                labelRes = 0;
                tintColor = 0;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Integer> audioLevelData;
                if (viewModel != null) {
                    audioLevelData = viewModel.getAudioLevel();
                } else {
                    audioLevelData = null;
                }
                updateLiveDataRegistration(1, audioLevelData);
                // safeUnbox turns a missing value into 0, so the meter shows zero until a level
                // arrives.
                soundLevel = ViewDataBinding.safeUnbox(audioLevelData != null ? audioLevelData.getValue() : null);
            } else {
                soundLevel = 0;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData testStatusData;
                if (viewModel != null) {
                    testStatusData = viewModel.getTestStatus();
                } else {
                    testStatusData = null;
                }
                updateLiveDataRegistration(2, testStatusData);
                // A missing model or status counts as not malfunctioning, so titleView stays
                // hidden unless the status is Malfunction.
                if ((testStatusData != null ? (TestStatus) testStatusData.getValue() : null) != TestStatus.Malfunction) {
                    notMalfunction = true;
                } else {
                    notMalfunction = false;
                }
            } else {
                notMalfunction = false;
            }
            long micFlags = dirtyFlags & 0x68L;
            if (micFlags != 0) {
                LiveData<Boolean> micEnabledData;
                if (viewModel != null) {
                    micEnabledData = viewModel.getMicEnabled();
                } else {
                    micEnabledData = null;
                }
                updateLiveDataRegistration(3, micEnabledData);
                // A missing mic flag unboxes to false, which selects the cannot-proceed message.
                boolean micEnabled = ViewDataBinding.safeUnbox(micEnabledData != null ? micEnabledData.getValue() : null);
                if (micFlags != 0) {
                    dirtyFlags |= micEnabled ? 0x400L : 0x200L;
                }
                Resources resources;
                int messageRes;
                // Example: an enabled mic with status Malfunction shows titleView with the
                // device-compromised message; a disabled mic shows the cannot-proceed message
                // instead. Both strings are read through titleView's resources.
                if (micEnabled) {
                    resources = titleView.getResources();
                    messageRes = com.mibevo.neomobile.R.string.HARDWARE_CHECK__device_compromised_message;
                } else {
                    resources = titleView.getResources();
                    messageRes = com.mibevo.neomobile.R.string.HARDWARE_CHECK__cant_proceed_message;
                }
                message = resources.getString(messageRes);
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<Boolean> toggleEnabledData;
                if (viewModel != null) {
                    toggleEnabledData = viewModel.getToggleEnabled();
                } else {
                    toggleEnabledData = null;
                }
                updateLiveDataRegistration(4, toggleEnabledData);
                // A missing value unboxes to false, which keeps the continue button disabled.
                toggleEnabled = ViewDataBinding.safeUnbox(toggleEnabledData != null ? toggleEnabledData.getValue() : null);
            } else {
                toggleEnabled = false;
            }
        } else {
            message = null;
            levelLabel = null;
            iconRes = 0;
            toggleEnabled = false;
            notMalfunction = false;
            labelRes = 0;
            soundLevel = 0;
            tintColor = 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners and the outline clip are set only under 0x40. Clicking thirdLabelView
            // launches the recording toggle coroutine, and clicking continueButton launches
            // MicTestNextCoroutine through onRetryClick.
            this.radioGroup.setOnCheckedChangeListener(this.onOutputChecked);
            ViewBindingAdapters.setClipToOutline(this.separatorView, true);
            this.thirdLabelView.setOnClickListener(this.onPlayClick);
            this.continueButton.setOnClickListener(this.onRetryClick);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, message);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The text and the visibility of titleView come from different fields and are
            // updated under separate masks.
            ViewBindingAdapters.setInvisible(this.titleView, notMalfunction);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            MibevoSoundLevelView view = this.soundLevelView;
            view.setSoundLevelPercent(soundLevel);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.firstLabelView, levelLabel);
            // labelRes, tintColor and iconRes all come from the same state object, so the label
            // text, its colour and its icon change together under 0x61.
            this.thirdLabelView.setText(labelRes);
            this.thirdLabelView.setTextColor(tintColor);
            UiTextBindingAdapters.setIcon(this.thirdLabelView, iconRes);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The button follows toggleEnabled, so it is disabled whenever that value is false or
            // missing.
            ViewBindingAdapters.setViewEnabled(this.continueButton, toggleEnabled);
        }
    }

    /**
     * Final listener fields, created once in the constructor and attached in the 0x40 pass.
     */
    public final View.OnClickListener onRetryClick;
    public final RadioGroup.OnCheckedChangeListener onOutputChecked;
    public final View.OnClickListener onPlayClick;

    /**
     * Nothing happens without a view model. Any checked id other than answer_yes, including the -1
     * that RadioGroup passes when its check is cleared, records Malfunction. The value is set
     * directly on the view model's testStatus LiveData, whose observer then marks bit 0x4 and
     * updates titleView's visibility.
     */
    @Override
    public final void onChecked(int flag, RadioGroup mediaGroup, int output) {
        MicTestViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.getTestStatus().setValue(((output) == (com.mibevo.neomobile.R.id.answer_yes)) ? (TestStatus.Working) : (TestStatus.Malfunction));
        }
    }
    /**
     * Flag 1 launches ToggleMicRecordingCoroutine and flag 3 launches MicTestNextCoroutine in the
     * view model's scope, without waiting for either; any other flag falls to the empty default,
     * and a missing view model ignores the click.
     */
    @Override
    public final void onViewClick(int flag, View view) {
        switch(flag) {
            case 1: {
                MicTestViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleMicRecordingCoroutine(viewModel));
                }
                break;
            }
            case 3: {
                MicTestViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MicTestNextCoroutine(viewModel));
                }
                break;
            }
            default: {
            }
        }
    }
    /* dirty flags
        0x1L: viewModel.recordingButtonState
        0x2L: viewModel.audioLevel
        0x4L: viewModel.testStatus
        0x8L: viewModel.micEnabled
        0x10L: viewModel.toggleEnabled
        0x20L: viewModel
        0x40L: initial binding (listeners)
    */
}
