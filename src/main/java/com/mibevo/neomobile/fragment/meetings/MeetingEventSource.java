package com.mibevo.neomobile.fragment.meetings;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.koin.java.KoinJavaComponent;

import app.meetings.Meeting;
import app.meetings.MeetingsManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/** Today's calendar meetings for the old meetings screen, from the app's MeetingsManager. */
public class MeetingEventSource {

    /** Today's meetings, now and whenever the calendar changes (once calendar access is granted). */
    public Observable<List<Meeting>> observeMeetingEvents() {
        MeetingsManager meetings = KoinJavaComponent.get(MeetingsManager.class);
        return Observable.<List<Meeting>>create(emitter -> {
            LiveData<List<Meeting>> today = FlowLiveDataConversions.asLiveData(meetings.trackTodayMeetings());
            Observer<List<Meeting>> observer = emitter::onNext;
            today.observeForever(observer);
            emitter.setCancellable(() -> today.removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
