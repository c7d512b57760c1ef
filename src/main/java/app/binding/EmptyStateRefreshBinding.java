/*
 * Binds a meetings screen to a MeetingsViewModel through data binding: a swipe-refresh layout, a
 * list, an empty-state scroll view, a message view and an action view. Each observed LiveData has
 * its own local field slot, and a change sets one bit in dirtyFlags. executeBindings takes and
 * clears those bits, re-reads only the affected LiveData values and writes the results into the
 * views. A swipe runs onRefresh, which asks the view model to reload today's meetings, and a tap
 * on the action view runs onViewClick, which launches the permission request coroutine. Listeners
 * are attached only on the first pass or after invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.text.UiTextBindingAdapters;
import app.listeners.RefreshListener;
import app.listeners.ViewClickListener;
import app.permission.dialogs.PermissionState;
import app.util.CommonUtils;
import app.utils.LogLevel2;
import app.utils.ProgressLiveData;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import dtmf.DtmfBindingAdapters;
import app.logging.Logger2;
import me.MeetingsViewModel;
import meetings.RequestPermissionCoroutine;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class EmptyStateRefreshBinding extends ListRefreshBinding implements RefreshListener.RefreshHost, ViewClickListener.ClickHandler  {

    /**
     * Maps the one view found by resource id, empty_screen_image, to slot 5 of the array that
     * mapBindings fills; slots 0 to 4 are filled without an id key.
     */
    public static final SparseIntArray viewIdKeys;
    static {
        viewIdKeys = new SparseIntArray();
        viewIdKeys.put(com.mibevo.neomobile.R.id.empty_screen_image, 5);
    }

    /**
     * Holds the pending-change bits and is guarded by synchronized(this); the constructor
     * overwrites this starting value with 0x40 before the first rebind.
     */
    public long dirtyFlags = -1L;

    public EmptyStateRefreshBinding(DataBindingComponent component, View root) {
        // The array has six slots because the private constructor reads indices 0 through 5.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, viewIdKeys));
    }

    private EmptyStateRefreshBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Passes 5 as the local field count, one for each LiveData slot 0 to 4 that onFieldChange
        // handles; the casts fix which array index feeds which base-class view, so they must
        // follow the base constructor's parameter order.
        super(component, root, 5, (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[5], (ScrollView) bindings[2], (SwipeRefreshLayout) bindings[0], (RecyclerView) bindings[1], (AppCompatTextView) bindings[4]);
        // Clears the binding tags these views carried, which mapBindings has already read.
        this.emptyMessageView.setTag(null);
        this.scrollView.setTag(null);
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyActionView.setTag(null);
        // Tagging the root with this binding lets data binding return the existing binding for
        // this root instead of building another.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        this.onRefreshListener = new RefreshListener(this, 1);
        this.onRetryClickListener = new ViewClickListener(this, 2);
        synchronized (this) {
            // The 0x40 bit on its own triggers every block in executeBindings, because each mask
            // there includes it, so the first pass reads all fields and attaches the listeners.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of ORing them in; because every mask in executeBindings
            // contains 0x40, this still forces a full rebind, listeners included.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // message event, 1 permission state, 2 refresh progress, 3 error message, 4 today's
        // meetings. Any other slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessageEvent((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelPermissionState((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelRefreshProgress((ProgressLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelErrorMessage((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelTodayMeetings((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessageEvent(LiveData ViewModelMessageEvent, int fieldId) {
        // Only field id 0, a change of the LiveData's own value, marks the slot dirty; each of the
        // four handlers below follows the same rule with its own bit, 0x2 through 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPermissionState(LiveData ViewModelPermissionState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRefreshProgress(ProgressLiveData ViewModelRefreshProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(LiveData ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTodayMeetings(LiveData ViewModelTodayMeetings, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MeetingsViewModel ViewModel) {
        // The field is written outside the lock and the bit inside it; executeBindings reads the
        // field once into a local, so a single pass always uses one view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every field mask in executeBindings, so a new view model, or null,
            // makes every LiveData be re-read and re-registered.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the bits in one locked step means a change that arrives during this
        // pass sets a fresh bit and schedules another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MeetingsViewModel viewModel = this.viewModel;
        boolean permissionRequested = true;
        List todayMeetings = null;
        LiveData<PermissionState> permissionStateData = null;
        UiText messageEvent;
        PermissionState permissionState;
        boolean permissionGranted;
        boolean refreshing;
        UiText errorMessage;
        boolean meetingsEmpty;

        // The 0x7f mask covers the five field bits plus 0x20 and 0x40; when none of them is set,
        // every value falls back to null or false in the else branch.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData messageEventData;
                if (viewModel != null) {
                    messageEventData = viewModel.getMessageEvent();
                } else {
                    messageEventData = null;
                }
                // Re-registering on every read moves the observer to the current view model's
                // LiveData; passing null drops the old observer when no view model is set.
                updateLiveDataRegistration(0, messageEventData);
                if (messageEventData != null) {
                    messageEvent = (UiText) messageEventData.getValue();
                } else {
                    messageEvent = null;
                }
            } else {
                messageEvent = null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    permissionStateData = viewModel.getPermissionState();
                } else {
                    permissionStateData = null;
                }
                updateLiveDataRegistration(1, permissionStateData);
                if (permissionStateData != null) {
                    permissionState = permissionStateData.getValue();
                } else {
                    permissionState = null;
                }
                // A null permission state, or no view model, counts as not granted.
                if (permissionState == PermissionState.Granted) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                }
            } else {
                permissionStateData = null;
                permissionState = null;
                permissionGranted = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData refreshProgressData;
                if (viewModel != null) {
                    refreshProgressData = viewModel.getRefreshProgress();
                } else {
                    refreshProgressData = null;
                }
                updateLiveDataRegistration(2, refreshProgressData);
                ProgressLiveData.ProgressInfo progressInfo;
                if (refreshProgressData != null) {
                    progressInfo = (ProgressLiveData.ProgressInfo) refreshProgressData.getValue();
                } else {
                    progressInfo = null;
                }
                if (progressInfo != null) {
                    // A refresh progress LiveData with no value yet reports not refreshing.
                    refreshing = progressInfo.getInProgress();
                } else {
                    refreshing = false;
                }
            } else {
                refreshing = false;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData errorMessageData;
                if (viewModel != null) {
                    errorMessageData = viewModel.getErrorMessage();
                } else {
                    errorMessageData = null;
                }
                updateLiveDataRegistration(3, errorMessageData);
                if (errorMessageData != null) {
                    errorMessage = (UiText) errorMessageData.getValue();
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = null;
            }
            // The mask holds the permission bit 0x2 as well as 0x10, so a permission change also
            // recomputes the list branch and the empty-state visibility.
            long meetingsFlags = dirtyFlags & 0x72L;
            if (meetingsFlags != 0) {
                LiveData todayMeetingsData;
                if (viewModel != null) {
                    todayMeetingsData = viewModel.getTodayMeetings();
                } else {
                    todayMeetingsData = null;
                }
                updateLiveDataRegistration(4, todayMeetingsData);
                if (todayMeetingsData != null) {
                    todayMeetings = (List) todayMeetingsData.getValue();
                }
                // A list with no value yet is treated as non-empty, which keeps the recycler view
                // shown and the empty state hidden.
                if (todayMeetings != null) {
                    meetingsEmpty = todayMeetings.isEmpty();
                } else {
                    meetingsEmpty = false;
                }
                if (meetingsFlags != 0) {
                    // The 0x100 and 0x80 bits are set only in this local copy, to steer the
                    // permission check below within this pass; they are never stored back into the
                    // field.
                    if (meetingsEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                meetingsEmpty = false;
            }
        } else {
            messageEvent = null;
            errorMessage = null;
            permissionState = null;
            refreshing = false;
            meetingsEmpty = false;
            permissionGranted = false;
        }
        // the empty state is shown only once the permission has been requested
        if ((dirtyFlags & 0x100L) != 0) {
            if (viewModel != null) {
                permissionStateData = viewModel.getPermissionState();
            }
            updateLiveDataRegistration(1, permissionStateData);
            if ((permissionStateData != null ? permissionStateData.getValue() : permissionState) == PermissionState.NotRequested) {
                permissionRequested = false;
            }
        } else {
            // With a non-empty or missing list the flag is false, and showEmptyState is false in
            // that case anyway.
            permissionRequested = false;
        }
        long listFlags = dirtyFlags & 0x72L;
        // Example: an empty list with state Granted gives meetingsEmpty true and
        // permissionRequested true, so the scroll view is shown; the same empty list with
        // NotRequested hides it.
        boolean showEmptyState = listFlags != 0 ? meetingsEmpty ? permissionRequested : false : false;
        if ((dirtyFlags & 0x68L) != 0) {
            UiTextBindingAdapters.setUiText(this.emptyMessageView, errorMessage);
        }
        if (listFlags != 0) {
            // Visibility is written only when the list or permission branch ran, so other changes
            // leave the scroll view as it was.
            ViewBindingAdapters.setVisible(this.scrollView, showEmptyState);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Attached only under 0x40, which means on the first pass or after invalidateAll,
            // since the listener objects never change.
            this.refreshLayout.setOnRefreshListener(this.onRefreshListener);
            this.emptyActionView.setOnClickListener(this.onRetryClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.refreshLayout.setRefreshing(refreshing);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Hides the list when it is empty; mask 0x70 lacks the permission bit, so a
            // permission-only change leaves the list's visibility as it was.
            ViewBindingAdapters.setGone(this.recyclerView, meetingsEmpty);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Hides the action view once permission is granted and shows it for any other state,
            // null included.
            ViewBindingAdapters.setGone(this.emptyActionView, permissionGranted);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The action view's text comes from the message event, while the error message goes to
            // the empty-message view above.
            UiTextBindingAdapters.setUiText(this.emptyActionView, messageEvent);
        }
    }

    /**
     * Both are created once in the constructor, with source ids 1 and 2, and forward to onRefresh
     * and onViewClick.
     */
    public final SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    public final View.OnClickListener onRetryClickListener;

    /**
     * Does nothing when no view model is set; otherwise it logs at debug level before calling the
     * reload.
     */
    @Override
    public final void onRefresh(int sourceId) {
        // A swipe reloads today's meetings.
        MeetingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Logger2.log(viewModel, LogLevel2.Debug, "refreshTodayMeetings");
            viewModel.refreshTodayMeetings();
        }
    }

    /**
     * Ignores the flag and the view. When a view model is set, it logs and then launches
     * RequestPermissionCoroutine in the scope CommonUtils returns for that view model, without
     * waiting for the coroutine.
     */
    @Override
    public final void onViewClick(int flag, View view) {
        MeetingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Logger2.log(viewModel, LogLevel2.Debug, "requestPermission");
            BuildersKt.launch(CommonUtils.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestPermissionCoroutine(null, viewModel));
        }
    }
    /* dirty flags
        0x1L: viewModel.messageEvent
        0x2L: viewModel.permissionState
        0x4L: viewModel.refreshProgress
        0x8L: viewModel.errorMessage
        0x10L: viewModel.todayMeetings
        0x20L: viewModel
        0x40L: initial binding (listeners)
        0x80L / 0x100L: today's meetings non-empty / empty
    */
}
