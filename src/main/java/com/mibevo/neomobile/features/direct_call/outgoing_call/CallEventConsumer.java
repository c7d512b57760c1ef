/*
 * For each conference of a contact call, updates the model and the caller, then sets the model's
 * state. InCall sends CONNECTED. A Finished without an error resets the model to none and sends
 * CANCELED. A Finished with an error applies the failure styling and offers the start button.
 * Every other state applies the calling styling.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call;

import com.mibevo.neomobile.R;

import app.mibevo.Conference;
import app.mibevo.ConferenceState;
import app.mibevo.ExitReason;
import app.mibevo.JoinSource;
import internal.client.app.features.directcall.outgoing.model.OutgoingCallModel;
import io.reactivex.functions.Consumer;

/**
 * Shows the conference of a call placed to a contact, as the ringing screen styles it: calling,
 * or failed with the retry. The screen's commands: CONNECTED once the call is in the conference,
 * CANCELED once it ends without a failure.
 */
class CallEventConsumer implements Consumer<Conference> {
    private final OutgoingCallViewModel viewModel;

    CallEventConsumer(OutgoingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Conference conference) {
        // Conferences whose source is not a contact return here, before the model or any screen
        // value is touched.
        if (!(conference.getSource() instanceof JoinSource.Contact)) {
            return;
        }
        viewModel.model.update(conference);
        viewModel.callerInfo.setValue(conference.getSource().getContact());
        ConferenceState state = conference.getState();
        // Compared by identity with the InCall singleton. On connect, only the command is sent,
        // and the styling set by the calling branch stays as it was.
        if (state == ConferenceState.InCall.INSTANCE) {
            viewModel.model.setState(OutgoingCallModel.STATE_CONNECTED);
            viewModel.commands.setValue(OutgoingCallViewModel.CallState.CONNECTED);
        } else if (state instanceof ConferenceState.Finished) {
            ExitReason result = ((ConferenceState.Finished) state).getResult();
            // A finish without an error counts as a plain cancel and returns before any failure
            // styling is applied.
            if (!result.getError()) {
                viewModel.model.setState(OutgoingCallModel.STATE_NONE);
                viewModel.commands.setValue(OutgoingCallViewModel.CallState.CANCELED);
                return;
            }
            viewModel.model.setState(OutgoingCallModel.STATE_FAILED);
            // ExitReason.NoOneJoined picks the no-answer texts. Any other error uses the
            // call-failed and connection-error texts.
            boolean noAnswer = result == ExitReason.NoOneJoined;
            viewModel.iconRes.setValue(R.drawable.ic_noanswer_error);
            viewModel.callHeaderText.setValue(noAnswer ? R.string.DIRECTDIAL__no_answer : R.string.DIRECTDIAL__call_failed);
            viewModel.headerTextRes.setValue(noAnswer ? R.string.DIRECTDIAL__user_not_available : R.string.DIALOUT__connection_error);
            viewModel.avatarColor.setValue(R.color.colorOutgoingCallFailureFirstRing);
            viewModel.avatarBackgroundColor.setValue(R.color.colorOutgoingCallFailureSecondRing);
            viewModel.contactIconVisible.setValue(true);
            viewModel.startVisible.setValue(true);
            viewModel.startEnabled.setValue(true);
            viewModel.cancelBackgroundRes.setValue(R.drawable.direct_call_cancel_grey_btn_drawable);
        } else {
            // Any other state counts as still calling: the red cancel button returns, and the
            // start button is hidden and disabled.
            viewModel.model.setState(OutgoingCallModel.STATE_CALLING);
            viewModel.iconRes.setValue(R.drawable.ic_outgoingcall);
            viewModel.callHeaderText.setValue(R.string.DIRECTDIAL__calling);
            viewModel.avatarColor.setValue(R.color.colorOutgoingCallFirstRing);
            viewModel.avatarBackgroundColor.setValue(R.color.colorOutgoingCallSecondRing);
            viewModel.contactIconVisible.setValue(false);
            viewModel.startVisible.setValue(false);
            viewModel.startEnabled.setValue(false);
            viewModel.cancelBackgroundRes.setValue(R.drawable.direct_call_cancel_red_btn_drawable);
        }
    }
}
