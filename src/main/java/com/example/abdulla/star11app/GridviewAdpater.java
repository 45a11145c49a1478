/*
 * Adapter that fills a player grid from five parallel lists indexed by position: names,
 * score/wicket pairs, other details, image file names and player IDs. getCount and getItem use
 * names only, so each other list needs at least as many entries. getView reuses or inflates a
 * player_list row, splits the '@'-joined entries into their fields and loads a round image.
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

public class GridviewAdpater extends BaseAdapter {
    private Context context;
    /**
     * Parallel lists; the entry at index i of every list describes the same player.
     */
    private List<String> names, Otherdet, Images, ScrWkt, pID;

    public GridviewAdpater(Context context, List<String> NameList, List<String> Images, List<String> Scrwkt, List<String> OtherDet, List<String> playerID) {
        this.context = context;
        names = NameList;
        this.Images = Images;
        ScrWkt = Scrwkt;
        Otherdet = OtherDet;
        pID=playerID;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.player_list, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
        TextView Score = (TextView) view.findViewById(R.id.Score);
        TextView Wicket = (TextView) view.findViewById(R.id.Wicket);

        ImageView img= (ImageView) view.findViewById(R.id.imageView1);
        TextView teamTv = (TextView) view.findViewById(R.id.teamTv);

        TextView txtPlayerID = (TextView) view.findViewById(R.id.playerID);

        nameTv.setText(names.get(position));

        // Each entry is "runs@wickets", e.g. "45@2" shows "Runs :   45" and "Wckt :   2". An entry
        // without '@' splits to one element, and sw[1] then throws ArrayIndexOutOfBoundsException.
        String[] sw=ScrWkt.get(position).split("@");
        Score.setText("Runs :   "+sw[0]);
        Wicket.setText("Wckt :   "+sw[1]);

        txtPlayerID.setText(pID.get(position));
        // Shows the second '@'-separated field, e.g. "a@b" gives "b"; at least one '@' is
        // required.
        teamTv.setText(Otherdet.get(position).split("@")[1]);

        // Picasso loads the image from the image base path, resizes it to 100×100 and applies
        // CircleTransform. Errors are swallowed so the row still returns with its text filled.
        try{
            String imgName =  Images.get(position);
            String url="http://images.example/playerImages/"+imgName;
            Picasso.with(view.getContext()).load(url).resize(100, 100).transform(new CircleTransform()).into(img);

        }
        catch (Exception e1){
        }

        return view;
    }



}
