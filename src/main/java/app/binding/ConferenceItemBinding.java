/*
 * Binds one conference list row from a Meeting and two counters. Dirty bits are 0x1 for the
 * observed countObservable, 0x2 for the meeting, 0x4 for count and 0x8 for a full rebind. Bits
 * 0x10 and 0x20 are set inside executeBindings to record which way the screen check went. The row
 * is activated only when ContextExtensions.isScreen720 passes and the observed value equals count.
 * The meeting's title, owner and time are shown, and those views are hidden once its end date has
 * passed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

import app.text.UiTextBindingAdapters;
import app.extensions.ContextExtensions;
import app.adapters.ViewBindingAdapters;
import app.meetings.Meeting;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.utils.UiText;

public class ConferenceItemBinding extends CounterBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the view with id view is found by id, in slot 5. Slots 0 to 4 are the constraint
        // layout root and the four text views.
        sViewsWithIds.put(R.id.view, 5);
    }

    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;
    public ConferenceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ConferenceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[5]
        );
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.footerText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x8 is the full-rebind bit and lies in both masks 0xd and 0xa, so the first pass
            // runs every step.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the ObservableField registered in setCountObservable; its changes set
        // bit 0x1.
        switch (localFieldId) {
            case 0 :
                return onChangeCountObservable((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountObservable(ObservableField<Integer> CountObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCount(Integer Count) {
        this.count = Count;
        synchronized(this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setMetric(Meeting Metric) {
        this.metric = Metric;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setCountObservable(ObservableField<Integer> CountObservable) {
        // Registers the new observable in slot 0, replacing any earlier one, so its later changes
        // reach onFieldChange and re-run the selected check.
        updateRegistration(0, CountObservable);
        this.countObservable = CountObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Integer> countObservable = this.countObservable;
        final Meeting metric = this.metric;
        final Integer count = this.count;

        String title = null;
        String owner = null;
        boolean visible = false;
        boolean ongoing = false;
        UiText time = null;

        // 0xd is 0x1, 0x4 and 0x8 combined: the selected state depends on both counters, so a
        // change to either recomputes it.
        if ((0xdL & dirtyFlags) != 0) {
            // the selected state is only evaluated when the context check passes
            if(ContextExtensions.isScreen720(mRoot.getContext())) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        // 0xa is 0x2 and 0x8 combined: the text views depend only on the meeting.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean ended = false;
            if(metric != null) {
                owner = metric.getOwnerName();
                ongoing = metric.isOngoing();
                title = metric.getTitle();
                time = metric.getTimeText();
                // A meeting whose end time is earlier than now counts as ended. For example, an
                // end 1000 ms before the current time hides the title, owner and time views below.
                ended = metric.getEndDate() < System.currentTimeMillis();
            }
            // With a null meeting, ended stays false, so the views stay visible with null text.
            visible = !ended;
        }
        boolean selected = false;
        if ((dirtyFlags & 0x20L) != 0) {
            Integer current = countObservable != null ? countObservable.get() : null;
            // For example, an observed value of 3 and a count of 3 selects the row. An observed
            // null, or a null observable, never selects it, even when count is also null.
            selected = current != null ? current.equals(count) : false;
        }
        // Forces selected to false on screens that fail the check, so the activated state is only
        // ever true where the check passes.
        if ((0xdL & dirtyFlags) == 0 || !ContextExtensions.isScreen720(mRoot.getContext())) {
            selected = false;
        }
        if ((0xdL & dirtyFlags) != 0) {
            ViewBindingAdapters.setActivated(this.rootLayout, selected);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            ViewBindingAdapters.setVisible(this.titleText, visible);
            // The subtitle's selected state shows whether the meeting is ongoing, apart from the
            // end-date check.
            ViewBindingAdapters.setSelected(this.subtitleText, ongoing);
            TextViewBindingAdapter.setText(this.valueText, owner);
            ViewBindingAdapters.setVisible(this.valueText, visible);
            ViewBindingAdapters.setVisible(this.footerText, visible);
            UiTextBindingAdapters.setUiText(this.footerText, time);
        }
    }
}
