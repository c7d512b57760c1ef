/*
 * Holds the guest screen's state as LiveData for its fragment and runs its steps in order:
 * onTosReceived asks for terms still to accept or starts the join, and onTosAccepted records the
 * acceptance off the main thread first. JoinHandler reports back through the four callbacks;
 * onLeft chains into close so that onClosed follows. guestUriModel has to be set before the terms
 * result arrives.
 */
package app.client.core.login.guest.disabled;

import static org.koin.java.KoinJavaComponent.get;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.mibevo.neomobile.R;

import app.client.core.login.guest.JoinHandler;
import app.client.core.model.GuestUriModel;
import app.client.core.portal.tos.service.TosService;
import app.mobile.core.login.guest.ConferenceJoinParams;
import app.mobile.core.model.TosDialogParameters;
import app.network.NetworkState;
import app.prefs.PrefsStore;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tos.TosManager;
import tos.TosRequest;
import tos.TosResult;
import util.StringInitialsKt;

/**
 * The guest screen of a link whose guest may not enter a name: the terms check, then the guest
 * join through JoinHandler, with the screen's state for its fragment to show.
 */
public class GuestEnterViewModel extends AndroidViewModel implements JoinHandler.Callback {

    /**
     * Only FAILED hides the loading view and shows the retry button; JOINING and LEAVING differ
     * just in the cancel button's look.
     */
    public enum State { JOINING, FAILED, LEAVING }

    /** The cancel button's look; the fragment picks it by ordinal. */
    public enum CancelButtonState { CANCEL, CLOSE, PROGRESS }

    /**
     * Read by joinHandler.start, which takes its portal and room key; a null model there throws a
     * NullPointerException.
     */
    public GuestUriModel guestUriModel;
    public final TosService tosService = new TosService(get(TosManager.class));
    public Disposable tosDisposable;
    public final JoinHandler joinHandler = new JoinHandler(this);
    public final GuestEnterMessage joiningMessage = new GuestEnterMessage(R.string.GUESTENTER__joining, null);

    /**
     * True while offline: the connected flow is inverted, so the banner shows when connected is
     * false.
     */
    public final LiveData<Boolean> connectionBannerLiveData = Transformations.map(
            FlowLiveDataConversions.asLiveData(((NetworkState) get(NetworkState.class)).observeConnected()), connected -> !connected);
    public final MutableLiveData<Boolean> connectionBannerDialogLiveData = new MutableLiveData<>(false);
    public final ConnectionBannerModel connectionBannerModel = new ConnectionBannerModel(connectionBannerDialogLiveData);
    public final MutableLiveData<TosDialogParameters> tosDialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> helpButtonLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Object> helpPopupLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> userInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> userInitialsLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> userNameLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> messageVisibleLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<GuestEnterMessage> messageLiveData = new MutableLiveData<>(joiningMessage);
    public final MutableLiveData<Boolean> loadingViewLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> retryButtonLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> retryButtonEnabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<CancelButtonState> cancelButtonStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> startPortalLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConferenceJoinParams> startConferenceLiveData = new MutableLiveData<>();

    /**
     * The request of the last Rejected result, which onTosAccepted accepts; it stays EMPTY until
     * such a result has arrived.
     */
    private TosRequest pendingTos = TosRequest.Companion.getEMPTY();

    public GuestEnterViewModel(@NonNull Application application) {
        super(application);
        // The guest is shown under the name saved from an earlier guest join, if any.
        String guestName = ((PrefsStore) get(PrefsStore.class)).getGuestName().get();
        // An empty saved name hides the user info; the name and initials are set either way.
        userInfoLiveData.setValue(!guestName.isEmpty());
        userNameLiveData.setValue(guestName);
        userInitialsLiveData.setValue(StringInitialsKt.initials(guestName));
        setState(State.JOINING);
    }

    public void setState(State state) {
        // Example: FAILED gives loading false, retry shown and enabled, cancel CLOSE; LEAVING
        // gives loading true, retry hidden, cancel PROGRESS. The message stays visible in every
        // state.
        loadingViewLiveData.setValue(state != State.FAILED);
        retryButtonLiveData.setValue(state == State.FAILED);
        retryButtonEnabledLiveData.setValue(state == State.FAILED);
        messageVisibleLiveData.setValue(true);
        switch (state) {
            case JOINING:
                cancelButtonStateLiveData.setValue(CancelButtonState.CANCEL);
                break;
            case FAILED:
                cancelButtonStateLiveData.setValue(CancelButtonState.CLOSE);
                break;
            case LEAVING:
                cancelButtonStateLiveData.setValue(CancelButtonState.PROGRESS);
                break;
        }
    }

    /** Terms still to accept are asked for first; otherwise the join starts. */
    public void onTosReceived(TosResult tos) {
        // Any other result, such as Accepted or Initial, needs no dialog and goes straight to the
        // join.
        if (tos instanceof TosResult.Rejected) {
            pendingTos = ((TosResult.Rejected) tos).getRequest();
            Application context = getApplication();
            // The first argument true shows the dialog; onTosAccepted later sends false to hide
            // it.
            tosDialogLiveData.setValue(new TosDialogParameters(true, context.getString(R.string.GUESTENTER__tos_title),
                    context.getString(R.string.GUESTENTER__tos_text), pendingTos.getTermsLink().getLink()));
        } else {
            joinHandler.start(guestUriModel);
        }
    }

    public void onTosAccepted() {
        tosDialogLiveData.setValue(new TosDialogParameters(false, null, null, null));
        // The blocking accept runs on the io scheduler and its result comes back on the main
        // thread, where the callbacks' LiveData updates need to run; a failed accept shows as a
        // failed join.
        tosDisposable = tosService.acceptTos(pendingTos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> joinHandler.start(guestUriModel), throwable -> onJoinFailed());
    }

    @Override
    public void onJoined() {
        // Only the link's audio-only flag comes from the model; the other arguments are fixed.
        startConferenceLiveData.setValue(new ConferenceJoinParams(false, false, guestUriModel.isAudioOnly, ""));
    }

    @Override
    public void onJoinFailed() {
        setState(State.FAILED);
        messageLiveData.setValue(new GuestEnterMessage(R.string.ERRORS__room_unableToJoinTheConference, null));
    }

    @Override
    public void onLeft() {
        // onLeft comes after the guest logout; closing ends the guest session and, when that
        // succeeds, leads to onClosed.
        joinHandler.close();
    }

    @Override
    public void onClosed() {
        startPortalLiveData.setValue(null);
    }

    @Override
    protected void onCleared() {
        // Null when no acceptance was started; disposing keeps a late result from starting a join
        // after the screen is gone.
        if (tosDisposable != null) {
            tosDisposable.dispose();
        }
    }
}
