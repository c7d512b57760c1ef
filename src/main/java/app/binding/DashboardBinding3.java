/*
 * Binds a dashboard layout to a DashboardViewModel held in the connectivityState field. The
 * panel's visibility follows the active conference's live state, and its selected item mirrors
 * uiState in both directions. Bits in mDirtyFlags record what changed: 0x1 for the conference
 * LiveData, 0x2 for uiState, 0x4 for a replaced view model and 0x8 for full invalidation.
 * executeBindings reads and clears these bits under the same lock the setters use. LiveData
 * changes reach onFieldChange through registrations made in executeBindings, and panel selections
 * flow back through selectedItemListener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.ui.home.DashboardPanel;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;
import app.mibevo.Conference;
import app.mibevo.ConferenceState;
import dashboard.DashboardItem;
import dashboard.DashboardViewModel;
import dashboard.OnSelectedItemChangedListener;
import app.adapters.ViewBindingAdapters;

public class DashboardBinding3 extends DashboardBinding {
    /**
     * Maps view ids that have no binding expressions to their slots in the bindings array; slots 0
     * and 1 hold the root layout and the panel, which the constructor casts directly.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.content, 2);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.connectivity, 3);
    }

    // Pushes the panel's selected item back into viewModel.uiState
    public InverseBindingListener selectedItemListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the panel's current selection into uiState; if the view model or uiState is
            // null, the write does nothing and the selection is dropped.
            DashboardItem selectedItem = DashboardBinding3.this.dashboardPanel.getSelectedItem();
            // viewModel
            DashboardViewModel viewModel = DashboardBinding3.this.connectivityState;

            if (viewModel != null) {
                MutableLiveData<DashboardItem> uiState = viewModel.getUiState();
                if (uiState != null) {
                    uiState.setValue(selectedItem);
                }
            }
        }
    };
    /**
     * Starts with every bit set, so a binding is pending before the constructor's invalidateAll
     * narrows the value to 0x8.
     */
    public long mDirtyFlags = -1L;

    private boolean setConferenceStateStateIsLive(int fieldId, LiveData conferenceState) {
        // 0 means every property of the observed value changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that the change needs a rebind; any other field
            // id is ignored.
            return true;
        }
        return false;
    }

    private boolean setUiState(int fieldId, MutableLiveData uiState) {
        // 0 means every property of the observed value changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public DashboardBinding3(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots are mapped: root, panel, content frame and connectivity view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DashboardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (ConnectivityView) bindings[3],
            (FrameLayout) bindings[2],
            (DashboardPanel) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.dashboardPanel.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x8 passes both the 0xd and the 0xe masks, so
                // every binding is still refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setConnectivityState(@androidx.annotation.Nullable DashboardViewModel ConnectivityState) {
        this.connectivityState = ConnectivityState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        // Bit 0x4 passes both masks, so visibility and selection are both reread from the new
        // model.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return setConferenceStateStateIsLive(fieldId, (LiveData) object);
            case 1 :
                return setUiState(fieldId, (MutableLiveData) object);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during execution sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean conferenceStateStateIsLive = false;
        MutableLiveData<DashboardItem> uiState = null;
        DashboardItem uiStateView = null;
        LiveData<Conference> conferenceState = null;
        Conference conferenceStateValue = null;
        ConferenceState conferenceStateValueState = null;
        DashboardViewModel viewModel = this.connectivityState;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8, meaning a conference change, a new model or full invalidation.
            // For example, flags of 0x1 alone pass here but fail the 0xe check below, so only
            // visibility is updated.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.conferenceState
                        conferenceState = viewModel.getActiveConference();
                    }
                    // Called even with null, so the previous model's LiveData is unregistered; a
                    // non-null value is observed as local field 0.
                    updateLiveDataRegistration(0, conferenceState);


                    if (conferenceState != null) {
                        // read viewModel.conferenceState.value
                        conferenceStateValue = conferenceState.getValue();
                    }


                    if (conferenceStateValue != null) {
                        // read viewModel.conferenceState.value.state
                        conferenceStateValueState = conferenceStateValue.getState();
                    }



                    // Any null along this chain leaves the flag false, which keeps the panel
                    // visible.
                    if (conferenceStateValueState != null) {
                        // read viewModel.conferenceState.value.state.isLive
                        conferenceStateStateIsLive = conferenceStateValueState.isLive();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.uiState
                        uiState = viewModel.getUiState();
                    }
                    // A null uiState unregisters local field 1, and the panel then receives a null
                    // selection.
                    updateLiveDataRegistration(1, uiState);


                if (uiState != null) {
                    // read viewModel.uiState.value
                    uiStateView = uiState.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Hides the panel while the conference is live and shows it otherwise.
            ViewBindingAdapters.setVisible(this.dashboardPanel, !conferenceStateStateIsLive);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.dashboardPanel.setSelectedItem(uiStateView);
        }
        // Only full invalidation installs the listener, so after the constructor's invalidateAll,
        // selection changes write back through selectedItemListener.
        if ((dirtyFlags & 0x8L) != 0) {

            this.dashboardPanel.setOnSelectedItemChanged(new OnSelectedItemChangedListener(selectedItemListener));
        }
    }
}
