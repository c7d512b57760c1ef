/*
 * Holds the main screen's state and passes call and logout signals into LiveData fields that the
 * screen observes. The constructor builds the media status from the ServiceController's snapshot
 * and options flows. It also subscribes consumers, on the main thread, to the incoming call
 * model's incoming call and call state events and to the logout repository's results. After a
 * logout, onLoggedOut picks the next screen from the session's logout reason, the guest session
 * and the saved portal key. onCleared releases the incoming call model and disposes the logout
 * subscription.
 */
package com.mibevo.neomobile.activity.main_activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.mibevo.neomobile.core.auth.LogoutRepository;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.features.conference.CallStateSource;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallInfo;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallModel;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.koin.core.Koin;
import org.koin.java.KoinJavaComponent;

import app.client.base.features.calls.outgoing.OutgoingCallManager;
import app.client.base.ui.main.StatusLiveData;
import app.client.base.util.conference.ConferenceStateManager;
import app.core.common.features.directcall.incoming.CallerData;
import app.flows.FlowExtensionsKt;
import app.guest.GuestManager;
import app.mibevo.LogoutReason;
import app.network.NetworkProvider;
import app.network.ServiceController;
import app.prefs.PrefsStore;
import app.utils.UiText;

public class MainActivityViewModel extends ViewModel {
    final Koin appContainer;
    private final IncomingCallModel incomingCallModel;
    private final CallStateSource callStateSource;

    /**
     * Resolved in the field initializer, which runs before the constructor body, so it is ready
     * when the logout subscription is set up.
     */
    private final LogoutRepository logoutRepository = ServiceLocator.get(LogoutRepository.class);
    private Disposable logoutSubscription;

    final LiveEvent<Integer> backPressEvent = new LiveEvent<>();
    final MutableLiveData<Boolean> loggedOutEvent = new MutableLiveData<>();
    final LiveEvent<Integer> callEndedEvent = new LiveEvent<>();

    final LiveEvent<Integer> incomingCallEvent = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> incomingCallInfo = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> callAnsweredEvent = new LiveEvent<>();

    // What the old main screen (MainActivity) observes: the media of the call, where to go after
    // a logout (each with the logout's message), the missed calls and the call back.
    final StatusLiveData status;
    final LiveEvent<Integer> toastMessage = new LiveEvent<>();
    final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    final LiveEvent<Integer> startPortalActivity = new LiveEvent<>();
    final LiveEvent<Integer> startRegularLoginActivity = new LiveEvent<>();
    final LiveEvent<Integer> startGuestActivity = new LiveEvent<>();
    final MutableLiveData<CallerData> missedCall = new MutableLiveData<>();
    final LiveEvent<Void> callBackEvent = new LiveEvent<>();
    final OutgoingCallManager outgoingCallManager = new OutgoingCallManager();
    final ConferenceStateManager conferenceStateManager = new ConferenceStateManager();

    /**
     * Uses the global Koin container with a new IncomingCallModel and CallStateSource; the
     * package-private constructor takes these as arguments instead.
     */
    public MainActivityViewModel() {
        this(KoinJavaComponent.getKoin(), new IncomingCallModel(), new CallStateSource());
    }

    MainActivityViewModel(Koin appContainer, IncomingCallModel incomingCallModel, CallStateSource callStateSource) {
        this.appContainer = appContainer;
        this.incomingCallModel = incomingCallModel;
        this.callStateSource = callStateSource;
        ServiceController media = KoinJavaComponent.get(ServiceController.class);
        // Both flows are collected in viewModelScope, which is cancelled when the view model is
        // cleared, so the status stops updating then.
        status = new StatusLiveData(
                FlowExtensionsKt.toLiveData(media.observeSnapshot(), ViewModelKt.getViewModelScope(this)),
                FlowExtensionsKt.toLiveData(media.observeOptions(), ViewModelKt.getViewModelScope(this)));
        // The consumers run on the main thread, where LiveData.setValue is allowed.
        incomingCallModel.incomingCallEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new IncomingCallEventsConsumer(this));
        incomingCallModel.callStateEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new CallStateEventsConsumer(this));

        Logger.log("MainActivityViewModel", "registerLogoutSubscription");
        // distinctUntilChanged drops a logout result equal to the one just before it, so the same
        // result does not reach the consumer twice in a row.
        logoutSubscription = logoutRepository.observeLogoutResults()
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(new LogoutResultConsumer(this));
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        Logger.log("MainActivityViewModel", "onCleared");
        Logger.log("IncomingCallModel", "onCleared");
        incomingCallModel.release();
        logoutSubscription.dispose();
    }

    /**
     * After a logout: the progress ends and the sign-in screen opens with the logout's message, the
     * guest screens for a guest, the credentials for a known portal, else the portal screen.
     */
    void onLoggedOut() {
        NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
        // Reads the current value of the session status flow, so the reason is the one recorded
        // when this method runs.
        LogoutReason reason = session.getStatusFlow().getValue().getLogoutReason();
        UiText message = reason.getMessage();
        // Only a resource text yields an id: a UiText.Resource with id 42 gives 42, and any other
        // UiText gives 0, which shows no toast but is still passed to the chosen screen.
        Integer messageId = message instanceof UiText.Resource ? ((UiText.Resource) message).getResId() : 0;
        showProgress.setValue(false);
        if (messageId != 0) {
            toastMessage.setValue(messageId);
        }
        GuestManager guestManager = KoinJavaComponent.get(GuestManager.class);
        PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);
        // The checks run in order, so an active guest session wins even if a portal URL is saved;
        // a saved non-empty URL opens the regular login, and an empty one opens the portal screen.
        if (guestManager.getSessionState().getValue().isActive()) {
            startGuestActivity.setValue(messageId);
        } else if (!prefs.getPortalKey().get().getUrl().isEmpty()) {
            startRegularLoginActivity.setValue(messageId);
        } else {
            startPortalActivity.setValue(messageId);
        }
    }
}
