/*
 * Binds a call list item from a Conference, a ToolbarState and two flags, enabled and selected.
 * Each setter stores its value, sets one dirty bit (0x1 enabled, 0x2 toolbarState, 0x4 selected,
 * 0x8 statusModel) and schedules a rebind; 0x10 is the full rebind set by the constructor and by
 * invalidateAll(). executeBindings() takes and clears the bits, derives the subtitle from the
 * conference's join source and the time text from the toolbar state, and updates only the views
 * whose masks match. Clicks on the title and count views are routed back to the ToolbarState.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listeners.ViewClickListener;
import app.mibevo.Conference;
import app.mibevo.JoinSource;
import app.mibevo.MibevoContact;
import app.adapters.ViewBindingAdapters;
import dashboard.ToolbarState;

public class CallInfoBinding2 extends BaseItemBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps the missed_call view to slot 5 of the six-slot view array; the constructor passes that
     * slot as the fourth view to the base class.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(com.mibevo.neomobile.R.id.missed_call, 5);
    }
    /**
     * The ids 1 and 2 select the onTitleClick and onCountClick cases in onViewClick().
     */
    public final View.OnClickListener firstClickListener;
    public final View.OnClickListener secondClickListener;

    public long dirtyFlags = -1L;

    public CallInfoBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, bindViews(bindingComponent, root));
    }

    private CallInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The 0 means nothing is observed, which is why onFieldChange() returns false for every
        // change.
        super(bindingComponent, root, 0
                , (AppCompatTextView) views[3]
                , (AppCompatTextView) views[1]
                , (AppCompatTextView) views[4]
                , (AppCompatTextView) views[5]
                , (AppCompatTextView) views[2]
        );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        ((ScrollView) views[0]).setTag(null);
        this.timeView.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        firstClickListener = new ViewClickListener(this, 1);
        secondClickListener = new ViewClickListener(this, 2);
        synchronized(this) {
            // The full-rebind bit 0x10 is in every mask of executeBindings(), so the first pass
            // sets all views and attaches both click listeners.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    private static Object[] bindViews(DataBindingComponent bindingComponent, View view) {
        return ViewDataBinding.mapBindings(bindingComponent, view, 6, null, VIEW_IDS);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observables are registered, so every update arrives through the setters instead.
        return false;
    }
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setStatusModel(Conference statusModel) {
        this.statusModel = statusModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setToolbarState(ToolbarState toolbarState) {
        this.toolbarState = toolbarState;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public final void onViewClick(int id, View v) {
        // toolbarState is read at click time; while none is set, clicks are ignored.
        switch(id) {
            case 1: {
                ToolbarState toolbarState = this.toolbarState;
                // toolbarState != null
                boolean toolbarStateJavaLangObjectNull = false;

                toolbarStateJavaLangObjectNull = (toolbarState) != (null);
                if (toolbarStateJavaLangObjectNull) {

                    toolbarState.onTitleClick();
                }
                break;
            }
            case 2: {
                ToolbarState toolbarState = this.toolbarState;
                // toolbarState != null
                boolean toolbarStateJavaLangObjectNull = false;

                toolbarStateJavaLangObjectNull = (toolbarState) != (null);
                if (toolbarStateJavaLangObjectNull) {

                    toolbarState.onCountClick();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean enabled = this.enabled;
        ToolbarState toolbarState = this.toolbarState;
        boolean selected = this.selected;
        Conference statusModel = this.statusModel;
        String duration;
        String meetingName;

        // Mask 0x1a (toolbarState, statusModel, full rebind) covers the time text and contains
        // 0x18 for the subtitle. For example, setToolbarState alone sets 0x2, so only timeView is
        // redrawn, while setStatusModel sets 0x8 and redraws both.
        if ((dirtyFlags & 0x1aL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                JoinSource statusModelSource;
                // A null statusModel or source gives a null subtitle.
                if (statusModel != null) {
                    statusModelSource = statusModel.getSource();
                } else {
                    statusModelSource = null;
                }
                if (statusModelSource != null) {
                    meetingName = statusModelSource.getLabel();
                } else {
                    meetingName = null;
                }
            } else {
                meetingName = null;
            }
            long timestamp;
            // A null statusModel still yields a timestamp of 0, which is formatted whenever a
            // toolbarState exists; only a null toolbarState gives null time text.
            if (statusModel != null) {
                timestamp = statusModel.getStartTimestamp();
            } else {
                timestamp = 0L;
            }
            if (toolbarState != null) {
                duration = toolbarState.formatTimestamp(timestamp);
            } else {
                duration = null;
            }
        } else {
            meetingName = null;
            duration = null;
        }
        // Bit 0x1 with 0x10: enabled applies to titleView, and the selected step below uses
        // setShown on the same view.
        if ((dirtyFlags & 0x11L) != 0) {
            // android:enabled
            this.titleView.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.titleView.setOnClickListener(firstClickListener);
            this.countView.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ViewBindingAdapters.setShown(this.titleView, selected);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, meetingName);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.timeView, duration);
        }
    }
}
