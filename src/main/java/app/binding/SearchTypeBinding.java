/*
 * Binds the four search filter tabs. Each tab gets a click listener that reports its filter type
 * to the fragment's listener, and each tab is activated when the view model's current filter type
 * matches it. The filter type is a LiveData observed in slot 0, so a change reaches onFieldChange,
 * sets bit 0x1 and triggers a rebind. Bits: 0x1 filter value changed, 0x2 new listener, 0x4 new
 * view model, 0x8 full rebind. The listener is only read at click time, so bit 0x2 alone updates
 * no view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.home.search.SearchFragment;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import app.search.SearchViewModel;

public class SearchTypeBinding extends SearchResultBinding implements ViewClickListener.ClickHandler {

    /**
     * The four listeners carry callback ids 4, 1, 2 and 3, and onViewClick maps each id to a
     * filter type.
     */
    @Nullable
    public final View.OnClickListener mAll;
    @Nullable
    public final View.OnClickListener mPeople;
    @Nullable
    public final View.OnClickListener mRooms;
    @Nullable
    public final View.OnClickListener mLegacyEndpoints;

    public long mDirtyFlags = -1;

    public SearchTypeBinding(DataBindingComponent bindingComponent, View root) {
        // The array has five slots: the card at 0, then the four tab texts at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private SearchTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives the one observer slot used for the filter type
        // LiveData.
        super(bindingComponent, root, 1,
            (AppCompatTextView) bindings[4],
            (AppCompatTextView) bindings[3],
            (AppCompatTextView) bindings[1],
            (AppCompatTextView) bindings[2]);
        ((CardView) bindings[0]).setTag(null);
        this.headerText.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.emptyText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // In executeBindings, mAll (id 4) goes on headerText, mPeople (id 1) on valueText, mRooms
        // (id 2) on emptyText and mLegacyEndpoints (id 3) on labelText.
        mAll = new ViewClickListener(this, 4);
        mPeople = new ViewClickListener(this, 1);
        mRooms = new ViewClickListener(this, 2);
        mLegacyEndpoints = new ViewClickListener(this, 3);
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchViewModel model = this.mModel;

        boolean modelFilterTypePeople = false;
        boolean modelFilterTypeLegacyEndpoints = false;
        boolean modelFilterTypeAll = false;
        boolean modelFilterTypeRooms = false;
        // Mask 13 is 1 + 4 + 8: a filter change, a new model or a full rebind. A new listener (2)
        // is left out.
        long filterDirty = dirtyFlags & 13;
        if (filterDirty != 0) {
            LiveData<SearchViewModel.FilterType> viewModelFilterType = null;
            if (model != null) {
                viewModelFilterType = model.getFilterType();
            }
            // Registering on every pass moves the observer to the current model's LiveData.
            // Passing null, when there is no model, drops the earlier registration.
            updateLiveDataRegistration(0, viewModelFilterType);

            SearchViewModel.FilterType viewModelFilterTypeGetValue = null;
            if (viewModelFilterType != null) {
                viewModelFilterTypeGetValue = viewModelFilterType.getValue();
            }
            // A null model, LiveData or value makes all four false, so no tab is activated.
            // Otherwise at most one is true, because one value is compared against four distinct
            // constants.
            modelFilterTypeLegacyEndpoints = (viewModelFilterTypeGetValue == SearchViewModel.FilterType.LegacyEndpoints);
            modelFilterTypeAll = (viewModelFilterTypeGetValue == SearchViewModel.FilterType.All);
            modelFilterTypePeople = (viewModelFilterTypeGetValue == SearchViewModel.FilterType.People);
            modelFilterTypeRooms = (viewModelFilterTypeGetValue == SearchViewModel.FilterType.Rooms);

        }
        // The listeners are fixed objects, so they are only attached on a full rebind.
        if ((dirtyFlags & 8) != 0) {
            this.headerText.setOnClickListener(mAll);
            this.labelText.setOnClickListener(mLegacyEndpoints);
            this.valueText.setOnClickListener(mPeople);
            this.emptyText.setOnClickListener(mRooms);
        }
        if (filterDirty != 0) {
            // For example, with filter type Rooms only emptyText is activated and the other three
            // tabs are cleared.
            ViewBindingAdapters.setActivated(this.headerText, modelFilterTypeAll);
            ViewBindingAdapters.setActivated(this.labelText, modelFilterTypeLegacyEndpoints);
            ViewBindingAdapters.setActivated(this.valueText, modelFilterTypePeople);
            ViewBindingAdapters.setActivated(this.emptyText, modelFilterTypeRooms);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the filter type LiveData registered in executeBindings.
            case 0 :
                return onChangeModel$filterType((MutableLiveData<SearchViewModel.FilterType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel$filterType(MutableLiveData<SearchViewModel.FilterType> modelFilterType, int fieldId) {
        // fieldId 0 is the id the LiveData observer reports. Any other id returns false and marks
        // nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setListener(@Nullable SearchFragment.FilterListener listener) {
        // The new listener is used on the next click, with no view change.
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setModel(@Nullable SearchViewModel model) {
        // A new model marks bit 0x4, which re-registers the observer and recomputes which tab is
        // activated.
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int callbackId, View sourceView) {
        // Each case reads mListener when the click happens, and the click is dropped if no
        // listener is set. Ids outside 1 to 4 do nothing.
        switch(callbackId) {
            case 1: {
                SearchFragment.FilterListener listener = mListener;
                if (listener != null) {
                    listener.onFilterSelected(SearchViewModel.FilterType.People);
                }
                break;
            }
            case 2: {
                SearchFragment.FilterListener listener = mListener;
                if (listener != null) {
                    listener.onFilterSelected(SearchViewModel.FilterType.Rooms);
                }
                break;
            }
            case 3: {
                SearchFragment.FilterListener listener = mListener;
                if (listener != null) {
                    listener.onFilterSelected(SearchViewModel.FilterType.LegacyEndpoints);
                }
                break;
            }
            case 4: {
                SearchFragment.FilterListener listener = mListener;
                if (listener != null) {
                    listener.onFilterSelected(SearchViewModel.FilterType.All);
                }
                break;
            }
        }
    }
}
