/*
 * Bridges the contact details screen to a ContactDetailsViewModel that it builds in a private
 * ViewModelStore, keyed by the contact's id. init creates the view model and registers one
 * observer that redraws the whole view when any of its six LiveData changes. release removes those
 * observers and clears the store, so init must come before every other call and release comes
 * last. The view is attached and detached in between and may be null at any time, so each view
 * call checks it. Only the info bubble's visibility goes through saveState and restoreState. Mute,
 * favourite and call actions run as jobs in the view model's scope.
 */
package app.mobile.common.feature.contacts.presenter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.fragment.DetailsFragment;

import org.koin.java.KoinJavaComponent;

import analytics.Analytics;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mibevo.MibevoContact;
import app.mibevo.MibevoVoiceOnlyState;
import app.mibevo.MuteState;
import app.mobile.common.feature.contacts.view.ContactDetailView;
import app.mobile.common.model.Contact2;
import app.network.ConnectionRepository;
import app.network.ContactsManager;
import app.network.NetworkProvider;
import app.network.NetworkState;
import app.network.ServiceController;
import contactdetails.ContactDetailsViewModel;
import contactdetails.DirectCallLauncher;
import contactdetails.ToggleCameraMutedStateJob;
import contactdetails.ToggleFavoriteJob;
import contactdetails.ToggleMicrophoneMutedStateJob;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Drives the old contact details screen from the current app's contact details
 * (contactdetails.ContactDetailsViewModel over the ContactsManager): the contact's details and
 * favourite state, the connection, the camera and microphone, and the direct call.
 */
public class ContactDetailsPresenterImpl implements ContactDetailPresenter {

    /**
     * Suffix of the saved-state key; the caller's prefix goes in front, e.g. prefix "contact"
     * gives "contact_bubble_shown".
     */
    private static final String KEY_BUBBLE_SHOWN = "_bubble_shown";

    private static final InfoBubbleRequest AUDIO_ONLY_REQUEST =
            new InfoBubbleRequest(R.string.MESSAGE__voice_content_only_enabled);

    private final Contact2 contact;
    private final DetailsFragment.EntranceReason entranceReason;

    /**
     * The store is owned by this presenter, so the view model lives as long as the presenter does:
     * it is created in init and cleared in release.
     */
    private final ViewModelStore store = new ViewModelStore();

    /**
     * One observer instance serves all six LiveData, so release can remove it from each by the
     * same reference. The emitted value is ignored, and render re-reads the full state.
     */
    private final Observer<Object> render = value -> render();

    private ContactDetailsViewModel viewModel;
    private ContactDetailView view;
    private MenuItem favoriteMenuItem;
    private boolean bubbleShown;

    public ContactDetailsPresenterImpl(Contact2 contact, DetailsFragment.EntranceReason entranceReason) {
        this.contact = contact;
        this.entranceReason = entranceReason;
    }

    @Override
    public void init() {
        // The view model gets the contact's id through this Bundle under the key "id".
        Bundle arguments = new Bundle();
        arguments.putString("id", contact.id);
        // The factory builds the view model with its dependencies from Koin. ViewModelProvider
        // calls it only when the store holds no ContactDetailsViewModel yet.
        viewModel = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(new ContactDetailsViewModel(arguments,
                        KoinJavaComponent.get(NetworkState.class),
                        KoinJavaComponent.get(NetworkProvider.class),
                        KoinJavaComponent.get(ContactsManager.class),
                        KoinJavaComponent.get(ConnectionRepository.class),
                        KoinJavaComponent.get(ServiceController.class),
                        KoinJavaComponent.get(Analytics.class)));
            }
        }).get(ContactDetailsViewModel.class);
        // observeForever has no lifecycle owner, so these observers stay registered until release
        // removes them. Each registration may call render at once if the LiveData already holds a
        // value; render does nothing while no view is attached.
        viewModel.getContact().observeForever(render);
        viewModel.getConnected().observeForever(render);
        viewModel.getAvailable().observeForever(render);
        viewModel.getMediaState().observeForever(render);
        viewModel.getCameraState().observeForever(render);
        viewModel.getMicState().observeForever(render);
    }

    @Override
    public void attachView(ContactDetailView view) {
        this.view = view;
        // The name and details given at construction fill the screen before the view model's
        // contact is available.
        view.setPersonName(contact.name);
        view.updateContactDetails(contact);
    }

    @Override
    public void start() {
        // start before attachView does nothing.
        if (view == null) {
            return;
        }
        view.onInitialViewState();
        render();
        // The flag may come from restoreState, so a bubble that was open before recreation is
        // shown again.
        if (bubbleShown) {
            view.showInfoBubble(AUDIO_ONLY_REQUEST);
        }
    }

    @Override
    public void detachView() {
        // The menu item belongs to the old view's menu, so it is dropped too; onMenuPrepared sets
        // it again.
        view = null;
        favoriteMenuItem = null;
    }

    @Override
    public void release() {
        viewModel.getContact().removeObserver(render);
        viewModel.getConnected().removeObserver(render);
        viewModel.getAvailable().removeObserver(render);
        viewModel.getMediaState().removeObserver(render);
        viewModel.getCameraState().removeObserver(render);
        viewModel.getMicState().removeObserver(render);
        // Clearing the store calls the view model's onCleared and cancels its viewModelScope, and
        // with it any running mute, favourite or call job.
        store.clear();
    }

    @Override
    public void saveState(String prefix, Bundle outState) {
        // Only the bubble flag is saved; the contact, connection and media state are read again
        // from the view model.
        outState.putBoolean(prefix + KEY_BUBBLE_SHOWN, bubbleShown);
    }

    @Override
    public void restoreState(String prefix, Bundle bundle) {
        bubbleShown = bundle.getBoolean(prefix + KEY_BUBBLE_SHOWN, false);
    }

    @Override
    public void setCameraMuted(boolean muted) {
        MuteState state = viewModel.getCameraState().getValue();
        // The state toggles only when the wanted state differs from the current one. For example,
        // muted=true with the camera already muted launches nothing, while an unknown (null) state
        // always toggles.
        if (state == null || state.isMuted() != muted) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ToggleCameraMutedStateJob(viewModel));
        }
    }

    @Override
    public void setMicMuted(boolean muted) {
        MuteState state = viewModel.getMicState().getValue();
        // Same rule as for the camera, applied to the microphone state.
        if (state == null || state.isMuted() != muted) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ToggleMicrophoneMutedStateJob(viewModel));
        }
    }

    @Override
    public void onAudioOnlyPopupClicked() {
        // The flag is set even without a view, so start shows the bubble once a view is attached.
        bubbleShown = true;
        if (view != null) {
            view.showInfoBubble(AUDIO_ONLY_REQUEST);
        }
    }

    @Override
    public void onInfoBubbleClicked() {
        bubbleShown = false;
        if (view != null) {
            view.hideInfoBubble();
        }
    }

    @Override
    public void onMenuPrepared(MenuItem favoriteMenuItem) {
        // Rendering again lets the favourite state show now that there is a menu item for it.
        this.favoriteMenuItem = favoriteMenuItem;
        render();
    }

    @Override
    public void onFavoriteClicked() {
        MibevoContact current = viewModel.getContact().getValue();
        // There is no favourite toggle until the view model holds a valid contact; the job gets
        // the contact as it is at this moment.
        if (current != null && current.isValid()) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ToggleFavoriteJob(viewModel, current));
        }
    }

    @Override
    public void onDirectCallClicked() {
        MibevoContact current = viewModel.getContact().getValue();
        if (current == null || !current.isValid()) {
            return;
        }
        // The launched job is handed to the view model's snackbar with 0 as its second argument.
        // The view starts its call screen at once, without waiting for the job.
        viewModel.getSnackbar().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new DirectCallLauncher(null, viewModel, current)), 0);
        if (view != null) {
            view.startDirectCall();
        }
    }

    /** Shows the view model's current state on the attached view. */
    private void render() {
        if (view == null) {
            return;
        }
        // Contact fields are rendered only for a valid contact; the connection and media state
        // below are rendered regardless.
        MibevoContact current = viewModel.getContact().getValue();
        if (current != null && current.isValid()) {
            view.setPersonName(current.getName());
            view.updateContactDetails(toContact2(current));
            // Emails map by position. With two emails, the first fills the contact email and the
            // second the personal one; with one, only the contact email is set. Further emails are
            // not shown.
            if (current.getEmails().size() >= 1) {
                view.setContactEmail(current.getEmails().get(0));
            }
            if (current.getEmails().size() >= 2) {
                view.setPersonalEmail(current.getEmails().get(1));
            }
            // The favourite state is set only once a menu item has been prepared.
            if (favoriteMenuItem != null) {
                view.setFavoriteState(current.getFavorite());
            }
        }

        // A null connected value counts as disconnected. The call button is touched only while
        // connected, and it is enabled when the contact is available.
        if (Boolean.TRUE.equals(viewModel.getConnected().getValue())) {
            view.onInternetConnectionAppeared();
            if (Boolean.TRUE.equals(viewModel.getAvailable().getValue())) {
                view.enableCallButton();
            } else {
                view.disableCallButton();
            }
        } else {
            view.onInternetConnectionDisappeared();
        }

        MuteState camera = viewModel.getCameraState().getValue();
        if (camera != null) {
            view.setCameraSoftMuted(camera.isMuted());
        }
        MuteState mic = viewModel.getMicState().getValue();
        if (mic != null) {
            view.setMicSoftMuted(mic.isMuted());
        }
        // Only a voice-only state calls the view; any other state leaves the view as it is.
        MibevoVoiceOnlyState media = viewModel.getMediaState().getValue();
        if (media != null && media.isVoiceOnly()) {
            view.showAudioOnlyMode();
        }
    }

    /** The shown contact with the details the current contact holds. */
    private Contact2 toContact2(MibevoContact current) {
        // The presence is taken from the contact given at construction, not from the current
        // contact. The title, the department and every telephone number come from the current
        // contact.
        Contact2 details = new Contact2(current.getId(), current.getName(), current.getPhoto(), contact.presence);
        details.title = current.getTitle();
        details.department = current.getDepartment();
        for (String number : current.getTelephones()) {
            details.phoneNumbers.add(new Contact2.PhoneNumber(number));
        }
        return details;
    }
}
