/*
 * Binds the invite contact-search screen to a SearchInviteViewModel. The loading, effects, query
 * and results LiveData are registered under local ids 0 to 3. Their changes set dirty bits through
 * onFieldChange, and executeBindings recomputes only the views whose masks include those bits.
 * Typed text flows back into the query through queryTextWatcher, the keyboard's search action
 * reaches onResult to force a search, and the clear icon reaches onViewClick to empty both the
 * query and the results. The loading indicator depends on both the results and the loading state.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;
import app.conference.invite2.SearchInviteResults;
import app.conference.invite2.SearchInviteViewModel;
import app.listeners.CallbackListener;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import app.utils.ProgressLiveData;
import app.utils.ContactListData;
import com.mibevo.neomobile.R;

public class ContactSearchBinding2 extends ContentListBinding implements CallbackListener.CallbackHandler, ViewClickListener.ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View.OnClickListener clearQueryListener;
    public final PhoneKeyHandler forceSearchListener;
    /**
     * Inverse binding: on each edit it copies the field's text into the view model's query
     * LiveData. That value comes back through local id 2 into TextViewBindingAdapter.setText,
     * which skips text equal to the current content, so the echo does not rewrite the field. With
     * no view model the edit is not stored.
     */
    public InverseBindingListener queryTextWatcher = new InverseBindingListener() {
        @Override // androidx.databinding.InverseBindingListener
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ContactSearchBinding2.this.searchInput);
            SearchInviteViewModel searchInviteViewModel = ContactSearchBinding2.this.mViewModel;
            if ((searchInviteViewModel != null) != false) {
                MutableLiveData<String> mutableLiveData = searchInviteViewModel.getQuery();
                if ((mutableLiveData != null) != false) {
                    mutableLiveData.setValue(textString);
                }
            }
        }
    };
    public final ConstraintLayout rootLayout;
    public final ProgressBar loadingIndicator;
    /**
     * Bit layout: 1 loading, 2 effects, 4 query, 8 results, 16 view model, 32 full rebind. Bits 64
     * and 128 mark no-results and results on the local copy only.
     */
    public long dirtyFlags = -1L;

    static {
        // The recycler view has an id but no binding expression, so mapBindings places it at index
        // 4 by id rather than by tag.
        sViewsWithIds.put(R.id.recycler, 4);
    }

    public ContactSearchBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private ContactSearchBinding2(DataBindingComponent bindingComponent, View view, Object[] views) {
        // 4 is the number of observed LiveData slots. Views 0 to 3, found by tag, are the root,
        // the search input, the clear icon and the progress bar.
        super(bindingComponent, view, 4, (AppCompatImageView) views[2], (AppCompatEditText) views[1], (RecyclerView) views[4]);
        this.icon.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag((Object) null);
        this.loadingIndicator = (ProgressBar) views[3];
        this.loadingIndicator.setTag((Object) null);
        this.searchInput.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        // Ids 1 and 2 are passed back to onResult and onViewClick. Both ignore the id, since each
        // has a single source.
        this.forceSearchListener = new CallbackListener(this, 1);
        this.clearQueryListener = new ViewClickListener(this, 2);
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(SearchInviteViewModel searchInviteViewModel) {
        this.mViewModel = searchInviteViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onResult(int i, SelectionEvent selectionEvent) {
        SearchInviteViewModel searchInviteViewModel = this.mViewModel;
        if (searchInviteViewModel != null) {
            Logger2.log(searchInviteViewModel, LogLevel2.Debug, "forceSearch");
            searchInviteViewModel.getEffects().setValue(ContactsList.Action.SEARCH);
            searchInviteViewModel.forceSearch();
        }
    }

    @Override
    public final void onViewClick(int i, View view) {
        SearchInviteViewModel searchInviteViewModel = this.mViewModel;
        if (searchInviteViewModel != null) {
            Logger2.log(searchInviteViewModel, LogLevel2.Debug, "clearQuery");
            searchInviteViewModel.getQuery().setValue("");
            MutableLiveData<SearchInviteResults> searchResults = searchInviteViewModel.getSearchResults();
            searchResults.setValue(SearchInviteResults.Companion.getEMPTY());
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchInviteViewModel searchInviteViewModel = this.mViewModel;
        boolean progressVisible = false;
        ContactsList contactsList;
        String query;
        boolean queryEmpty;
        int hasResults;
        // 63 covers every source bit plus view model and full rebind. The nested masks are 50 for
        // effects, 52 for query, and 57 for results together with loading.
        if ((63 & dirty) != 0) {
            if ((dirty & 50) != 0) {
                LiveData effectsData;
                if (searchInviteViewModel != null) {
                    effectsData = searchInviteViewModel.getEffects();
                } else {
                    effectsData = null;
                }
                updateLiveDataRegistration(1, effectsData);
                if (effectsData != null) {
                    contactsList = (ContactsList) effectsData.getValue();
                } else {
                    contactsList = null;
                }
            } else {
                contactsList = null;
            }
            if ((dirty & 52) != 0) {
                LiveData queryData;
                if (searchInviteViewModel != null) {
                    queryData = searchInviteViewModel.getQuery();
                } else {
                    queryData = null;
                }
                updateLiveDataRegistration(2, queryData);
                if (queryData != null) {
                    query = (String) queryData.getValue();
                } else {
                    query = null;
                }
                // A null query and "" both count as empty, so the clear icon stays hidden until
                // text is entered.
                if ((query != null ? query.length() : 0) == 0) {
                    queryEmpty = true;
                } else {
                    queryEmpty = false;
                }
            } else {
                query = null;
                queryEmpty = false;
            }
            long resultsDirty = dirty & 57;
            if (resultsDirty != 0) {
                LiveData resultsData;
                if (searchInviteViewModel != null) {
                    resultsData = searchInviteViewModel.getSearchResults();
                } else {
                    resultsData = null;
                }
                updateLiveDataRegistration(3, resultsData);
                SearchInviteResults searchInviteResults;
                if (resultsData != null) {
                    searchInviteResults = (SearchInviteResults) resultsData.getValue();
                } else {
                    searchInviteResults = null;
                }
                // EMPTY is compared by reference, so only the companion's shared instance counts
                // as no results. An equal but distinct instance sets 128.
                if (searchInviteResults != null && searchInviteResults != SearchInviteResults.Companion.getEMPTY()) {
                    hasResults = 1;
                } else {
                    hasResults = 0;
                }
                if (resultsDirty != 0) {
                    if (hasResults != 0) {
                        dirty |= 128;
                    } else {
                        dirty |= 64;
                    }
                }
            } else {
                hasResults = 0;
            }
        } else {
            hasResults = 0;
            queryEmpty = false;
            contactsList = null;
            query = null;
        }
        boolean notLoading;
        // Loading is read and registered only on the no-results path (64). Example: EMPTY results
        // and a progress value with inProgress true give notLoading false, so the indicator shows.
        if ((64 & dirty) != 0) {
            LiveData loadingData;
            if (searchInviteViewModel != null) {
                loadingData = searchInviteViewModel.getLoading();
            } else {
                loadingData = null;
            }
            updateLiveDataRegistration(0, loadingData);
            ProgressLiveData.ProgressInfo progressInfo;
            if (loadingData != null) {
                progressInfo = (ProgressLiveData.ProgressInfo) loadingData.getValue();
            } else {
                progressInfo = null;
            }
            notLoading = !(progressInfo != null ? progressInfo.getInProgress() : false);
        } else {
            notLoading = false;
        }
        long progressDirty = 57 & dirty;
        if (progressDirty != 0) {
            // With results the flag stays false. Without results it shows while loading, and a null
            // progress value counts as not in progress.
            if (hasResults == 0) {
                progressVisible = !notLoading;
            }
        } else {
            progressVisible = false;
        }
        if ((32 & dirty) != 0) {
            // The clear listener, the editor action and the text watcher are attached only on a
            // full rebind (32); later passes leave them in place.
            this.icon.setOnClickListener(this.clearQueryListener);
            // Wires the keyboard's search action to forceSearchListener, which lands in onResult.
            ViewBindingAdapters.setOnEditorActionListener(this.searchInput, EditorInfo.IME_ACTION_SEARCH, 0, this.forceSearchListener);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.queryTextWatcher);
        }
        if ((dirty & 52) != 0) {
            // The clear icon is visible only while the query has text.
            ViewBindingAdapters.setVisible(this.icon, !queryEmpty);
            TextViewBindingAdapter.setText(this.searchInput, query);
        }
        if ((dirty & 50) != 0) {
            // The effects value drives the root layout's state through a custom adapter. Null is
            // passed when the view model or its value is missing.
            ViewBindingAdapters.setViewState(this.rootLayout, contactsList);
        }
        if (progressDirty != 0) {
            ViewBindingAdapters.setVisible(this.loadingIndicator, progressVisible);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // 32 alone reaches every mask tested in executeBindings, so it forces a complete pass.
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast names the LiveData type expected in that slot. Only fieldId 0 marks a bit and
        // returns true to request a rebind.
        switch (localFieldId) {
            case 0:
                ProgressLiveData loadingData = (ProgressLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 1:
                ContactListData effectsData = (ContactListData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            case 2:
                MutableLiveData queryData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            case 3:
                MutableLiveData resultsData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }
}
