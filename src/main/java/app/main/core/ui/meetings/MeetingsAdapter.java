/*
 * RecyclerView adapter over a list that callers fill directly. highlightItem records the selected
 * row and event and redraws every row, and binding marks a row activated only when its position
 * matches. Each holder forwards taps to itemClickListener with its current adapter position.
 */
package app.main.core.ui.meetings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

import java.util.ArrayList;
import java.util.List;

import app.client.base.features.meetings.MeetingEvent;

/** Today's meetings as rows (title, time, owner); the highlighted row is the selected meeting. */
public class MeetingsAdapter extends RecyclerView.Adapter<MeetingsAdapter.ViewHolder> {

    /** Told the position of a row the user tapped. */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public final List<MeetingEvent> items = new ArrayList<>();
    public ItemClickListener itemClickListener;
    public MeetingEvent selectedEvent;
    /**
     * RecyclerView.NO_POSITION until a row is highlighted, so no row is activated before then.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /** Highlights the row at this position (and only it) as the selected meeting. */
    public void highlightItem(int position) {
        selectedPosition = position;
        // The position must lie inside items, or get throws.
        selectedEvent = items.get(position);
        // A full refresh rebinds both the old and the new selected row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetings_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingEvent event = items.get(position);
        holder.title.setText(event.title);
        holder.time.setText(event.time);
        holder.owner.setText(event.owner);
        // Set on every bind, so a recycled view that was selected loses its highlight.
        holder.itemView.setActivated(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView owner;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.meeting_title);
            time = view.findViewById(R.id.meeting_time);
            owner = view.findViewById(R.id.meeting_owner);
            // itemClickListener must be set before a row is tapped; the position can be
            // NO_POSITION during a layout change.
            view.setOnClickListener(v -> itemClickListener.onItemClick(getAdapterPosition()));
        }
    }
}
