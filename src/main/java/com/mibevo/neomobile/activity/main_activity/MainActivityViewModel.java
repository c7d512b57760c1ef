package com.mibevo.neomobile.activity.main_activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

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

/**
 * Holds the events the main screen observes. It lives until onCleared, which releases the incoming
 * call model and ends the logout subscription.
 */
public class MainActivityViewModel extends ViewModel {
    final Koin appContainer;
    private final IncomingCallModel incomingCallModel;
    private final CallStateSource callStateSource;

    private final LogoutRepository logoutRepository = ServiceLocator.get(LogoutRepository.class);
    private Disposable logoutSubscription;

    final LiveEvent<Integer> backPressEvent = new LiveEvent<>();
    final MutableLiveData<Boolean> loggedOutEvent = new MutableLiveData<>();
    final LiveEvent<Integer> callEndedEvent = new LiveEvent<>();

    final LiveEvent<Integer> incomingCallEvent = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> incomingCallInfo = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> callAnsweredEvent = new LiveEvent<>();

    MainActivityViewModel(Koin appContainer, IncomingCallModel incomingCallModel, CallStateSource callStateSource) {
        this.appContainer = appContainer;
        this.incomingCallModel = incomingCallModel;
        this.callStateSource = callStateSource;
        // The Disposables returned by these two calls are not stored. onCleared disposes only
        // logoutSubscription and calls incomingCallModel.release().
        incomingCallModel.incomingCallEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new IncomingCallEventsConsumer(this));
        incomingCallModel.callStateEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new CallStateEventsConsumer(this));

        Logger.log("MainActivityViewModel", "registerLogoutSubscription");
        // This is stored so onCleared can dispose it. Its consumer is built from this ViewModel.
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
        // The release call comes before dispose, so the call model is released even if disposing
        // the logout stream throws.
        incomingCallModel.release();
        logoutSubscription.dispose();
    }
}
