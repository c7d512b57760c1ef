/*
 * Listens for logout results for as long as this view model lives, delivers them on the main
 * thread to a LogoutResultConsumer built with this view model, and stops listening in onCleared.
 */
package com.mibevo.neomobile.features.direct_call;

import androidx.lifecycle.ViewModel;

import com.mibevo.neomobile.core.auth.LogoutRepository;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DirectCallViewModel extends ViewModel {
    private final LogoutRepository logoutRepository = ServiceLocator.logoutRepository();
    private Disposable logoutSubscription;

    /**
     * Package-private so LogoutResultConsumer, in this package, can reach it.
     */
    final LiveEvent<Boolean> loggedOutEvent = new LiveEvent<>();

    public DirectCallViewModel() {
        Logger.log("DirectCallViewModel", "initSubscriptions");
        logoutSubscription = logoutRepository.observeLogoutResults()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutResultConsumer(this));
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        Logger.log("DirectCallViewModel", "stopObservingLogoutResult");
        // The null check and the reset make a second onCleared call do nothing.
        if (logoutSubscription != null) {
            logoutSubscription.dispose();
            logoutSubscription = null;
        }
    }
}
