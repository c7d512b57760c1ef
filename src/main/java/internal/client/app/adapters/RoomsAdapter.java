package internal.client.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.util.List;

/**
 * The old rooms list's rows: each room's name, in the portal's theme colour. It reads the list it
 * was given, so the owner changes that list and calls notifyDataSetChanged.
 */
public class RoomsAdapter extends BaseAdapter {

    private final List<RoomInfo> roomInfos;
    private final int themeColor;
    private final LayoutInflater inflater;

    public RoomsAdapter(List<RoomInfo> roomInfos, int themeColor, Context context) {
        this.roomInfos = roomInfos;
        this.themeColor = themeColor;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return roomInfos.size();
    }

    @Override
    public RoomInfo getItem(int position) {
        return roomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        TextView name = row.findViewById(android.R.id.text1);
        name.setText(getItem(position).name);
        name.setTextColor(themeColor);
        return row;
    }
}
