/*
 * Drives the visibility of the search screen's views from a SearchViewModel. Each of its six
 * LiveData values is observed as a local field, and any change, a new model or a full invalidation
 * sets a bit in dirtyFlags. The setter and the change handlers only record bits and then either
 * request a rebind or return true, leaving all view work to executeBindings. executeBindings takes
 * and clears those bits and reads only the values the dirty bits reach. It then derives further
 * bits from what it reads to decide what else to fetch, and updates only the views whose inputs
 * changed.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.contacts.ContactsList;
import app.search.SearchViewModel;
import app.utils.ContactListData;

import com.mibevo.neomobile.R;

import java.util.List;

public class CallStatusBinding extends ScrollListBaseBinding  {
	public final ConstraintLayout rootLayout;
	public final AppCompatTextView connectedText;
	/**
	 * Bits 1, 2, 4, 8, 16 and 32 mark local fields 0 to 5, 64 marks a new scrollModel and 128 a
	 * full invalidation; bits from 0x100 up are set only on the local copy inside executeBindings.
	 */
	public long dirtyFlags;
	
	public CallStatusBinding(DataBindingComponent bindingComponent, View root) {
		// mapBindings collects the seven bound views of root into an array whose slots the private
		// constructor casts by position.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
	}
	
	private CallStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Six is the number of LiveData local fields, matching the cases handled by onFieldChange.
		super(bindingComponent, root, 6, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (RecyclerView) bindings[3], (ScrollView) bindings[4], (ScrollView) bindings[6]);
		this.dirtyFlags = -1L;
		this.headerView.setTag((Object) null);
		this.footerView.setTag((Object) null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag((Object) null);
		this.connectedText = (AppCompatTextView) bindings[5];
		this.connectedText.setTag((Object) null);
		this.listView.setTag((Object) null);
		this.topScrollView.setTag((Object) null);
		this.bottomScrollView.setTag((Object) null);
		// Storing this binding on the root view lets DataBindingUtil.getBinding find it from that
		// view later.
		root.setTag(R.id.dataBinding, (Object) this);
		// Starting with only bit 128 makes the first executeBindings evaluate every view,
		// including the fixed connected text.
		synchronized(this) {
			this.dirtyFlags = 128L;
		}
		
		this.requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.dirtyFlags != 0L;
		}
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 128L;
		}
		
		this.requestRebind();
	}
	
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Maps a local field id to its dirty bit; a true return asks the base class to schedule a
		// rebind, and unknown ids are ignored.
		switch(localFieldId) {
			case 0:
				return this.onChangeHeader((LiveData) object, fieldId);
			case 1:
				return this.onChangeHasResults((LiveData) object, fieldId);
			case 2:
				return this.onChangeRecents((LiveData) object, fieldId);
			case 3:
				return this.onChangeSearchState((ContactListData) object, fieldId);
			case 4:
				return this.onChangeQuery((LiveData) object, fieldId);
			case 5:
				return this.onChangeIsConnected((LiveData) object, fieldId);
			default:
				return false;
		}
	}
	
	private boolean onChangeHeader(LiveData data, int fieldId) {
		// Field id 0 is the catch-all change id, which is how LiveData changes arrive; each
		// sibling handler below follows the same rule with its own bit.
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 1L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean onChangeHasResults(LiveData data, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 2L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean onChangeRecents(LiveData data, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 4L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean onChangeSearchState(ContactListData data, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 8L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean onChangeQuery(LiveData data, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 16L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	private boolean onChangeIsConnected(LiveData data, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 32L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public void setScrollModel(SearchViewModel scrollModel) {
		this.scrollModel = scrollModel;
		synchronized(this) {
			this.dirtyFlags |= 64L;
		}
		
		// Notifies property-change listeners under the generated id passed here, then schedules a
		// rebind so the views catch up with the new model.
		this.notifyPropertyChanged(35);
		this.requestRebind();
	}
	
	@Override
	public void executeBindings() {
		long dirtyFlags;
		// Taking and clearing the bits under the lock means a change that arrives mid-pass sets
		// fresh bits and triggers another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		
		SearchViewModel scrollModel = this.scrollModel;
		boolean headerDataGet;
		ContactsList searchStateDataGet;
		LiveData queryData;
		String queryDataGet;
		boolean hasQuery;
		boolean singleCharQuery;
		LiveData<Boolean> isConnectedData;
		Boolean isConnectedDataGet;
		boolean isConnectedDataGetBooleanValue;
		boolean notConnected;
		if((dirtyFlags & 0xffL) != 0L) {
			// 0xe1 covers no-results, connectivity, a new model and full invalidation, which are
			// the inputs of header visibility. A true value sets 0x8000 so that connectivity is
			// still fetched later when this pass skipped it.
			long headerDirty = dirtyFlags & 0xe1L;
			if(headerDirty != 0L) {
				LiveData<Boolean> headerData;
				if(scrollModel != null) {
					headerData = scrollModel.getShowNoResults();
				} else {
					headerData = null;
				}
				
				// Passing a null LiveData here drops the earlier observation on field 0, so a null
				// model stops updates from the old one.
				this.updateLiveDataRegistration(0, headerData);
				headerDataGet = ViewDataBinding.safeUnbox(headerData != null ? headerData.getValue() : null);
				if(headerDirty != 0L) {
					if(headerDataGet) {
						dirtyFlags |= 0x8000L;
					} else {
						dirtyFlags |= 0x4000L;
					}
				}
			} else {
				headerDataGet = false;
			}
			
			if((dirtyFlags & 0xc8L) != 0L) {
				LiveData searchStateData;
				if(scrollModel != null) {
					searchStateData = scrollModel.getContactListData();
				} else {
					searchStateData = null;
				}
				
				this.updateLiveDataRegistration(3, searchStateData);
				if(searchStateData != null) {
					searchStateDataGet = (ContactsList) searchStateData.getValue();
				} else {
					searchStateDataGet = null;
				}
			} else {
				searchStateDataGet = null;
			}
			
			// 0xd2 includes the hasResults bit, so a results-only change still recomputes
			// hasQuery, which list visibility needs.
			long queryDirty = dirtyFlags & 0xd2L;
			if(queryDirty != 0L) {
				if(scrollModel != null) {
					queryData = scrollModel.getQuery();
				} else {
					queryData = null;
				}
				
				this.updateLiveDataRegistration(4, queryData);
				if(queryData != null) {
					queryDataGet = (String) queryData.getValue();
				} else {
					queryDataGet = null;
				}
				
				int queryLength;
				if(queryDataGet != null) {
					queryLength = queryDataGet.length();
				} else {
					queryLength = 0;
				}
				
				hasQuery = queryLength > 0;
				if(queryDirty != 0L) {
					if(hasQuery) {
						// 0x800 triggers the hasResults read below; with no query, hasResults is
						// never observed and the list stays shown.
						dirtyFlags |= 0x800L;
					} else {
						dirtyFlags |= 0x400L;
					}
				}
				
				// Example: the query "a" has length 1 and shows the footer; "ab" or a null query
				// gives false.
				singleCharQuery = (dirtyFlags & 0xd0L) != 0L && queryLength == 1;
			} else {
				singleCharQuery = false;
				queryData = null;
				queryDataGet = null;
				hasQuery = false;
			}
			
			// 0xf6 is every input except the no-results and contact-list bits. 0x200 or 0x100 then
			// records connected or not, and 0x2000 marks disconnected so that recent searches are
			// fetched.
			if((dirtyFlags & 0xf6L) != 0L) {
				if(scrollModel != null) {
					isConnectedData = scrollModel.getConnected();
				} else {
					isConnectedData = null;
				}
				
				this.updateLiveDataRegistration(5, isConnectedData);
				if(isConnectedData != null) {
					isConnectedDataGet = isConnectedData.getValue();
				} else {
					isConnectedDataGet = null;
				}
				
				isConnectedDataGetBooleanValue = ViewDataBinding.safeUnbox(isConnectedDataGet);
				if((dirtyFlags & 0xf4L) != 0L) {
					if(isConnectedDataGetBooleanValue) {
						dirtyFlags |= 0x200L;
					} else {
						dirtyFlags |= 0x100L;
					}
				}
				
				long notConnectedDirty = dirtyFlags & 0xe6L;
				if(notConnectedDirty != 0L) {
					notConnected = !isConnectedDataGetBooleanValue;
					if(notConnectedDirty != 0L) {
						if(notConnected) {
							dirtyFlags |= 0x2000L;
						} else {
							dirtyFlags |= 0x1000L;
						}
					}
				} else {
					notConnected = false;
				}
			} else {
				isConnectedData = null;
				isConnectedDataGet = null;
				isConnectedDataGetBooleanValue = false;
				notConnected = false;
			}
		} else {
			searchStateDataGet = null;
			singleCharQuery = false;
			headerDataGet = false;
			isConnectedData = null;
			queryData = null;
			queryDataGet = null;
			hasQuery = false;
			isConnectedDataGet = null;
			isConnectedDataGetBooleanValue = false;
			notConnected = false;
		}
		
		// Flags above 0x80 are derived during this pass and decide which values still need reading.
		LiveData<Boolean> hasResultsData;
		Boolean hasResultsDataGet;
		boolean noResults;
		if((dirtyFlags & 0x800L) != 0L) {
			if(scrollModel != null) {
				hasResultsData = scrollModel.getHasResults();
			} else {
				hasResultsData = null;
			}
			
			this.updateLiveDataRegistration(1, hasResultsData);
			if(hasResultsData != null) {
				hasResultsDataGet = hasResultsData.getValue();
			} else {
				hasResultsDataGet = null;
			}
			
			noResults = !ViewDataBinding.safeUnbox(hasResultsDataGet);
		} else {
			hasResultsData = null;
			hasResultsDataGet = null;
			noResults = false;
		}
		
		LiveData recentsData;
		List recentsDataGet;
		boolean recentsEmpty;
		// Recent searches are read here only when disconnected; the connected case reads them
		// under 0x80000 once the query is known to be empty. A null list counts as not empty.
		if((dirtyFlags & 0x2000L) != 0L) {
			if(scrollModel != null) {
				recentsData = scrollModel.getRecentSearches();
			} else {
				recentsData = null;
			}
			
			this.updateLiveDataRegistration(2, recentsData);
			if(recentsData != null) {
				recentsDataGet = (List) recentsData.getValue();
			} else {
				recentsDataGet = null;
			}
			
			if(recentsDataGet != null) {
				recentsEmpty = recentsDataGet.isEmpty();
			} else {
				recentsEmpty = false;
			}
		} else {
			recentsData = null;
			recentsDataGet = null;
			recentsEmpty = false;
		}
		
		// Example: with only bit 1 set and no-results true, the 0xf6 block is skipped, so
		// connectivity is first read here and decides header visibility.
		if((dirtyFlags & 0x8000L) != 0L) {
			if(scrollModel != null) {
				isConnectedData = scrollModel.getConnected();
			}
			
			this.updateLiveDataRegistration(5, isConnectedData);
			isConnectedDataGetBooleanValue = ViewDataBinding.safeUnbox(isConnectedData != null ? isConnectedData.getValue() : isConnectedDataGet);
			if((dirtyFlags & 0xf4L) != 0L) {
				if(isConnectedDataGetBooleanValue) {
					dirtyFlags |= 0x200L;
				} else {
					dirtyFlags |= 0x100L;
				}
			}
		}
		
		// The list is hidden only for a non-empty query with hasResults false; a null hasResults
		// counts as no results.
		boolean listHidden = (dirtyFlags & 0xd2L) != 0L && hasQuery ? noResults : false;
		long offlineStateDirty = dirtyFlags & 0xe6L;
		boolean offlineNoRecents;
		// offlineNoRecents is true only when disconnected with a non-null, empty recents list; it
		// then sets 0x20000 to fetch hasResults for the bottom view.
		if(offlineStateDirty != 0L) {
			if(notConnected) {
				offlineNoRecents = recentsEmpty;
			} else {
				offlineNoRecents = false;
			}
			
			if(offlineStateDirty != 0L) {
				if(offlineNoRecents) {
					dirtyFlags |= 0x20000L;
				} else {
					dirtyFlags |= 0x10000L;
				}
			}
		} else {
			offlineNoRecents = false;
		}
		
		// The header shows only when no-results and connected are both true; for example,
		// no-results true while disconnected hides it.
		boolean headerVisible = (dirtyFlags & 0xe1L) != 0L && headerDataGet ? isConnectedDataGetBooleanValue : false;
		if((dirtyFlags & 0x20000L) != 0L) {
			if(scrollModel != null) {
				hasResultsData = scrollModel.getHasResults();
			}
			
			this.updateLiveDataRegistration(1, hasResultsData);
			// A null hasResults value unboxes to false, which makes noResults true.
			noResults = !ViewDataBinding.safeUnbox(hasResultsData != null ? hasResultsData.getValue() : hasResultsDataGet);
		}
		
		boolean queryEmpty;
		// The query is re-read only when connected; a null query leaves queryEmpty false, so only
		// an empty non-null string counts as idle.
		if((dirtyFlags & 0x200L) != 0L) {
			if(scrollModel != null) {
				queryData = scrollModel.getQuery();
			}
			
			this.updateLiveDataRegistration(4, queryData);
			if(queryData != null) {
				queryDataGet = (String) queryData.getValue();
			}
			
			if(queryDataGet != null) {
				queryEmpty = queryDataGet.isEmpty();
			} else {
				queryEmpty = false;
			}
		} else {
			queryEmpty = false;
		}
		
		long idleStateDirty = dirtyFlags & 0xf4L;
		if(idleStateDirty != 0L) {
			// Being disconnected forces the idle state off, so the top view is never shown
			// offline.
			if(!isConnectedDataGetBooleanValue) {
				queryEmpty = false;
			}
			
			if(idleStateDirty != 0L) {
				if(queryEmpty) {
					dirtyFlags |= 0x80000L;
				} else {
					dirtyFlags |= 0x40000L;
				}
			}
		} else {
			queryEmpty = false;
		}
		
		long bottomDirty = dirtyFlags & 0xe6L;
		// The bottom view shows when offlineNoRecents and noResults both hold; for example,
		// disconnected with recents [] and hasResults null makes it visible.
		boolean bottomVisible = bottomDirty != 0L ? !offlineNoRecents ? false : noResults : false;
		if((dirtyFlags & 0x80000L) != 0L) {
			if(scrollModel != null) {
				recentsData = scrollModel.getRecentSearches();
			}
			
			this.updateLiveDataRegistration(2, recentsData);
			if(recentsData != null) {
				recentsDataGet = (List) recentsData.getValue();
			}
			
			if(recentsDataGet != null) {
				recentsEmpty = recentsDataGet.isEmpty();
			}
		}
		
		long topDirty = dirtyFlags & 0xf4L;
		// The top view shows when connected, the query is "" and the recents list is non-null and
		// empty.
		boolean topVisible = topDirty != 0L && queryEmpty ? recentsEmpty : false;
		if((dirtyFlags & 0xe1L) != 0L) {
			ViewBindingAdapters.setVisible(this.headerView, headerVisible);
		}
		
		if((dirtyFlags & 0xd0L) != 0L) {
			ViewBindingAdapters.setVisible(this.footerView, singleCharQuery);
		}
		
		// The ContactsList value, possibly null, is handed to the adapter together with the root
		// layout.
		if((dirtyFlags & 0xc8L) != 0L) {
			ViewBindingAdapters.applyContactsList(this.rootLayout, searchStateDataGet);
		}
		
		// The connected label comes from a fixed string resource, so it is set only on a full
		// invalidation.
		if((dirtyFlags & 0x80L) != 0L) {
			TextView view = this.connectedText;
			TextViewBindingAdapter.setText(view, view.getResources().getString(R.string.SEARCH__search_connected));
		}
		
		if((dirtyFlags & 0xd2L) != 0L) {
			ViewBindingAdapters.setListVisible(this.listView, listHidden);
		}
		
		if(topDirty != 0L) {
			ViewBindingAdapters.setVisible(this.topScrollView, topVisible);
		}
		
		if(bottomDirty != 0L) {
			ViewBindingAdapters.setVisible(this.bottomScrollView, bottomVisible);
		}
		
	}
	
}
