package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import app.meetings.Meeting;
import app.meetings.MeetingsManager;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.List;

/** Today's calendar meetings for the old meetings screen, from the app's MeetingsManager. */
public class MeetingEventSource {

    /** Today's meetings, now and whenever the calendar changes (once calendar access is granted). */
    public Observable<List<Meeting>> observeMeetingEvents() {
        MeetingsManager meetings = KoinJavaComponent.get(MeetingsManager.class);
        return LiveDataObservable.onMainThread(meetings.trackTodayMeetings());
    }

    /** Today's meetings, read once in the background. */
    public Observable<List<Meeting>> fetchMeetingEvents() {
        MeetingsManager meetings = KoinJavaComponent.get(MeetingsManager.class);
        return Observable.fromCallable(() -> (List<Meeting>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> meetings.getTodayMeetings(continuation))).subscribeOn(Schedulers.io());
    }
}
