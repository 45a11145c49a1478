/*
 * Shows four top-six leaderboards for one calendar year, limited to permanent, non-deleted
 * players: total runs, total wickets, strike rate and bowling economy. Loading is lazy:
 * setUserVisibleHint starts LoadFragment2 the first time the page becomes visible, and
 * isFragmentLoaded stops repeat loads. onCreateView fills a year spinner from 2016 to the current
 * year and selects the newest year. Picking another year stores it in _year, clears the flag and
 * calls setUserVisibleHint(true) to reload. The task rebuilds twelve lists on a worker thread,
 * three per board, and onPostExecute binds them to four grids and shows the spinner again.
 */
package com.example.abdulla.star11app;

import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FragmentTab2 extends Fragment {

    private int page;
    private String title;
    ProgressBar pbbar;
    /**
     * Three parallel lists per leaderboard, holding name, value and image. Set 1 holds runs, 2
     * wickets, 3 strike rate and 4 economy. Each load replaces all of them with new lists.
     */
    List<String> NameList1 = new ArrayList<String>();
    List<String> DataList1 = new ArrayList<String>();
    List<String> ImageList1 = new ArrayList<String>();
    List<String> NameList2 = new ArrayList<String>();
    List<String> DataList2 = new ArrayList<String>();
    List<String> ImageList2 = new ArrayList<String>();
    List<String> NameList3 = new ArrayList<String>();
    List<String> DataList3 = new ArrayList<String>();
    List<String> ImageList3 = new ArrayList<String>();
    List<String> NameList4 = new ArrayList<String>();
    List<String> DataList4 = new ArrayList<String>();
    List<String> ImageList4 = new ArrayList<String>();
    //SQL
    Connection con = null;
    ResultSet rs;
    ConnectionClass connectionClass;
    GridView gv1,gv2,gv3,gv4;
    /**
     * Year that all four queries filter on; onCreateView sets it to the current year, and the
     * spinner changes it.
     */
    int _year=2016;
    private boolean isFragmentLoaded; //to track if fragment is loaded and so checked if loading again or not
    public static FragmentTab2 newInstance(int page, String title) {
        FragmentTab2 fragmentFirst = new FragmentTab2();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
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

        // Loads only when the page is shown and not yet loaded. The flag is set even when the
        // connection fails, so a failed attempt is not retried until another year is picked.
        if (isVisibleToUser && !isFragmentLoaded) {

            //Connection Class Initialization
            connectionClass = new ConnectionClass();
            // A new connection is opened for each load because LoadFragment2 closes it when done.
            con = connectionClass.CONN();
            if (con == null) {
                Toast.makeText(getContext(),"Server not available", Toast.LENGTH_SHORT).show();
            } else {
                LoadFragment2 f2 = new LoadFragment2();
                f2.execute("");

            }
            isFragmentLoaded=true;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2, container, false);
        _year = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);
        pbbar = (ProgressBar) view.findViewById(R.id.pbbarRecords);
        final Spinner dropdown = (Spinner) view.findViewById(R.id.spinnerYear);
        List<String> items = new ArrayList<String>();
        int _CurrentYearIndex = 0;
        // Lists every year from 2016 through the current one and counts them. For example, in 2018
        // the items are 2016, 2017 and 2018, the count is 3, and index 2 (2018) is selected. _year
        // ends equal to the last item.
        int y=_year;
        for (int i=2016;i<=y;i++)
        {
            items.add(String.valueOf(i));
            _CurrentYearIndex += 1;
            _year = i;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);
        dropdown.setSelection(_CurrentYearIndex - 1);

        // Stays hidden until a load finishes; onPostExecute makes it visible.
        dropdown.setVisibility(View.GONE);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String itm = dropdown.getSelectedItem().toString();
                int _itm=Integer.valueOf(itm);
                // A selection equal to _year, such as the one set in onCreateView, is ignored;
                // only a different year triggers a reload.
                if(_itm!=_year)
                {
                    _year=Integer.valueOf(itm);
                    isFragmentLoaded=false;
                    // Clearing the flag first lets setUserVisibleHint pass its guard and start a
                    // new load for the new _year.
                    setUserVisibleHint(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }

    public class LoadFragment2 extends AsyncTask<String, String, String> {
        int x=0;
        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
            // The year cannot change while a load is running.
            getActivity().findViewById(R.id.spinnerYear).setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String s) {

            // The fragment has left its activity (the user left or the screen was recreated)
            // while the load ran: there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            // Grids are looked up through the activity, and each gets a fresh adapter over the
            // lists built by this finished run.
            gv1 = (GridView) getActivity().findViewById(R.id.gridviewRecords);
            ListViewRecords adpter = new ListViewRecords(getActivity(), NameList1, DataList1, ImageList1);
            gv1.setAdapter(adpter);

            gv2 = (GridView) getActivity().findViewById(R.id.gridviewRecordsWkt);
            ListViewRecords adpter1 = new ListViewRecords(getActivity(), NameList2, DataList2, ImageList2);
            gv2.setAdapter(adpter1);

            gv3 = (GridView) getActivity().findViewById(R.id.gridviewRecordsSR);
            ListViewRecords adpter2 = new ListViewRecords(getActivity(), NameList3, DataList3, ImageList3);
            gv3.setAdapter(adpter2);

            gv4 = (GridView) getActivity().findViewById(R.id.gridviewRecordsEco);
            ListViewRecords adpter3 = new ListViewRecords(getActivity(), NameList4, DataList4, ImageList4);
            gv4.setAdapter(adpter3);

            pbbar.setVisibility(View.GONE);
            Spinner dropdown = (Spinner)getActivity().findViewById(R.id.spinnerYear);
            dropdown.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // New lists, not clear(), so a reload for another year starts empty and does not add
            // to the previous year's rows; onPostExecute reads them only after this method
            // returns.
            ImageList1 = new ArrayList<String>();
            NameList1 = new ArrayList<String>();
            DataList1 = new ArrayList<String>();
            ImageList2 = new ArrayList<String>();
            NameList2 = new ArrayList<String>();
            DataList2 = new ArrayList<String>();
            ImageList3 = new ArrayList<String>();
            NameList3 = new ArrayList<String>();
            DataList3 = new ArrayList<String>();
            ImageList4 = new ArrayList<String>();
            NameList4 = new ArrayList<String>();
            DataList4 = new ArrayList<String>();
            try {
                // A row counts only when neither the match-detail row nor the player is flagged
                // deleted and the player is permanent; r is the sum of batting runs, highest
                // first.
                String querycmd="SELECT TOP 6 P.Name, SUM(Bat_Runs) r,P.ImageName " +
                        "FROM MatcheDetails  D join Players P on P.PlayerID=D.PlayerID  " +
                        "where  D.DeleteFlag='False' and P.DeleteFlag='False'  and P.PermanentPlayer='True' and year(matchdate)="+String.valueOf(_year)+" " +
                        "GROUP BY P.Name,ImageName ORDER BY r DESC";
                Statement statement = con.createStatement();
                rs = statement.executeQuery(querycmd);
                if (rs == null) {
                    Toast.makeText(getContext(),"Empty recordSet", Toast.LENGTH_SHORT).show();
                } else {
                    while (rs.next()) {
                        String S1 = rs.getString("Name");
                        String S2 = rs.getString("r");
                        NameList1.add(S1);
                        DataList1.add(S2);
                        ImageList1.add(rs.getString("ImageName"));
                    }
                }
                // Same filter, ranked by total wickets.
                querycmd="SELECT TOP 6 P.Name, SUM(Bowl_Wickets) r,P.ImageName " +
                        " FROM MatcheDetails  D join Players P on P.PlayerID=D.PlayerID  " +
                        "where  D.DeleteFlag='False' and P.DeleteFlag='False'  and P.PermanentPlayer='True' and year(matchdate)="+String.valueOf(_year)+"  " +
                        "GROUP BY P.Name,ImageName ORDER BY r DESC";
                statement = con.createStatement();
                rs = statement.executeQuery(querycmd);

                if (rs == null) {
                    Toast.makeText(getContext(),"Empty recordSet", Toast.LENGTH_SHORT).show();
                } else {
                    while (rs.next()) {
                        String S1 = rs.getString("Name");
                        String S2 = rs.getString("r");
                        NameList2.add(S1);
                        DataList2.add(S2);
                        ImageList2.add(rs.getString("ImageName"));
                    }
                }
                // Economy is runs conceded per over, cast to decimal so the division keeps its
                // fraction, ranked lowest first and limited to players with more than 25 overs.
                // For example, 150 runs over 30 overs gives 5.00. Results go to the fourth set of
                // lists, which feeds the economy grid.
                querycmd="SELECT TOP 6 P.Name, (cast(SUM(Bowl_Runs) as decimal(18,2))/cast(SUM(Bowl_Overs) as decimal(18,2))) r,P.ImageName " +
                        "FROM MatcheDetails  D join Players P on P.PlayerID=D.PlayerID  " +
                        "where  D.DeleteFlag='False' and P.DeleteFlag='False'  and P.PermanentPlayer='True' and year(matchdate)="+String.valueOf(_year)+"  " +
                        "GROUP BY P.Name,ImageName having SUM(Bowl_Overs)>25 ORDER BY r asc";
                statement = con.createStatement();
                rs = statement.executeQuery(querycmd);

                if (rs == null) {
                    Toast.makeText(getContext(),"Empty recordSet", Toast.LENGTH_SHORT).show();
                } else {
                    while (rs.next()) {
                        String S1 = rs.getString("Name");
                        String S2 = rs.getString("r");

                        if (S2 != null && !S2.isEmpty()) {
                            // Rounds to two places for display, so "4.8571" becomes "4.86"; a null
                            // or empty value is stored as it came.
                            double amount = Double.parseDouble(S2);
                            S2 = String.format("%.2f", amount);
                        }
                        NameList4.add(S1);
                        DataList4.add(S2);
                        ImageList4.add(rs.getString("ImageName"));
                    }
                }


                // Strike rate is runs per ball times 100, ranked highest first and limited to
                // players with more than 100 runs. For example, 240 runs from 160 balls gives
                // 150.00. Stored in the third set of lists for the SR grid.
                querycmd="SELECT TOP 6 P.Name, (cast(SUM(Bat_Runs) as decimal(18,2))/cast(SUM(Bat_BallFaced) as decimal(18,2)))*100 r,P.ImageName " +
                        "FROM MatcheDetails  D join Players P on P.PlayerID=D.PlayerID  " +
                        "where  D.DeleteFlag='False' and P.DeleteFlag='False'  and P.PermanentPlayer='True' and year(matchdate)="+String.valueOf(_year)+" " +
                        " GROUP BY P.Name,ImageName having SUM(Bat_Runs)>100 ORDER BY r DESC";
                statement = con.createStatement();
                rs = statement.executeQuery(querycmd);
                if (rs == null) {
                    Toast.makeText(getContext(),"Empty recordSet", Toast.LENGTH_SHORT).show();
                } else {
                    while (rs.next()) {
                        String S1 = rs.getString("Name");
                        String S2 = rs.getString("r");

                        if (S2 != null && !S2.isEmpty()) {
                            double amount = Double.parseDouble(S2);
                            S2 = String.format("%.2f", amount);
                        }
                        NameList3.add(S1);
                        DataList3.add(S2);
                        ImageList3.add(rs.getString("ImageName"));
                    }
                }
                // Reached only after all four queries succeed; after an exception, onPostExecute
                // still shows the rows read so far.
                con.close();
            } catch (SQLException e) {
                Toast.makeText(getContext(),e.getMessage().toString(),  Toast.LENGTH_LONG).show();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            return "done";
        }
    }





}
