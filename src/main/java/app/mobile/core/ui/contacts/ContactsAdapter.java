/*
 * Binds a copied list of contact items to rows built from the platform's activated single-line
 * layout, and each row shows its item's toString. The row at selectedPosition is drawn activated.
 * Taps go to itemListener with the holder's position at tap time, and item ids come from each
 * item's id.
 */
package app.mobile.core.ui.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.fragment.contacts.ContactItemListener;
import com.mibevo.neomobile.fragment.contacts.items.ContactListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The old contacts list's rows: each favourite endpoint's or contact's name; the selected row
 * (tablets) shows activated. It keeps its own copy of the items, which the owner replaces.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.RowHolder> {

    public final List<ContactListItem> items;
    public ContactItemListener itemListener;
    /**
     * NO_POSITION means that no row is activated.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ContactsAdapter(List<ContactListItem> items) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.name.setText(items.get(position).toString());
        holder.itemView.setActivated(position == selectedPosition);
        // itemListener must be set before any tap, or the click throws a NullPointerException; the
        // position is read at tap time, so a row that moved since binding reports its current
        // position.
        holder.itemView.setOnClickListener(v -> itemListener.onItemClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
