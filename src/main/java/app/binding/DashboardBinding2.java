/*
 * Links a DashboardPanel in both directions to the DashboardViewModel held in connectivityState.
 * Setters and LiveData callbacks set bits in dirtyFlags and call requestRebind. executeBindings
 * later takes and clears those bits under the lock and updates only what they select: the panel is
 * enabled when there is no active conference or it is not live, and the panel's selection follows
 * uiState. Selection changes flow back through selectionListener, which the 0x08 pass attaches to
 * the panel and which writes the panel's current item into uiState.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import kotlin.jvm.internal.Intrinsics;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.home.DashboardPanel;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;
import dashboard.DashboardItem;
import dashboard.DashboardViewModel;
import dashboard.OnSelectedItemChangedListener;
import app.mibevo.Conference;
import app.mibevo.ConferenceState;

public class DashboardBinding2 extends DashboardBinding {

    /**
     * Maps layout ids to slots in the array mapBindings fills: content to 2 and connectivity to 3;
     * slot 0 (root) and slot 1 (panel) are found through binding tags instead.
     */
    public static final SparseIntArray idToViewMap = new SparseIntArray();

    static {
        idToViewMap.put(R.id.content, 2);
        idToViewMap.put(R.id.connectivity, 3);
    }

    // Writes the panel's selected item back into the view model.
    public InverseBindingListener selectionListener = new InverseBindingListener() {
        // Runs when the panel reports a new selection; it does nothing while there is no view
        // model or uiState, and otherwise the value written here comes back through the uiState
        // observer as bit 0x02 on the next pass.
        @Override
        public void onChange() {
            Intrinsics.checkNotNullParameter(dashboardPanel, "<this>");
            final DashboardItem currentItem = dashboardPanel.getSelectedItem();
            if (connectivityState != null && connectivityState.getUiState() != null) {
                connectivityState.getUiState().setValue(currentItem);
            }
        }
    };

    /**
     * Bits: 0x01 active conference changed, 0x02 uiState changed, 0x04 view model replaced, 0x08
     * full rebind. The constructor overwrites the initial -1 with 0x08.
     */
    public long dirtyFlags = -1;

    public DashboardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots, matching indexes 0 to 3 used by the casts in the private constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, idToViewMap));
    }

    // Receives the views found by mapBindings.
    private DashboardBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Two LiveData slots: 0 for the active conference and 1 for uiState, matching the cases in
        // onFieldChange.
        super(bindingComponent, view, 2, (ConnectivityView) bindings[3],
                (FrameLayout) bindings[2], (DashboardPanel) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.dashboardPanel.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the full-rebind bit, which falls inside all three masks in executeBindings, so
            // the first pass reads both LiveData values and attaches the selection listener.
            dirtyFlags = 0x08L;
        }
        requestRebind();
    }

    @Override
    public void setConnectivityState(@Nullable DashboardViewModel dashboardViewModel) {
        // Bit 0x04 lies in both 0x0d and 0x0e, so the next pass re-registers both LiveData slots
        // against the new model, replacing the observers on the old one.
        this.connectivityState = dashboardViewModel;
        synchronized (this) {
            dirtyFlags |= 0x04L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        boolean conferenceStateNotLive = false;
        DashboardViewModel connectivityState = null;
        DashboardItem stateD = null;
        LiveData<Conference> conferenceD = null;
        Conference activeConferenceD = null;
        ConferenceState state = null;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        connectivityState = this.connectivityState;

        if ((dirtyFlags & 0x0fL) != 0) {
            // 0x0d = active conference changed, model replaced, or full rebind.
            if ((dirtyFlags & 0x0dL) != 0) {
                conferenceD = connectivityState != null ? connectivityState.getActiveConference() : null;
                updateLiveDataRegistration(0, conferenceD);
                if (conferenceD != null) {
                    activeConferenceD = conferenceD.getValue();
                }
                if (activeConferenceD != null) {
                    state = activeConferenceD.getState();
                }
                if (state != null) {
                    conferenceStateNotLive = state.isLive();
                }
                // Negated after the lookup, so a missing model, conference or state gives true;
                // for example, state.isLive() returning true gives false and the panel is
                // disabled.
                conferenceStateNotLive = !conferenceStateNotLive;
            }

            // 0x0e = uiState changed, model replaced, or full rebind.
            if ((dirtyFlags & 0x0eL) != 0) {
                MutableLiveData<DashboardItem> uiStateD = connectivityState != null ? connectivityState.getUiState() : null;
                updateLiveDataRegistration(1, uiStateD);
                if (uiStateD != null) {
                    stateD = uiStateD.getValue();
                }
            }
        }

        if ((dirtyFlags & 0x0dL) != 0) {
            ViewBindingAdapters.setEnabled(this.dashboardPanel, conferenceStateNotLive);
        }
        if ((dirtyFlags & 0x0eL) != 0) {
            DashboardPanel panel = this.dashboardPanel;
            Intrinsics.checkNotNullParameter(panel, "<this>");
            // A null uiState value leaves the panel's current selection unchanged.
            if (stateD != null) {
                panel.setSelectedItem(stateD);
            }
        }
        // Only on a full rebind, so the listener is wrapped and attached once per constructor or
        // invalidateAll call, not on every value change.
        if ((dirtyFlags & 0x08L) != 0) {
            DashboardPanel panel = this.dashboardPanel;
            InverseBindingListener listener = selectionListener;
            Intrinsics.checkNotNullParameter(panel, "<this>");
            Intrinsics.checkNotNullParameter(listener, "listener");
            panel.setOnSelectedItemChanged(new OnSelectedItemChangedListener(listener));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including those added by LiveData callbacks, means executeBindings
            // still has work to do.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x08L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int branch) {
        // Slot ids match the updateLiveDataRegistration calls in executeBindings; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeConnectivityStateActiveConference((LiveData<Conference>) object, branch);
            case 1 :
                return onChangeConnectivityStateUiState((MutableLiveData<DashboardItem>) object, branch);
        }
        return false;
    }

    private boolean onChangeConnectivityStateActiveConference(LiveData<Conference> connectivityStateActiveConference, int localFieldId) {
        // The branch argument arrives here as localFieldId; only id 0 sets the conference bit, and
        // returning true is what makes the base class schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeConnectivityStateUiState(MutableLiveData<DashboardItem> connectivityStateUiState, int localFieldId) {
        // Same rule as the conference handler, but for bit 0x02.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

}
