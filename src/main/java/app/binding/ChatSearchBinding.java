/*
 * Two-way binds a ChatListViewModel's search query to a search field and wires up its clear and
 * back buttons. Observer callbacks and setModel only OR bits into dirtyFlags and request a rebind.
 * executeBindings then takes those bits under the lock and writes the query text and the clear
 * button's visibility. Typing flows back through searchTextWatcher into the same LiveData.
 * onViewClick turns the two button clicks into a query reset or a NavigateBack event. Bit 0x1
 * marks a query change, 0x2 a new model and 0x4 a full refresh, which also installs the listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;

import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import androidx.databinding.adapters.TextViewBindingAdapter;
import chatlist.ChatListViewModel;
import app.logging.Logger2;
import app.adapters.ViewBindingAdapters;

public class ChatSearchBinding extends ContactSearchBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps view ids that have no binding expression to their slot in the array filled by
     * mapBindings, so the constructor can take the toolbar, title and list from slots 4 to 6.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_toolbar, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rv_chat_list, 6);
    }

    public final View.OnClickListener mclearFilterListener;

    public final View.OnClickListener mcloseListener;

    /**
     * Inverse half of the two-way binding: copies the field's current text into model.searchQuery,
     * and does nothing when the model or that LiveData is null. The rebind that follows writes the
     * same text back, and the text adapter skips unchanged text, so typing does not loop.
     */
    public InverseBindingListener searchTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {

            String s = TextViewBindingAdapter.getTextString(ChatSearchBinding.this.searchInput);
            ChatListViewModel model = ChatSearchBinding.this.mModel;
            if ((model != null)) {

                MutableLiveData<String> searchQuery = model.getSearchQuery();
                if ((searchQuery != null)) {

                    searchQuery.setValue(s);
                }
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    public long dirtyFlags = -1;

    public ChatSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ChatSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed LiveData fields; only searchQuery is tracked, as local
        // field 0. Slots 0 to 3 hold the views with bindings, and their tags are cleared below
        // once mapped.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.searchInput.setTag(null);
        this.clearButton.setTag(null);
        this.backButton.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);

        // These ids are the sourceId values that onViewClick switches on: 1 for back, 2 for clear.
        this.mclearFilterListener = new ViewClickListener(this, 2);
        this.mcloseListener = new ViewClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change reported during this pass
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatListViewModel model = this.mModel;
        long searchQueryFlags = 0x7L & dirtyFlags;
        boolean searchQueryEmpty = false;
        String searchQueryGetValue;
        if (searchQueryFlags != 0L) {
            LiveData modelSearchQuery;
            if (model != null) {
                // read viewModel.searchQuery
                modelSearchQuery = model.getSearchQuery();
            } else {
                modelSearchQuery = null;
            }

            // Moves the observer for local field 0 onto the current model's LiveData; with a null
            // model the old registration is dropped.
            this.updateLiveDataRegistration(0, modelSearchQuery);

            if (modelSearchQuery != null) {
                // read viewModel.searchQuery.getValue()
                searchQueryGetValue = (String) modelSearchQuery.getValue();
            } else {
                searchQueryGetValue = null;
            }

            // A null value counts as length 0, so both null and "" make the query empty and hide
            // the clear button, while "abc" shows it.
            if ((searchQueryGetValue != null ? searchQueryGetValue.length() : 0) == 0) {
                searchQueryEmpty = true;
            }
        } else {
            searchQueryGetValue = null;
        }
        if (searchQueryFlags != 0L) {
            TextViewBindingAdapter.setText(this.searchInput, searchQueryGetValue);
            ViewBindingAdapters.setInvisibleIf(this.clearButton, searchQueryEmpty);
        }
        // Listeners are attached only on the full refresh bit set by invalidateAll, so they are
        // installed once rather than on every query change.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchTextWatcher);
            this.clearButton.setOnClickListener(mclearFilterListener);
            this.backButton.setOnClickListener(mcloseListener);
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
                dirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a rebind is needed; any other field id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearchQuery((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchQuery(MutableLiveData ViewModelSearchQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(ChatListViewModel Model) {
        this.mModel = Model;

            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }

        notifyPropertyChanged(35);

        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // model
                ChatListViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    Logger2.log(ModelJavaLangObjectNull, LogLevel2.Debug, "close");
                    ModelJavaLangObjectNull.getEvents().setValue(ChatListViewModel.ChatListEvent.NavigateBack.INSTANCE);
                }
                break;
            }
            case 2: {
                // model
                ChatListViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    Logger2.log(ModelJavaLangObjectNull, LogLevel2.Debug, "clearFilter");
                    ModelJavaLangObjectNull.getSearchQuery().setValue("");
                }
                break;
            }
        }
    }
}
