/*
 * Connects a reconnection screen's views to a ReconnectionViewModel: the participants LiveData
 * feeds ParticipantsView, and a tap on the action button asks the view model to finish the call.
 * Setters and LiveData callbacks record what changed as bits in dirtyFlags and call requestRebind.
 * executeBindings later takes and clears those bits under the same lock and updates just the views
 * those bits cover. The constructor has to mark a full rebind so that the click listener is
 * attached on the first pass.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.reconnection.ParticipantsView;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

import java.util.List;
import java.util.Objects;

import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import reconnection.FinishCallCoroutine;
import reconnection.ReconnectionViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class CallReconnectionBinding extends ParticipantsBinding implements ViewClickListener.ClickHandler {
    /**
     * Maps the layout ids of views that have no binding expressions to their slots in the array
     * that mapBindings fills, so slots 3, 4 and 5 receive the connectivity, message and progress
     * views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.connectivity, 3);
        sViewsWithIds.put(R.id.message, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }

    /**
     * Created once and reused; it is attached to the action button during a full rebind, and its
     * click id 1 comes back to onViewClick.
     */
    public final View.OnClickListener onClickListener;
    // Dirty bits: 1 participants, 2 view model, 4 full rebind.
    public long dirtyFlags = -1L;

    /**
     * The array length of 6 has to cover every slot read below, from the root at 0 to the progress
     * view at 5.
     */
    public CallReconnectionBinding(DataBindingComponent component, View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(
                        component,
                        view,
                        6,
                        null,
                        sViewsWithIds)
        );
    }

    private CallReconnectionBinding(DataBindingComponent component, View view, Object[] objArr) {
        // The 1 is the number of observable local fields: the participants LiveData, which
        // executeBindings registers under id 0.
        super(
                component,
                view,
                1,
                (ConnectivityView) objArr[3],
                (AppCompatTextView) objArr[4],
                (LoadingView) objArr[5],
                (AppCompatButton) objArr[2],
                (ParticipantsView) objArr[1]);
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Clears the tags that mapBindings used to locate these views.
        this.actionButton.setTag(null);
        this.participantsView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        view.setTag(R.id.dataBinding, this);
        this.onClickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // Bit 4 alone is enough for the first pass, because every mask tested in
            // executeBindings includes it.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ReconnectionViewModel reconnectionViewModel) {
        this.viewModel = reconnectionViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass re-read the participants LiveData from the new view model
            // and move the observer to it.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int i, View view) {
        // The view model is read at click time, so a tap before setViewModel, or after it was set
        // to null, does nothing.
        ReconnectionViewModel reconnectionViewModel = this.viewModel;
        if (reconnectionViewModel != null) {
            Objects.requireNonNull(reconnectionViewModel);
            Logger2.log(reconnectionViewModel, LogLevel2.Debug, "finishCall");
            // Launches FinishCallCoroutine in the view model's own scope and hands the resulting
            // Job to conferenceState.bindToJob with 0.
            reconnectionViewModel.conferenceState.bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(reconnectionViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FinishCallCoroutine(null, reconnectionViewModel)), 0);
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a change that arrives while views
            // are being updated sets fresh bits and gets its own pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ReconnectionViewModel reconnectionViewModel = this.viewModel;
        long j2 = j & 7;
        List participants = null;
        if (j2 != 0) {
            LiveData liveData;
            if (reconnectionViewModel != null) {
                liveData = reconnectionViewModel.participants;
            } else {
                liveData = null;
            }
            // Re-registering id 0 on each pass moves the observer to the current view model's
            // LiveData, or drops it when that is null, so later onFieldChange calls come from the
            // list now shown.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                participants = (List) liveData.getValue();
            }
        }
        if ((j & 4) != 0) {
            this.actionButton.setOnClickListener(this.onClickListener);
        }
        if (j2 != 0) {
            // A null list, from a missing view model or an unset value, is swapped for CollectionsKt.emptyList()
            // before it reaches setParticipants.
            ParticipantsView participantsView = this.participantsView;
            Intrinsics.checkNotNullParameter(participantsView, "<this>");
            participantsView.setParticipants(participants == null ? CollectionsKt.emptyList() : participants);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including the full-rebind bit, counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them, because bit 4 already forces every view
            // update.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = false;
        // Local field 0 is the participants LiveData; a change of its value (fieldId 0) sets bit 1
        // and returns true so that a rebind is scheduled.
        if (localFieldId != 0) {
            return false;
        }
        LiveData participants = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                z = true;
            }
        }
        return z;
    }
}
