package com.mibevo.neomobile.fragment.meetings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Intent;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.data.auth.AuthService;
import com.mibevo.neomobile.data.provider.AuthServiceProvider;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MeetingsViewModel extends ViewModel {

    final MutableLiveData<Boolean> isRefreshing = new MutableLiveData<>();
    final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>();
    final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    final MeetingsModel model;
    Disposable scheduledRoomDisposable;
    final SingleLiveEvent<Intent> intents = new SingleLiveEvent<>();
    /**
     * This is always assigned in the constructor, so onCleared uses it without a null check.
     */
    private final Disposable eventsDisposable;
    AuthService authService = AuthServiceProvider.getAuthService();

    MeetingsViewModel() {
        MeetingsModel model = new MeetingsModel();

        // Injection must run before model.meetingEventSource is read below.
        MibevoApplication.getComponent().inject(model);
        this.model = model;
        eventsDisposable =
            this.model.meetingEventSource.observeMeetingEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new MeetingEventsConsumer(this));
    }

    @Override
    protected final void onCleared() {
        Logger.log("MeetingsViewModel", "onCleared");
        super.onCleared();
        eventsDisposable.dispose();
        // The scheduled-room subscription may never have started, so the helper's null check
        // covers that case.
        disposeScheduledRoomProperties();
    }

    final void disposeScheduledRoomProperties() {
        Logger.log("MeetingsViewModel", "disposeScheduledRoomPropertiesDisposable");
        if (scheduledRoomDisposable != null) {
            scheduledRoomDisposable.dispose();
            // Resetting to null makes a second call a no-op, so calling this helper again from
            // onCleared is harmless.
            scheduledRoomDisposable = null;
        }
    }
}
