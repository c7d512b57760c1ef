/*
 * Keeps one DialOutViewModel, built through Koin, in a private ViewModelStore and observes four of
 * its LiveData forever. Each change, and each attachView, re-renders the whole screen from the
 * current values. Input events either write the number into the view model or call its toggles.
 * The view may be null, so each call that reaches the view checks for null, and render does
 * nothing while no view is attached. destroy removes the observers and clears the store.
 */
package base.mobile.app.dialout.screen.mvp.regular.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.mibevo.neomobile.R;

import org.koin.java.KoinJavaComponent;

import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mibevo.MibevoVoiceOnlyState;
import base.mobile.app.dialout.screen.mvp.regular.view.DialOutView;
import dialout.DialOutViewModel;

/**
 * Drives the dial-out screen from the current DialOutViewModel: the typed number, its format check,
 * the call and the camera and microphone toggles all go through it.
 */
public class DialOutPresenterImpl implements DialOutPresenter {

    /**
     * One shared request, shown whenever the audio-only placeholder is clicked.
     */
    private static final InfoBubbleRequest AUDIO_ONLY_REQUEST =
            new InfoBubbleRequest(R.string.MESSAGE__voice_content_only_enabled);

    /**
     * A store of its own ties the view model's life to this presenter until destroy clears it.
     */
    private final ViewModelStore store = new ViewModelStore();

    private final DialOutViewModel viewModel = new ViewModelProvider(store, new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The factory ignores the requested class, takes the DialOutViewModel from Koin and
            // casts it.
            return modelClass.cast(KoinJavaComponent.get(DialOutViewModel.class));
        }
    }).get(DialOutViewModel.class);

    /**
     * One observer instance serves all four LiveData, so destroy can remove it from each.
     */
    private final Observer<Object> render = value -> render();

    private DialOutView view;

    public DialOutPresenterImpl() {
        // The view model reads a typed number as microphoneMuted and a badly formed one as
        // cameraMuted.
        viewModel.getMicrophoneMuted().observeForever(render);
        viewModel.getCameraMuted().observeForever(render);
        viewModel.getCallState().observeForever(render);
        viewModel.getLocalVideoState().observeForever(render);
    }

    @Override
    public void attachView(DialOutView view) {
        this.view = view;
        // Renders at once, because changes that arrived while no view was attached drew nothing.
        render();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void destroy() {
        viewModel.getMicrophoneMuted().removeObserver(render);
        viewModel.getCameraMuted().removeObserver(render);
        viewModel.getCallState().removeObserver(render);
        viewModel.getLocalVideoState().removeObserver(render);
        // Clearing the store clears the view model it holds.
        store.clear();
    }

    @Override
    public void onNumberChanged(CharSequence number) {
        // LiveData.setValue has to be called on the main thread.
        viewModel.getNumber().setValue(number.toString());
        if (view != null) {
            view.updateClearButtonState();
        }
    }

    @Override
    public void onClearButtonClicked() {
        if (view != null) {
            view.clearNumberEdit();
        }
    }

    @Override
    public void onCallButtonClicked() {
        // The Call button and the Enter key both toggle the call.
        viewModel.toggleCall();
    }

    @Override
    public void onEnterPressed() {
        viewModel.toggleCall();
    }

    @Override
    public void onCameraCheckedChanged(boolean checked) {
        viewModel.toggleCameraMutedState();
    }

    @Override
    public void onMicCheckedChanged(boolean checked) {
        viewModel.toggleMicrophoneMutedState();
    }

    @Override
    public void onAudioOnlyPlaceholderClicked() {
        if (view != null) {
            view.showInfoBubble(AUDIO_ONLY_REQUEST);
        }
    }

    @Override
    public void onInfoBubbleClicked() {
        if (view != null) {
            view.hideInfoBubble();
        }
    }

    @Override
    public void onConferenceFinished() {
        if (view != null) {
            view.notifyCallResumed();
        }
    }

    @Override
    public void onConferenceErrorResult() {
        if (view != null) {
            view.showConnectionError();
        }
    }

    private void render() {
        if (view == null) {
            return;
        }
        // Boolean.TRUE.equals counts a missing value as false, so before the first value there is
        // no number and no format error.
        boolean hasNumber = Boolean.TRUE.equals(viewModel.getMicrophoneMuted().getValue());
        boolean badFormat = Boolean.TRUE.equals(viewModel.getCameraMuted().getValue());
        DialOutViewModel.CallState state = viewModel.getCallState().getValue();
        MibevoVoiceOnlyState videoState = viewModel.getLocalVideoState().getValue();

        // In voice-only mode the camera stays off; its placeholder explains why when clicked.
        if (videoState != null && videoState.isVoiceOnly()) {
            view.disableCamera();
        }

        if (hasNumber) {
            view.enableClearButton();
        } else {
            view.disableClearButton();
        }
        view.updateClearButtonState();
        if (badFormat) {
            view.showIncorrectFormatTip();
            view.setInvalidNumberColor();
        } else {
            view.hideIncorrectFormatTip();
            view.setValidNumberColor();
        }

        // While Connecting, number input and Enter are locked, and the early return keeps the call
        // and enter buttons from being enabled again below.
        if (state == DialOutViewModel.CallState.Connecting) {
            view.setCallButtonPending();
            view.disableNumberEdit();
            view.setEnterButtonDisabled();
            view.hideConnectionError();
            view.showConnectionInProgress();
            return;
        }
        view.hideConnectionInProgress();
        view.enableNumberEdit();
        // For example, with a number typed and the state Failed, the call and enter buttons are
        // enabled and the connection error is shown.
        if (hasNumber) {
            view.enableCallButton();
            view.enableEnterButton();
        } else {
            view.disableCallButton();
            view.setEnterButtonDisabled();
        }
        if (state == DialOutViewModel.CallState.Failed) {
            view.showConnectionError();
        } else {
            view.hideConnectionError();
        }
    }
}
