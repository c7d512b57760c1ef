/*
 * Handles a confirming dialog button by the branch that kind selects: kind 0 asks the
 * search-invite view model to invite the entity carried by a show-invite-dialog event, and any
 * other kind launches a coroutine in the participants view model's scope that disconnects the
 * given participant. Owner and data are cast in each branch, so they must match the kind or the
 * cast throws.
 */
package app.conference.invite2;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import app.conference.moderator.DisconnectParticipantCoroutineKt;
import app.conference.moderator.ParticipantsViewModel;

import com.mibevo.neomobile.ui.conference.in_call.invite.search.SearchInviteFragment;
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment;

import java.util.Objects;

import app.ui.base.BaseBindingFragment;

import app.logging.Logger2;

import app.mibevo.NamedItem;
import app.mibevo.MibevoParticipant;

import app.utils.LogLevel2;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FragmentDialogListener implements DialogInterface.OnClickListener {
    public final Object data;
    public final int kind;
    public final Object owner;

    /**
     * For kind 0 the fragment must be a SearchInviteFragment and data a ShowInviteDialog event;
     * for other kinds they must be a ParticipantsFragment and a MibevoParticipant.
     */
    public FragmentDialogListener(BaseBindingFragment baseBindingFragment, Object data, int kind) {
        this.kind = kind;
        this.owner = baseBindingFragment;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only kind 0 is distinct; every other value takes the participant-disconnect path.
        switch (this.kind) {
            case 0:
                SearchInviteFragment searchInviteFragment = (SearchInviteFragment) this.owner;
                SearchInviteViewModel.Event event = (SearchInviteViewModel.Event) this.data;
                SearchInviteFragment.Companion companion = SearchInviteFragment.Companion;
                Intrinsics.checkNotNullParameter(searchInviteFragment, "this$0");
                Intrinsics.checkNotNullParameter(event, "$event");
                SearchInviteViewModel viewModel = searchInviteFragment.getViewModel();
                NamedItem namedItem = ((SearchInviteViewModel.Event.ShowInviteDialog) event).getEntity();
                // Throws NullPointerException here if the fragment has no view model, before
                // anything is logged or invited.
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(namedItem, "entity");
                Logger2.log(viewModel, LogLevel2.Debug, Intrinsics.stringPlus("invite: entity = ", namedItem.getName()));
                // The view model collects the invite flow for the chosen entity into its
                // inviteStatus, so the dialog never reads the results.
                viewModel.invite(namedItem);
                return;
            default:
                ParticipantsFragment participantsFragment = (ParticipantsFragment) this.owner;
                MibevoParticipant participant = (MibevoParticipant) this.data;
                ParticipantsFragment.Companion companion2 = ParticipantsFragment.Companion;
                Intrinsics.checkNotNullParameter(participantsFragment, "this$0");
                Intrinsics.checkNotNullParameter(participant, "$participant");
                ParticipantsViewModel viewModel2 = participantsFragment.getViewModel();
                // The id string is read before launching, and the coroutine receives that string
                // rather than the participant object.
                String participantId = participant.getId();
                Objects.requireNonNull(viewModel2);
                Intrinsics.checkNotNullParameter(participantId, "participantId");
                Logger2.log(viewModel2, LogLevel2.Debug, "disconnectParticipant");
                // onClick returns without waiting for the disconnect; the coroutine runs in the
                // view model scope with the default start, so it is cancelled if that scope is
                // cancelled before it finishes.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, 
                        (scope, continuation) -> DisconnectParticipantCoroutineKt.disconnectParticipantCoroutine(viewModel2, participantId, continuation));
                return;
        }
    }
}
