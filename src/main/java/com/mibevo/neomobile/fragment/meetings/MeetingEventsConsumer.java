/*
 * An RxJava consumer that writes the view model's package-visible flags for each emitted meeting
 * list. It calls showMeetings last, so the flags are already up to date when it runs.
 */
package com.mibevo.neomobile.fragment.meetings;

import com.mibevo.neomobile.logging.Logger;

import app.meetings.Meeting;
import io.reactivex.functions.Consumer;

import java.util.List;

/** Each list of today's meetings ends loading and refreshing, and tells whether there are none. */
public class MeetingEventsConsumer implements Consumer<List<Meeting>> {

    private final MeetingsViewModel viewModel;

    MeetingEventsConsumer(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<Meeting> meetings) {
        Logger.log("MeetingsViewModel", "onMeetingEvents, count = " + meetings.size());
        viewModel.isLoading.setValue(false);
        viewModel.isRefreshing.setValue(false);
        // An empty list still goes on to showMeetings; it only flips isEmpty to true.
        viewModel.isEmpty.setValue(meetings.isEmpty());
        viewModel.showMeetings(meetings);
    }
}
