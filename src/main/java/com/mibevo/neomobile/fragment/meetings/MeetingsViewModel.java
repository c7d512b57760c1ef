/*
 * Drives the meetings list. The constructor injects a MeetingsModel and subscribes
 * MeetingEventsConsumer, on the main thread, to the model's meeting-event stream. It also shows
 * the add-meeting button if the model supports scheduling. fetchMeetings records that calendar
 * access was granted and starts a refresh; each refresh adds a one-shot fetch to a composite that
 * the same consumer handles. showMeetings turns Meeting objects into MeetingEvent rows and stores
 * them both in events and in the meetings LiveData. finishInviteCreation resets the model's invite
 * state. onCleared ends the event stream, every refresh and the scheduled-room subscription.
 */
package com.mibevo.neomobile.fragment.meetings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;

import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.data.auth.AuthService;
import com.mibevo.neomobile.data.provider.AuthServiceProvider;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.view.SingleLiveEvent;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import app.client.base.features.meetings.MeetingEvent;
import app.meetings.Meeting;
import shared.app.core.model.JoinConfModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MeetingsViewModel extends ViewModel {

    final MutableLiveData<Boolean> isRefreshing = new MutableLiveData<>();
    final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>();
    final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    final MeetingsModel model;
    Disposable scheduledRoomDisposable;
    public final SingleLiveEvent<Intent> intents = new SingleLiveEvent<>();
    /**
     * Assigned once in the constructor, so onCleared can dispose it without a null check.
     */
    private final Disposable eventsDisposable;
    AuthService authService = AuthServiceProvider.getAuthService();

    /** What the meetings list shows when it is empty: no meetings, or how calendar access can be given. */
    public enum EmptyScreenState {
        NO_MEETINGS,
        PERMISSION_DENIED,
        PERMISSION_DENIED_DO_NOT_ASK
    }

    public final MutableLiveData<List<MeetingEvent>> meetings = new MutableLiveData<>();
    /** Today's meetings in the order the list shows them. */
    public List<MeetingEvent> events = new ArrayList<>();
    public final MutableLiveData<EmptyScreenState> emptyScreenState = new MutableLiveData<>();
    public final SingleLiveEvent<MeetingEvent> meetingClicked = new SingleLiveEvent<>();
    public final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>();
    public final SingleLiveEvent<Void> permissionRequested = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    public final MutableLiveData<MeetingsModel.InviteType> roomCreationError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> addMeetingVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> addMeetingEnabled = new MutableLiveData<>();
    public final LogSettings preferences = new LogSettings();
    public boolean calendarAccessGranted;
    /**
     * Each refresh adds its subscription here, and none is removed until onCleared. After dispose,
     * RxJava disposes anything added at once, so a late refresh delivers nothing.
     */
    private final CompositeDisposable refreshes = new CompositeDisposable();

    public MeetingsViewModel() {
        MeetingsModel model = new MeetingsModel();

        MibevoApplication.getComponent().inject(model);
        this.model = model;
        eventsDisposable =
            this.model.meetingEventSource.observeMeetingEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new MeetingEventsConsumer(this));
        // Only visibility is set here; addMeetingEnabled waits for fetchMeetings.
        addMeetingVisible.setValue(model.isSchedulingSupported());
    }

    /** Calendar access is granted: today's meetings are read and a meeting can be created. */
    public void fetchMeetings() {
        calendarAccessGranted = true;
        // Once access is granted, the empty view says there are no meetings instead of showing a
        // permission state.
        emptyScreenState.setValue(EmptyScreenState.NO_MEETINGS);
        addMeetingEnabled.setValue(true);
        refreshMeetings();
    }

    /** Reads today's meetings again; the list, the empty view and the refresh spinner follow. */
    public void refreshMeetings() {
        // Earlier fetches are not cancelled, so two quick refreshes can both reach
        // MeetingEventsConsumer.
        refreshes.add(model.meetingEventSource.fetchMeetingEvents()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MeetingEventsConsumer(this)));
    }

    public void clearMeetings() {
        // A new list replaces the old one, so a list handed out earlier is left unchanged.
        // meetings becomes null rather than empty, and its observers must accept null.
        events = new ArrayList<>();
        meetings.setValue(null);
        isEmpty.setValue(true);
    }

    /** Shows these meetings, with their time as the current meetings screen words it. */
    void showMeetings(List<Meeting> todayMeetings) {
        // The Context comes from Koin and is used only to turn each meeting's time text into a
        // string.
        Context context = KoinJavaComponent.get(Context.class);
        List<MeetingEvent> list = new ArrayList<>();
        for (Meeting meeting : todayMeetings) {
            // All-day takes precedence over ongoing: an all-day meeting in progress is ALL_DAY, an
            // ongoing timed one is NOW, and any other meeting is TIMED.
            MeetingEvent.TimeType timeType = meeting.getAllDay() ? MeetingEvent.TimeType.ALL_DAY
                    : meeting.isOngoing() ? MeetingEvent.TimeType.NOW : MeetingEvent.TimeType.TIMED;
            // The join data is the portal URL paired with the room key's value.
            JoinConfModel join = new JoinConfModel(meeting.getJoinRequest().getPortal().getUrl(),
                    meeting.getJoinRequest().getRoomKey().value);
            list.add(new MeetingEvent(meeting.getId(), meeting.getTitle(), meeting.getOwnerName(),
                    meeting.getTimeText().resolve(context), timeType, meeting.getDescription(), join));
        }
        // events and meetings now share one list instance.
        events = list;
        meetings.setValue(list);
    }

    /** The invite has its outcome: the progress closes and a new invite can be started. */
    public void finishInviteCreation() {
        progressVisible.setValue(false);
        // With inviteInProgress false and the callback dropped, a new invite can start.
        model.inviteInProgress = false;
        model.inviteCallback = null;
        // model.disposables may be null, which is why it is checked before disposal.
        if (model.disposables != null) {
            model.disposables.dispose();
        }
    }

    @Override
    protected final void onCleared() {
        Logger.log("MeetingsViewModel", "onCleared");
        super.onCleared();
        eventsDisposable.dispose();
        refreshes.dispose();
        // This nulls the field after disposing, so calling it again does nothing.
        disposeScheduledRoomProperties();
    }

    final void disposeScheduledRoomProperties() {
        Logger.log("MeetingsViewModel", "disposeScheduledRoomPropertiesDisposable");
        if (scheduledRoomDisposable != null) {
            scheduledRoomDisposable.dispose();
            scheduledRoomDisposable = null;
        }
    }
}
