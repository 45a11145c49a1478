/*
 * Adapter for a list of records in which each row shows a name, a data string and a round player
 * image, taken from three parallel lists at the same position. getCount and getItem use only the
 * name list, so the other two need at least as many entries. getView reuses a recycled row or
 * inflates records_list.
 */
package com.example.abdulla.star11app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewRecords extends BaseAdapter {
    private Context context;
    /**
     * Parallel lists; index i of each list belongs to the same record.
     */
    private List<String> name,  data, images;

    public ListViewRecords(Context context, List<String> names, List<String> datas, List<String> img) {
        this.context = context;

        name = names;
        this.data = datas;
        images = img;
    }

    @Override
    public int getCount() {
        return name.size();
    }

    @Override
    public Object getItem(int position) {
        return name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates only when no recycled row is supplied.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.records_list, null);
        }
        TextView nm = (TextView) view.findViewById(R.id.Records_Name);
        TextView dt = (TextView) view.findViewById(R.id.Records_Data);
        ImageView iv=(ImageView) view.findViewById(R.id.Records_Img);

        nm.setText(name.get(position));
        dt.setText(data.get(position));

        // Builds the image URL from the stored file name and loads it at 100×100 with
        // CircleTransform. Failures are swallowed so the row keeps its text.
        try{
            String imgName =  images.get(position);
            String url="http://images.example/playerImages/"+imgName;
            Picasso.with(view.getContext()).load(url).resize(100, 100).transform(new CircleTransform()).into(iv);
        }
        catch (Exception e){}

        return view;
    }
}
