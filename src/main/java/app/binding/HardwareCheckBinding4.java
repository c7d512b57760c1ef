/*
 * Binds a CameraTestViewModel to a camera check screen. Four LiveData values (camera available,
 * camera started, can proceed and test state) drive a message text, its visibility, a continue
 * button and a status text. Clicks on the camera indicator and the continue button, and checks in
 * the radio group, are sent back to the view model. LiveData changes reach onFieldChange, which
 * sets bits in dirtyFlags, and executeBindings clears them and redraws only the views those bits
 * cover. The listeners carry source ids 1, 2 and 3, and onViewClick and onChecked switch on those
 * ids.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoPreviewFrameLayout;

import app.adapters.ViewBindingAdapters;
import events.HardwareTestEvent;
import app.speakertest.CameraTestNextCoroutine;
import app.speakertest.CameraTestViewModel;
import app.speakertest.TestStatus;
import app.listeners.RadioCheckListener;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class HardwareCheckBinding4 extends HardwareCheckBinding3
        implements ViewClickListener.ClickHandler, RadioCheckListener.RadioCheckHandler {

    /**
     * Views with no binding expression are found by id and placed in array slots 7 to 15, which
     * the constructor casts and passes to the superclass. Slots 0 to 6 come from tagged views.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final AppCompatImageView cameraIndicator;
    public final RadioGroup.OnCheckedChangeListener onAnswerCheckedListener;
    public final View.OnClickListener onToggleCameraClickListener;
    public final View.OnClickListener onRetryClickListener;
    /**
     * Bit meanings: 0x1 cameraAvailable, 0x2 cameraStarted, 0x4 canProceed, 0x8 testState, 0x10
     * view model replaced, 0x20 full rebind. It starts at -1 until the constructor sets it to 32.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(R.id.title, 7);
        viewIdToIndex.put(R.id.camera_indication, 8);
        viewIdToIndex.put(R.id.camera_preview_holder, 9);
        viewIdToIndex.put(R.id.answer_label, 10);
        viewIdToIndex.put(R.id.answer_yes, 11);
        viewIdToIndex.put(R.id.answer_no, 12);
        viewIdToIndex.put(R.id.bottom_guide, 13);
        viewIdToIndex.put(R.id.left_indicator, 14);
        viewIdToIndex.put(R.id.center_indicator, 15);
    }

    public HardwareCheckBinding4(DataBindingComponent bindingComponent, View view) {
        // 16 is the size of the binding array and must cover the highest slot, 15.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, viewIdToIndex));
    }

    private HardwareCheckBinding4(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each array index must match the view the superclass expects in that parameter position,
        // and a wrong index fails with a ClassCastException or binds the wrong view.
        super(bindingComponent, view, 4, (RadioGroup) bindings[3], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[10], (MaterialRadioButton) bindings[12],
                (MaterialRadioButton) bindings[11], (Guideline) bindings[13], (AppCompatTextView) bindings[8],
                (MibevoPreviewFrameLayout) bindings[9], (View) bindings[15], (View) bindings[14],
                (AppCompatButton) bindings[5], (AppCompatTextView) bindings[1], (View) bindings[6],
                (AppCompatTextView) bindings[7]);
        this.radioGroup.setTag(null);
        this.titleText.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // cameraIndicator sits in slot 2 and is kept in this class rather than passed to the
        // superclass.
        this.cameraIndicator = (AppCompatImageView) bindings[2];
        this.cameraIndicator.setTag(null);
        this.continueButton.setTag(null);
        this.statusText.setTag(null);
        this.spacer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The numbers are source ids. onViewClick handles 1 (toggle camera) and 3 (retry or
        // continue), and 2 reaches onChecked.
        onRetryClickListener = new ViewClickListener(this, 3);
        onToggleCameraClickListener = new ViewClickListener(this, 1);
        onAnswerCheckedListener = new RadioCheckListener(this, 2);
        synchronized (this) {
            // 32 is the 0x20 bit. It lies inside every mask used in executeBindings, so the first
            // pass sets all views and attaches the listeners.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(CameraTestViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 16 is the 0x10 bit, present in the 0x31, 0x32, 0x34 and 0x38 masks, so a new view
            // model refreshes every LiveData-driven view.
            dirtyFlags |= (16L);
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    /**
     * @see app.listeners.RadioCheckListener.RadioCheckHandler#onChecked(int, RadioGroup, int)
     */
    @Override
    public final void onChecked(int source, RadioGroup radioGroup, int id) {
        // Maps the checked radio id onto the test state. Only answer_yes gives Working, and any
        // other id, including the -1 RadioGroup reports when the selection is cleared, gives
        // Malfunction.
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CameraTestViewModel viewModel = this.viewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel != null);

        if (viewModelJavaLangObjectNull) {
            // This binding observes the test state in slot 3, so the write also sets 0x8 and
            // updates the titleText visibility.
            MutableLiveData<TestStatus> data = viewModel.getTestState();
            data.setValue((R.id.answer_yes == id) ? TestStatus.Working : TestStatus.Malfunction);
        }
    }

    /**
     * @see app.listeners.ViewClickListener.ClickHandler#onViewClick(int, View)
     */
    @Override
    public final void onViewClick(int source, View view) {
        // Source ids not listed here, such as 2, which the radio listener uses, do nothing.
        switch (source) {
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CameraTestViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel != null);

                if (viewModelJavaLangObjectNull) {

                    Logger2.log(viewModel, LogLevel2.Debug, "toggleCamera");
                    // The toggle is logged and tracked as an analytics event before the devices
                    // manager is shown, and all three steps are skipped when no view model is
                    // bound.
                    viewModel.getAnalytics().trackTestAction(HardwareTestEvent.ToggleCamera);
                    viewModel.getDevicesManager().show();
                }
                break;
            }
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CameraTestViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel != null);

                if (viewModelJavaLangObjectNull) {

                    // The coroutine runs in the view model's scope, so it is cancelled when the
                    // view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraTestNextCoroutine(viewModel));
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        String messageTextString;
        boolean titleTextShown;
        boolean messageTextShown;
        boolean retryButtonShown;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        CameraTestViewModel viewModel = this.viewModel;
        if ((flags & 0x3fL) != 0) {
            // 0x31 combines 0x1, 0x10 and 0x20, meaning the camera flag changed, the view model
            // changed or a full rebind was requested.
            long cameraAvailableFlags = flags & 0x31L;
            if (cameraAvailableFlags != 0) {
                LiveData<Boolean> data4 = null;
                if (viewModel != null) {
                    data4 = viewModel.getCameraAvailable();
                }
                updateLiveDataRegistration(0, data4);
                // safeUnbox turns null into false, so a missing view model or unset value reads as
                // camera not available.
                boolean cameraAvailable = ViewDataBinding.safeUnbox(data4 != null ? data4.getValue() : null);
                if (cameraAvailableFlags != 0) {
                    flags |= (cameraAvailable) ? (0x80L) : (0x40L);
                }
                // Example: cameraAvailable true picks HARDWARE_CHECK__device_compromised_message,
                // and false picks HARDWARE_CHECK__cant_proceed_message. The resulting text goes
                // into titleText.
                messageTextString = titleText.getResources()
                        .getString(cameraAvailable ? R.string.HARDWARE_CHECK__device_compromised_message
                        : R.string.HARDWARE_CHECK__cant_proceed_message);
            } else {
                messageTextString = null;
            }

            if ((flags & 0x32L) != 0) {
                LiveData<?> data3 = null;
                if (viewModel != null) {
                    data3 = viewModel.getCameraStarted();
                }
                updateLiveDataRegistration(1, data3);
                // The value is the negation of cameraStarted, with null read as false. Before the
                // camera has started, including while the value is unset, it is therefore true.
                titleTextShown = ViewDataBinding.safeUnbox(
                        !ViewDataBinding.safeUnbox(data3 != null ? (Boolean) data3.getValue() : null));
            } else {
                titleTextShown = false;
            }

            if ((flags & 0x34L) != 0) {
                LiveData<Boolean> data2 = null;
                if (viewModel != null) {
                    data2 = viewModel.getCanProceed();
                }
                updateLiveDataRegistration(2, data2);
                // A null canProceed gives false, which is passed to setVisibleOrGone for the
                // continue button.
                retryButtonShown = ViewDataBinding.safeUnbox(data2 != null ? data2.getValue() : null);
            } else {
                retryButtonShown = false;
            }

            if ((flags & 0x38L) != 0) {
                LiveData<?> data = null;
                if (viewModel != null) {
                    data = viewModel.getTestState();
                }
                updateLiveDataRegistration(3, data);
                // True for any test state other than Malfunction, including null when there is no
                // view model or value.
                messageTextShown = (data != null ? (TestStatus) data.getValue() : null) != TestStatus.Malfunction;
            } else {
                messageTextShown = false;
            }
        } else {
            messageTextShown = false;
            retryButtonShown = false;
            messageTextString = null;
            titleTextShown = false;
        }
        // 0x20 is set only by the constructor and invalidateAll, so listeners and clip-to-outline
        // are applied once per full rebind.
        if ((flags & 0x20L) != 0) {
            radioGroup.setOnCheckedChangeListener(onAnswerCheckedListener);
            cameraIndicator.setOnClickListener(onToggleCameraClickListener);
            continueButton.setOnClickListener(onRetryClickListener);
            ViewBindingAdapters.setClipToOutline(spacer, true);
        }
        if ((flags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(titleText, messageTextString);
        }
        if ((flags & 0x38L) != 0) {
            // titleText's visibility depends on the test state, while its text depends on camera
            // availability, so the two are updated under different masks.
            ViewBindingAdapters.setInvisibleIf(titleText, messageTextShown);
        }
        if ((flags & 0x34L) != 0) {
            ViewBindingAdapters.setVisibleOrGone(continueButton, retryButtonShown);
        }
        if ((flags & 0x32L) != 0) {
            ViewBindingAdapters.setVisibleOrInvisible(statusText, titleTextShown);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x20 is enough, because that bit is in every mask and forces a complete
            // redraw with listeners.
            dirtyFlags = 32L;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCameraAvailable((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelCameraStarted((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelCanProceed((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelTestState((MutableLiveData<TestStatus>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCameraAvailable(LiveData<Boolean> viewModelCameraAvailable, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks the slot dirty and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x1L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCameraStarted(MutableLiveData<Boolean> viewModelCameraStarted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x2L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanProceed(LiveData<Boolean> viewModelCanProceed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x4L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTestState(MutableLiveData<TestStatus> viewModelTestState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x8L);
            }
            return true;
        }
        return false;
    }

}
