/*
 * Fills a gallery grid with every player's name, place and image name the first time the tab
 * becomes visible. setUserVisibleHint opens the connection into the shared field con, then starts
 * LoadFragment4. Its doInBackground runs the stored procedure Get_AllPlayers and appends each row
 * to three parallel lists. onPostExecute then binds those lists to the grid through
 * ListViewRecords on the main thread. The progress bar and grid come from onCreateView, and the
 * task's first and last steps use them.
 */
package com.example.abdulla.star11app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery: every player's photo with name and place, loaded once when the tab first becomes
 * visible.
 */
public class FragmentTab4 extends Fragment {

    private int page;
    private String title;
    ProgressBar pbbar;
    List<String> NameList = new ArrayList<String>();
    List<String> PlaceList = new ArrayList<String>();
    List<String> ImageList = new ArrayList<String>();
    //SQL
    Connection con = null;
    ResultSet rs;
    ConnectionClass connectionClass;
    GridView gv;
    private boolean isFragmentLoaded;

    /**
     * The page and title travel in the arguments Bundle under "someInt" and "someTitle", so
     * onCreate can read them back after the fragment is recreated.
     */
    public static FragmentTab4 newInstance(int page, String title) {
        FragmentTab4 fragment = new FragmentTab4();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isFragmentLoaded is set whether or not the connection succeeded, so a tab that showed
        // "Server not available" does not try again when shown later.
        if (isVisibleToUser && !isFragmentLoaded) {
            connectionClass = new ConnectionClass();
            con = connectionClass.CONN();
            if (con == null) {
                Toast.makeText(getContext(), "Server not available", Toast.LENGTH_SHORT).show();
            } else {
                LoadFragment4 f4 = new LoadFragment4();
                f4.execute("");
            }
            isFragmentLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment4, container, false);
        pbbar = (ProgressBar) view.findViewById(R.id.pbbarGallery);
        gv = (GridView) view.findViewById(R.id.gridviewGallery);
        return view;
    }

    /**
     * Only doInBackground runs off the main thread, and it touches only the lists and the
     * connection; the view changes happen in onPreExecute and onPostExecute.
     */
    public class LoadFragment4 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            // Entry i of each list comes from the same row, so the three lists always have equal
            // length when the adapter is made.
            ListViewRecords adpter = new ListViewRecords(getActivity(), NameList, PlaceList, ImageList);
            gv.setAdapter(adpter);
            pbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                PreparedStatement pstmt = con.prepareStatement("EXEC Get_AllPlayers");
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    NameList.add(rs.getString("Name"));
                    PlaceList.add(rs.getString("Place"));
                    ImageList.add(rs.getString("ImageName"));
                }
                con.close();
            } catch (java.sql.SQLException e) {
                // On an SQLException the trace is printed and "done" is still returned, so the
                // grid shows whatever rows were added before the failure.
                e.printStackTrace();
            }
            return "done";
        }
    }
}
