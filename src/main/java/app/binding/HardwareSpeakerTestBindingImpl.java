/*
 * Drives the speaker-check screen from a SpeakerTestViewModel. Five LiveData inputs (audio
 * playing, button state, audio level, button enabled and test state) are observed as local fields
 * 0–4, and each change sets a dirty bit that executeBindings() turns into view updates. User input
 * flows back the other way: a radio-group answer writes the test state, a tap on the subtitle text
 * toggles the speaker test, and a tap on the button launches a coroutine in the view model's
 * scope. Because the test state is itself observed, an answer loops back as a 0x10 change and
 * updates the title's state on the next pass.
 */
package app.binding;

import app.text.UiTextBindingAdapters;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoSoundLevelView;

import app.adapters.ViewBindingAdapters;
import app.listeners.RadioCheckListener;
import app.listeners.ViewClickListener;
import app.speakertest.NextLaunchCoroutine;
import app.speakertest.SpeakerTestViewModel;
import app.speakertest.TestStatus;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CommonUtils;
import app.logging.Logger2;
import app.utils.LogLevel2;
import app.utils.UiText;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Dirty bits: 0x1 isAudioPlaying, 0x2 buttonState, 0x4 audioLevel, 0x8 buttonEnabled, 0x10
 * testState, 0x20 model replaced, 0x40 full rebind. 0x80 and 0x100 record isAudioPlaying false or
 * true, and only in executeBindings()'s local copy.
 */
public class HardwareSpeakerTestBindingImpl extends HardwareCheckBinding2 implements ViewClickListener.ClickHandler, RadioCheckListener.RadioCheckHandler {

	/**
	 * Ids for views without binding expressions; they are placed at indices 7–15 of the bindings
	 * array, after the tagged views at 0–6.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.title, 7);
		sViewsWithIds.put(R.id.speaker_indication, 8);
		sViewsWithIds.put(R.id.level_label, 9);
		sViewsWithIds.put(R.id.answer_label, 10);
		sViewsWithIds.put(R.id.answer_yes, 11);
		sViewsWithIds.put(R.id.answer_no, 12);
		sViewsWithIds.put(R.id.bottom_guide, 13);
		sViewsWithIds.put(R.id.center_indicator, 14);
		sViewsWithIds.put(R.id.right_indicator, 15);
	}

	public final View.OnClickListener speakerTestClickListener;
	public final View.OnClickListener shareClickListener;
	public final RadioGroup.OnCheckedChangeListener answerCheckedListener;
	// dirty flag
	public long dirtyFlags = -1;

	public HardwareSpeakerTestBindingImpl(DataBindingComponent bindingComponent, View _root) {
		// 16 is the size of the bindings array, indices 0–15.
		this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 16, null, sViewsWithIds));
	}

	private HardwareSpeakerTestBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] bindings) {
		// 5 matches local field ids 0–4 in onFieldChange(). The views must follow the superclass constructor's
		// parameter order.
		super(bindingComponent, _root, 5, (RadioGroup) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[10], (MaterialRadioButton) bindings[12], (MaterialRadioButton) bindings[11], (Guideline) bindings[13], (View) bindings[14], (View) bindings[6], (MibevoSoundLevelView) bindings[2], (AppCompatTextView) bindings[9], (AppCompatButton) bindings[5], (View) bindings[15], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[7]);
		this.radioGroup.setTag(null);
		this.titleText.setTag(null);
		this.divider.setTag(null);
		this.soundLevelView.setTag(null);
		((ScrollView) bindings[0]).setTag(null);
		this.button.setTag(null);
		this.subtitleText.setTag(null);
		// Lets DataBindingUtil.getBinding(root) find this binding.
		_root.setTag(R.id.dataBinding, this);
		// The integer is the source id the listener passes back: 2 reaches onChecked(), while 3
		// and 1 reach the matching cases of onViewClick().
		this.answerCheckedListener = new RadioCheckListener(this, 2);
		// Attached to the button in executeBindings(), so a button tap runs case 3.
		this.speakerTestClickListener = new ViewClickListener(this, 3);
		// Attached to subtitleText, so a tap on it runs case 1, the speaker-test toggle.
		this.shareClickListener = new ViewClickListener(this, 1);
		synchronized (this) {
			// Every mask in executeBindings() includes 0x40, so this bit alone rebinds everything and attaches
			// the listeners.
			dirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// Nonzero while any change, or the initial 0x40, has not been applied.
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Each id matches an updateLiveDataRegistration() slot in executeBindings(), and each
		// handler sets the bit for its LiveData.
		switch (localFieldId) {
			case 0:
				return onChangeViewModelIsAudioPlaying((LiveData) object, fieldId);
			case 1:
				return onChangeViewModelGetButtonState((LiveData) object, fieldId);
			case 2:
				return onChangeViewModelGetAudioLevel((LiveData) object, fieldId);
			case 3:
				return onChangeViewModelGetButtonEnabled((LiveData) object, fieldId);
			case 4:
				return onChangeViewModelGetTestState((LiveData) object, fieldId);
		}
		// Unknown ids do not mark the binding dirty.
		return false;
	}

	private boolean onChangeViewModelIsAudioPlaying(LiveData<Boolean> ViewModelIsAudioPlaying, int fieldId) {
		// LiveData reports changes with fieldId 0; returning true asks the base class to schedule
		// a rebind.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelGetButtonState(LiveData<SpeakerTestViewModel.SpeakerTestState> ViewModelGetButtonState, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelGetAudioLevel(LiveData<Integer> ViewModelGetAudioLevel, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelGetButtonEnabled(LiveData<Boolean> ViewModelGetButtonEnabled, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeViewModelGetTestState(LiveData<TestStatus> ViewModelGetTestState, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(SpeakerTestViewModel ViewModel) {
		// 0x20 is in every read mask, so the next pass rereads and re-registers all five LiveData
		// from the new model.
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(35);
		requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		String viewModelTitle = null;
		boolean viewModelIsAudioPlayingViewModel = false;
		boolean viewModelButtonEnabledViewModel = false;
		LiveData<SpeakerTestViewModel.SpeakerTestState> ViewModelButtonState = null;
		LiveData<Boolean> ViewModelIsAudioPlaying = null;
		LiveData<Integer> ViewModelAudioLevel = null;
		SpeakerTestViewModel.SpeakerTestState viewModelButtonStateViewModel = null;
		int viewModelAudioLevelViewModel = 0;
		CharSequence buttonState = null;
		int viewModelButtonStateViewModelIcon = 0;
		LiveData<Boolean> ViewModelButtonEnabled = null;
		LiveData<TestStatus> ViewModelTestState = null;
		boolean testVisibility = false;

		synchronized (this) {
			// Copy and clear under the lock; bits set after this step wait for the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		SpeakerTestViewModel ViewModel = this.viewModel;
		// 0x7f is any input bit; each inner block then checks its own bit together with 0x20 and
		// 0x40.
		if ((dirtyFlags & 0x7fL) != 0) {
			// For example, an isAudioPlaying change gives 0x1, so only this block and the
			// title-text write run, and the audio level and other views are left alone.
			if ((dirtyFlags & 0x61L) != 0) {
				if (ViewModel != null) {
					ViewModelIsAudioPlaying = ViewModel.isAudioPlaying();
				}
				// A null LiveData, as when there is no model, drops the observer held in slot 0.
				updateLiveDataRegistration(0, ViewModelIsAudioPlaying);
				// A null LiveData or a null value unboxes to false.
				viewModelIsAudioPlayingViewModel = ViewDataBinding.safeUnbox(ViewModelIsAudioPlaying != null ? ViewModelIsAudioPlaying.getValue() : null);
				if ((dirtyFlags & 0x61L) != 0) {
					if (viewModelIsAudioPlayingViewModel) {
						dirtyFlags |= 0x100L;
					} else {
						dirtyFlags |= 0x80L;
					}
				}
				// The playing flag picks the title string: true gives the compromised-device
				// message and false the cannot-proceed message.
				viewModelTitle = this.titleText.getResources().getString(viewModelIsAudioPlayingViewModel
						? R.string.HARDWARE_CHECK__device_compromised_message
						: R.string.HARDWARE_CHECK__cant_proceed_message);
			}
			UiText viewModelTitleViewModelButtonState = null;
			// Button state supplies both the subtitle text and its icon; a null state leaves the
			// text null and the icon 0.
			if ((dirtyFlags & 0x62L) != 0) {
				if (ViewModel != null) {
					ViewModelButtonState = ViewModel.getButtonState();
				}
				updateLiveDataRegistration(1, ViewModelButtonState);
				if (ViewModelButtonState != null) {
					viewModelButtonStateViewModel = ViewModelButtonState.getValue();
				}
				if (viewModelButtonStateViewModel != null) {
					viewModelButtonStateViewModelIcon = viewModelButtonStateViewModel.getIcon();
					viewModelTitleViewModelButtonState = viewModelButtonStateViewModel.getText();
				}
				CharSequence viewModelTitleViewModelButtonStateId = null;
				if (viewModelTitleViewModelButtonState != null) {
					// UiText needs a Context to become a CharSequence, and the root view's context
					// is used.
					viewModelTitleViewModelButtonStateId = viewModelTitleViewModelButtonState.resolve(getRoot().getContext());
				}
				buttonState = viewModelTitleViewModelButtonStateId;
			}
			if ((dirtyFlags & 0x64L) != 0) {
				if (ViewModel != null) {
					ViewModelAudioLevel = ViewModel.getAudioLevel();
				}
				updateLiveDataRegistration(2, ViewModelAudioLevel);
				// A missing level becomes 0 percent.
				viewModelAudioLevelViewModel = ViewDataBinding.safeUnbox(ViewModelAudioLevel != null ? ViewModelAudioLevel.getValue() : null);
			}
			if ((dirtyFlags & 0x68L) != 0) {
				if (ViewModel != null) {
					ViewModelButtonEnabled = ViewModel.getButtonEnabled();
				}
				updateLiveDataRegistration(3, ViewModelButtonEnabled);
				// A missing enabled flag becomes false, so the button is bound as disabled.
				viewModelButtonEnabledViewModel = ViewDataBinding.safeUnbox(ViewModelButtonEnabled != null ? ViewModelButtonEnabled.getValue() : null);
			}
			if ((dirtyFlags & 0x70L) != 0) {
				if (ViewModel != null) {
					ViewModelTestState = ViewModel.getTestState();
				}
				updateLiveDataRegistration(4, ViewModelTestState);
				TestStatus viewModelTestStateViewModel = ViewModelTestState != null ? ViewModelTestState.getValue() : null;
				// Only Malfunction gives false; Working, any other status or a null value gives
				// true.
				testVisibility = viewModelTestStateViewModel != TestStatus.Malfunction;
			}
		}
		// The listeners and the divider state are set only on a full rebind, since they do not
		// depend on any LiveData.
		if ((dirtyFlags & 0x40L) != 0) {
			this.radioGroup.setOnCheckedChangeListener(this.answerCheckedListener);
			// The divider is always bound with true, whatever the model holds.
			ViewBindingAdapters.bindViewState(this.divider, true);
			this.button.setOnClickListener(this.speakerTestClickListener);
			this.subtitleText.setOnClickListener(this.shareClickListener);
		}
		if ((dirtyFlags & 0x61L) != 0) {
			TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
		}
		if ((dirtyFlags & 0x70L) != 0) {
			// The title's state follows the test state, while its text follows isAudioPlaying
			// above.
			ViewBindingAdapters.bindMessageState(this.titleText, testVisibility);
		}
		if ((dirtyFlags & 0x64L) != 0) {
			this.soundLevelView.setSoundLevelPercent(viewModelAudioLevelViewModel);
		}
		if ((dirtyFlags & 0x68L) != 0) {
			ViewBindingAdapters.bindButtonState(this.button, viewModelButtonEnabledViewModel);
		}
		if ((dirtyFlags & 0x62L) != 0) {
			TextViewBindingAdapter.setText(this.subtitleText, buttonState);
			// The icon comes from the same button state as the text, so both change together.
			UiTextBindingAdapters.setIcon(this.subtitleText, viewModelButtonStateViewModelIcon);
		}
	}

	@Override
	public final void onViewClick(int sourceId, View callbackArg_0) {
		// Source ids 1 and 3 come from the two click listeners built in the constructor; any other
		// id is ignored.
		switch (sourceId) {
			case 1: {
				SpeakerTestViewModel ViewModel = this.viewModel;
				// Despite its name the flag is true when a model exists; with no model the tap
				// does nothing.
				boolean viewModelNull = (ViewModel != null);
				if (viewModelNull) {
					Logger2.log(ViewModel, LogLevel2.Debug, "toggleSpeakerTest, jobActive = " + ViewModel.getJob().isActive());
					// a running test is cancelled, otherwise a new one is started
					ViewModel.toggleSpeakerTest();
				}
				break;
			}
			case 3: {
				SpeakerTestViewModel ViewModel = this.viewModel;
				boolean viewModelNull = (ViewModel != null);
				if (viewModelNull) {
					// Launches NextLaunchCoroutine in viewModelScope with default start, so it is
					// cancelled if the view model is cleared; the click returns without waiting
					// for it.
					BuildersKt.launch(ViewModelKt.getViewModelScope(ViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NextLaunchCoroutine(null, ViewModel));
				}
				break;
			}
		}
	}

	@Override
	public final void onChecked(int sourceId, RadioGroup callbackArg_0, int callbackArg_1) {
		// sourceId is not checked, because answerCheckedListener is the only radio listener.
		SpeakerTestViewModel ViewModel = this.viewModel;
		boolean viewModelNull = (ViewModel != null);
		if (viewModelNull) {
			// answer_yes maps to Working and any other checked id to Malfunction; setting the
			// LiveData fires onFieldChange(4), which marks 0x10 and rebinds the title state.
			ViewModel.getTestState().setValue(callbackArg_1 == R.id.answer_yes ? TestStatus.Working : TestStatus.Malfunction);
		}
	}
}
