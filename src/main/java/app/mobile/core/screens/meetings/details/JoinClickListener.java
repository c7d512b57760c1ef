/*
 * Forwards a tap on the meeting details' join button to the fragment's view model, whose join
 * publishes the meeting's join model only when one is set.
 */
package app.mobile.core.screens.meetings.details;

import android.view.View;

import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;

/**
 * The meeting details' join button: joins the meeting shown.
 */
public class JoinClickListener implements View.OnClickListener {
    private final MeetingDetailsFragment fragment;

    public JoinClickListener(MeetingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.viewModel.join();
    }
}
