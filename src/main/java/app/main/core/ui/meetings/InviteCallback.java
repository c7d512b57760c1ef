package app.main.core.ui.meetings;

import android.content.Intent;

import com.mibevo.neomobile.fragment.meetings.MeetingsModel;
import com.mibevo.neomobile.fragment.meetings.MeetingsViewModel;

/** Hands the outcome of a meeting invite on to the meetings screen's view model. */
public class InviteCallback {

    public final MeetingsViewModel viewModel;

    public InviteCallback(MeetingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The calendar invite is ready: the screen opens it in the calendar app. */
    public void onInviteCreated(Intent calendarInvite) {
        viewModel.intents.setValue(calendarInvite);
        viewModel.finishInviteCreation();
    }

    /** No room could be had for the invite: the screen tells why, by the kind of room. */
    public void onInviteFailed(MeetingsModel.InviteType type) {
        viewModel.roomCreationError.setValue(type);
        viewModel.finishInviteCreation();
    }
}
