/*
 * Binds the in-call lobby screen to a LobbyRoomViewModel. Three LiveData values drive the labels:
 * roomName fills the title, ownerName fills the subtitle, and joined picks the detail text and the
 * setGone flag of the secondary button and divider. The two buttons get click listeners that route
 * through onViewClick, which launches a JoinTask or EndCallTask in the view model's coroutine
 * scope. Dirty bits: 0x1 ownerName, 0x2 roomName, 0x4 joined, 0x8 viewModel, 0x10 full rebind. The
 * three LiveData values use observer slots 0, 1 and 2 in the same order.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.utils.LogLevel2;
import app.listeners.ViewClickListener;
import app.lobby.EndCallTask;
import app.lobby.JoinTask;
import lobby.LobbyRoomViewModel;
import app.logging.Logger2;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class FInCallLobbyBinding extends ButtonBarBinding implements ViewClickListener.ClickHandler {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The end-call container is located by id into slot 7 and passed to the parent; this class
        // never touches it afterwards.
        sViewsWithIds.put(R.id.end_call_container, 7);
    }
    // listeners
    public final View.OnClickListener joinListener;
    public final View.OnClickListener endCallListener;

    public long dirtyFlags = -1L;

    public FInCallLobbyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FInCallLobbyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: ownerName in 0, roomName in 1, joined in 2.
        super(bindingComponent, root, 3
        , (AppCompatButton) bindings[6]
        , (FrameLayout) bindings[7]
        , (AppCompatButton) bindings[5]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[1]
        );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.titleLabel.setTag(null);
        this.subtitleLabel.setTag(null);
        this.detailLabel.setTag(null);
        this.divider.setTag(null);

        root.setTag(R.id.dataBinding,this);
        // Source ids 1 and 2 tell onViewClick which button fired and must match its cases.
        this.joinListener = new ViewClickListener(this,1);
        this.endCallListener = new ViewClickListener(this,2);
        synchronized(this) {
            // 0x10 makes the first pass attach the click listeners and read all three LiveData
            // values.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(LobbyRoomViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Id 1 logs "join" and launches JoinTask; id 2 logs "endCall" and launches EndCallTask. Both
     * run in the view model's scope with the default start mode. A click while no view model is
     * set does nothing.
     */
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        LobbyRoomViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;



        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "join");
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JoinTask(null, viewModel));
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    Logger2.log(viewModel, LogLevel2.Debug, "endCall");
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EndCallTask(null, viewModel));
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock so that changes arriving during the pass
        // schedule another one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        LobbyRoomViewModel viewModel = this.viewModel;
        // viewModel.ownerName value
        String viewModelOwnerName3;
        // viewModel.ownerName value is empty
        boolean viewModelOwnerNameEmpty;
        // viewModel.roomName value
        String viewModelRoomName3;
        // !joined
        boolean joined;
        // joined ? meeting will start : please wait for host
        String viewModelRoomName2;

        // 0x1f is any of the five input bits; if none is set, every derived value keeps its
        // default and only the listener check below can act.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means ownerName, viewModel or a full rebind, the only cases in which the owner
            // name is re-read and its slot re-registered.
            if ((dirtyFlags & 0x19L) != 0) {


                // read viewModel.ownerName
                LiveData<String> viewModelOwnerName = (viewModel != null) ? viewModel.getOwnerName() : null;
                updateLiveDataRegistration(0, viewModelOwnerName);


                // read viewModel.ownerName value
                viewModelOwnerName3 = (viewModelOwnerName != null ? viewModelOwnerName.getValue() : null);

                // read viewModel.ownerName value is empty
                viewModelOwnerNameEmpty = viewModelOwnerName3 != null ? viewModelOwnerName3.isEmpty() : false;
            } else {
                viewModelOwnerNameEmpty = false;
                viewModelOwnerName3 = null;
            }
            // 0x1a means roomName, viewModel or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                // read viewModel.roomName
                LiveData<String> viewModelRoomName = (viewModel != null) ? viewModel.getRoomName() : null;
                updateLiveDataRegistration(1, viewModelRoomName);


                // read viewModel.roomName value
                viewModelRoomName3 = (viewModelRoomName != null ? viewModelRoomName.getValue() : null);
            } else {
                viewModelRoomName3 = null;
            }
            // 0x1c means joined, viewModel or a full rebind. A missing view model, LiveData or
            // value unboxes joined to false.
            if ((dirtyFlags & 0x1cL) != 0) {


                // read viewModel.joined
                LiveData<Boolean> viewModelJoined = (viewModel != null) ? viewModel.getJoined() : null;
                updateLiveDataRegistration(2, viewModelJoined);


                // read ViewDataBinding.safeUnbox(viewModel.joined)
                boolean viewModelJoined2 = ViewDataBinding.safeUnbox(viewModelJoined != null ? viewModelJoined.getValue() : null);
                // Notes the branch in the local flag copy: 0x40 for joined, 0x20 otherwise.
                // Example: joined true selects the meeting_will_start string, false or null
                // selects please_wait_for_host, loaded through the detail label's resources.
                dirtyFlags |= viewModelJoined2 ? 0x40L : 0x20L;

                // read joined ? meeting will start : please wait for host
                viewModelRoomName2 = this.detailLabel.getResources().getString(viewModelJoined2 ? R.string.LOBBY_ROOM__meeting_will_start : R.string.LOBBY_ROOM__please_wait_for_host);
                // read !joined
                joined = ViewDataBinding.safeUnbox(!viewModelJoined2);
            } else {
                joined = false;
                viewModelRoomName2 = null;
            }
        } else {
            viewModelRoomName3 = null;
            viewModelOwnerName3 = null;
            joined = false;
            viewModelRoomName2 = null;
            viewModelOwnerNameEmpty = false;
        }
        // Listeners are attached only on a full rebind, because they are fixed at construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.primaryButton.setOnClickListener(this.endCallListener);
            this.secondaryButton.setOnClickListener(this.joinListener);
        }
        // The local named joined holds the negation: with viewModel.joined false or null it is
        // true, and true goes to setGone for both the secondary button and the divider.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindingAdapters.setGone(this.secondaryButton, joined);
            TextViewBindingAdapter.setText(detailLabel, viewModelRoomName2);
            ViewBindingAdapters.setGone(this.divider, joined);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(titleLabel, viewModelRoomName3);
        }
        // An empty owner name passes true to setGone for the subtitle. A null name passes false
        // while the text is set to null.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(subtitleLabel, viewModelOwnerName3);
            ViewBindingAdapters.setGone(this.subtitleLabel, viewModelOwnerNameEmpty);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOwnerName((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelRoomName((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelJoined((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only fieldId 0, a change of the LiveData value, and returns true so the
     * framework schedules a rebind; other ids are ignored.
     */
    private boolean onChangeViewModelOwnerName(LiveData ViewModelOwnerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRoomName(LiveData ViewModelRoomName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelJoined(LiveData ViewModelJoined, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

}
