/*
 * Adapts two parallel string lists to a grid. Cell i is inflated from last_ten_list and shows
 * dates[i] in LastTen_Date and data[i] in LastTen_Data.
 */
package com.example.abdulla.star11app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter for a player's last ten innings: the match date and the figures, one cell per
 * entry of the two parallel lists.
 */
public class Player_LastTenRecords extends BaseAdapter {
    private Context context;
    private List<String> dates, data;

    public Player_LastTenRecords(Context context, List<String> dates, List<String> data) {
        this.context = context;
        this.dates = dates;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count comes from dates alone, so data needs at least as many entries for getView to
        // find one at every position.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a position is the figures entry, not its date.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView is reused without change; both texts are set on every call, so no
        // text from an earlier position remains.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.last_ten_list, null);
        }
        TextView dt = (TextView) view.findViewById(R.id.LastTen_Date);
        TextView dat = (TextView) view.findViewById(R.id.LastTen_Data);

        dt.setText(dates.get(position));
        dat.setText(data.get(position));

        return view;
    }
}
