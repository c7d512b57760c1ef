/*
 * Shows a private copy of the search items in a ListView with two row layouts. Option rows (the
 * three TOGGLE types) use the platform's checked row, and their check mark is read from
 * listOptions by the item type's name. Every other row uses the platform's one-line row. Each
 * row's text comes from label, which switches on the item type. setItems swaps in a new copy and
 * asks the list to redraw.
 */
package app.client.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.config.LogSettings;

import java.util.ArrayList;
import java.util.List;

import app.client.core.features.search.items.ContactItem;
import app.client.core.features.search.items.EndpointItem;
import app.client.core.features.search.items.RoomItem;
import app.client.core.features.search.items.SearchHistoryItem;
import app.client.core.features.search.items.SearchListItem;

/**
 * The old search screen's list: found contacts, rooms and endpoints, or the recent queries with
 * a row that clears them; an option row shows whether its list option is on.
 */
public class SearchListAdapter extends BaseAdapter {

    private final Fragment fragment;
    private final LogSettings.ListOptions listOptions;
    private List<SearchListItem> items;

    /**
     * The list is copied, so later changes to the caller's list only reach the adapter through
     * setItems.
     */
    public SearchListAdapter(Fragment fragment, List<SearchListItem> items, LogSettings.ListOptions listOptions) {
        this.fragment = fragment;
        this.items = new ArrayList<>(items);
        this.listOptions = listOptions;
    }

    /**
     * Replaces the rows with a copy of the given list and notifies the ListView so it redraws.
     */
    public void setItems(List<SearchListItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids are not stable across setItems.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for option rows and one for all others. Recycled views are then only
        // handed back to rows of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the checked layout and 0 the plain one; getView depends on this split to reuse
        // convertView.
        return isOption(getItem(position)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchListItem item = getItem(position);
        boolean option = isOption(item);
        // A recycled view is reused as it is, which holds only because getItemViewType keeps both
        // layouts apart. A new view is inflated against the parent but not attached, as
        // AdapterView requires.
        View view = convertView != null ? convertView : fragment.getLayoutInflater().inflate(
                option ? android.R.layout.simple_list_item_checked : android.R.layout.simple_list_item_1, parent, false);
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(label(item));
        // On the checked layout text1 is a CheckedTextView, so the cast below holds only for
        // option rows.
        if (option) {
            ((CheckedTextView) text).setChecked(listOptions.isChecked(item.type.name()));
        }
        return view;
    }

    private static boolean isOption(SearchListItem item) {
        return item.type == SearchListItem.ItemType.TOGGLE_MOBILE || item.type == SearchListItem.ItemType.TOGGLE_CALLS
                || item.type == SearchListItem.ItemType.TOGGLE_ONLINE;
    }

    private String label(SearchListItem item) {
        // For example, a HISTORY row shows its stored query text, SEPARATOR_HISTORY_FOOTER shows
        // the clear-history string, and any type not listed gets empty text.
        switch (item.type) {
            case CONTACT:
                return ((ContactItem) item).name;
            case ROOM:
                return ((RoomItem) item).roomName;
            case ENDPOINT:
                return ((EndpointItem) item).name;
            case HISTORY:
                return ((SearchHistoryItem) item).text;
            case TOGGLE_MOBILE:
                return fragment.getString(R.string.SEARCH__option_mobile);
            case TOGGLE_CALLS:
                return fragment.getString(R.string.SEARCH__option_calls);
            case TOGGLE_ONLINE:
                return fragment.getString(R.string.SEARCH__option_online);
            case SEPARATOR_HISTORY_FOOTER:
                return fragment.getString(R.string.SEARCH__clear_history);
            default:
                return "";
        }
    }
}
