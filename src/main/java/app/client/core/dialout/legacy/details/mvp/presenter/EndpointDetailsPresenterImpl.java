/*
 * Drives a legacy endpoint's details screen from two sources. One is the endpoint's room from the
 * contacts repository, turned into LiveData in the call view model's scope. The other is the
 * DialOutViewModel's connected, call-state and local-video LiveData. All four are observed forever
 * from construction until destroy, and each change re-runs render, which does nothing while no
 * view is attached. The view model lives in this presenter's own ViewModelStore, so destroy is
 * what removes the observers and clears that store.
 */
package app.client.core.dialout.legacy.details.mvp.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.fragment.DetailsFragment;

import org.koin.java.KoinJavaComponent;

import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.client.core.dialout.legacy.details.mvp.view.EndpointDetailsView;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.flows.FlowExtensionsKt;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoVoiceOnlyState;
import app.network.ContactsRepository;
import dialout.DialOutViewModel;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Drives a legacy endpoint's details: the endpoint is a room of the current rooms manager (its
 * favourite state) and is called at its extension through the current DialOutViewModel.
 */
public class EndpointDetailsPresenterImpl implements EndpointDetailsPresenter {

    /**
     * One shared request, shown in the bubble when the audio-only popup is clicked.
     */
    private static final InfoBubbleRequest AUDIO_ONLY_REQUEST =
            new InfoBubbleRequest(R.string.MESSAGE__voice_content_only_enabled);

    private final DetailsFragment.EntranceReason entranceReason;
    private final LegacyEndpoint endpoint;

    private final ViewModelStore store = new ViewModelStore();

    /**
     * The factory ignores the requested class, takes the instance from Koin and casts it. The
     * provider then caches it in store, so it stays tied to this presenter's store.
     */
    private final DialOutViewModel call = new ViewModelProvider(store, new ViewModelProvider.Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return modelClass.cast(KoinJavaComponent.get(DialOutViewModel.class));
        }
    }).get(DialOutViewModel.class);

    private final ContactsRepository rooms = KoinJavaComponent.get(ContactsRepository.class);

    private final LiveData<MibevoRoom> room;

    /**
     * A single observer for all four sources, so destroy can remove it by identity. The value it
     * receives is ignored because render reads every source again.
     */
    private final Observer<Object> render = value -> render();

    private EndpointDetailsView view;

    public EndpointDetailsPresenterImpl(DetailsFragment.EntranceReason entranceReason, LegacyEndpoint endpoint) {
        this.entranceReason = entranceReason;
        this.endpoint = endpoint;
        // The room flow is collected in the view model's scope, so clearing store in destroy ends
        // the collection.
        room = FlowExtensionsKt.toLiveData(rooms.getRoomFlow(endpoint.id), ViewModelKt.getViewModelScope(call));
        // Observers are registered before any view exists; until attachView, render returns at
        // once.
        room.observeForever(render);
        call.getConnected().observeForever(render);
        call.getCallState().observeForever(render);
        call.getLocalVideoState().observeForever(render);
    }

    @Override
    public void attachView(EndpointDetailsView view) {
        this.view = view;
        view.setNameText(endpoint.name);
        view.setExtensionText(endpoint.extension);
        view.onEndpointLoaded();
        // Changes that arrived while no view was attached were dropped, so the view is brought up
        // to date here.
        render();
    }

    @Override
    public void detachView() {
        // The observers stay registered; changes are ignored until the next attachView.
        view = null;
    }

    @Override
    public void destroy() {
        room.removeObserver(render);
        call.getConnected().removeObserver(render);
        call.getCallState().removeObserver(render);
        call.getLocalVideoState().removeObserver(render);
        // Clearing the store last clears the view model and cancels its scope, which the room flow
        // and favourite writes run in.
        store.clear();
    }

    @Override
    public void updateFavoriteState() {
        MibevoRoom current = room.getValue();
        if (view == null || current == null) {
            return;
        }
        view.setFavoriteChecked(current.getFavorite());
        // Only an exact TRUE counts as connected, so a null value disables the menu item.
        if (Boolean.TRUE.equals(call.getConnected().getValue())) {
            view.setFavoriteMenuItemEnabled();
        } else {
            view.setFavoriteMenuItemDisabled();
        }
    }

    @Override
    public void onFavoriteClicked() {
        MibevoRoom current = room.getValue();
        if (current == null) {
            return;
        }
        // The new value comes from the current snapshot. If the room is not favourite, two quick
        // clicks before it updates both write true.
        boolean favorite = !current.getFavorite();
        BuildersKt.launch(ViewModelKt.getViewModelScope(call), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> rooms.setEnabled(endpoint.id, favorite, continuation));
    }

    @Override
    public void onCallClicked() {
        // The extension goes into the view model's number first, because toggleCall takes no
        // argument.
        call.getNumber().setValue(endpoint.extension);
        call.toggleCall();
    }

    @Override
    public void onCameraCheckedChanged(boolean checked) {
        // The checked value is not used; the view model toggles its own muted state.
        call.toggleCameraMutedState();
    }

    @Override
    public void onMicCheckedChanged(boolean checked) {
        call.toggleMicrophoneMutedState();
    }

    @Override
    public void onAudioOnlyPopupClicked() {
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
    public void onConferenceLeft() {
        if (view != null) {
            view.showConnectionErrorView();
        }
    }

    private void render() {
        if (view == null) {
            return;
        }
        updateFavoriteState();
        MibevoVoiceOnlyState videoState = call.getLocalVideoState().getValue();
        if (videoState != null && videoState.isVoiceOnly()) {
            // The popup is only ever shown here, never hidden.
            view.showAudioOnlyPopup();
        }
        DialOutViewModel.CallState state = call.getCallState().getValue();
        // While connecting, the call button is set pending and render returns early, so the
        // enable, disable and error steps below are skipped.
        if (state == DialOutViewModel.CallState.Connecting) {
            view.setCallButtonPending();
            view.hideConnectionErrorView();
            view.showConnectionInProgressView();
            return;
        }
        view.hideConnectionInProgressView();
        if (Boolean.TRUE.equals(call.getConnected().getValue())) {
            view.enableCallButton();
        } else {
            view.disableCallButton();
        }
        // For example, Failed while not connected hides the progress view, disables the call
        // button and shows the error view.
        if (state == DialOutViewModel.CallState.Failed) {
            view.showConnectionErrorView();
        } else {
            view.hideConnectionErrorView();
        }
    }
}
