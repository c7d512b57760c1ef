/*
 * Binds participants to RecyclerView rows inflated from item_call_participant. The adapter asks
 * its Listener twice per row. At bind time it checks whether the participant has any menu items,
 * which decides the menu button's visibility. On a tap it asks the Listener to show the menu,
 * anchored on that button.
 */
package internal.client.app.features.incall.participants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

import java.util.List;

import app.mibevo.MibevoParticipant;
import internal.client.app.features.incall.participants.menu.MenuItemModel;

/**
 * The call's participants, one row each with their name; a row whose participant has menu items
 * shows a menu button that asks the listener to display the menu.
 */
public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    public interface Listener {
        List<MenuItemModel> getMenuItems(MibevoParticipant participant);

        void displayMenu(int participantIndex, View anchor);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView menuButton;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.participant_name);
            menuButton = view.findViewById(R.id.participant_menu);
        }
    }

    /**
     * Held by reference, not copied. When the owner changes this list, it must notify the adapter,
     * or positions drift away from the rows.
     */
    private final List<MibevoParticipant> participants;
    private final Listener listener;

    public ParticipantsAdapter(List<MibevoParticipant> participants, Listener listener) {
        this.participants = participants;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_participant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MibevoParticipant participant = participants.get(position);
        holder.name.setText(participant.getName());
        boolean hasMenu = !listener.getMenuItems(participant).isEmpty();
        holder.menuButton.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        // Reads the holder's current adapter position at click time rather than the bound
        // position, so a row that moved after binding still reports its own index. The position is
        // NO_POSITION (-1) while the row is being removed.
        holder.menuButton.setOnClickListener(v -> listener.displayMenu(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }
}
