/*
 * Shows the current month's leading player in nine categories: runs, wickets, best batting, best
 * bowling, strike rate, economy, sixes, fours and catches. onCreateView binds and blanks the
 * widgets and sets _year and _month to today's date. The first time the fragment becomes visible,
 * setUserVisibleHint opens a connection into con and starts LoadFragment_MonthlyRecords. That
 * task's doInBackground calls one stored procedure per category with (_year, _month) and stages
 * name, value and image name in the underscore String fields. onPostExecute then copies those
 * fields into the views, so the view fields must already be bound when the task finishes.
 */
package com.example.abdulla.star11app;

import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class FragmentTab3 extends Fragment {

    private int page;
    private String title;
    Connection con = null;
    /**
     * Fallback year and month, used only until onCreateView replaces them with the device's
     * current date; doInBackground queries whatever they hold when it runs.
     */
    int _month = 5, _year = 2017;
    /**
     * isFragmentLoaded makes setUserVisibleHint start the load at most once per fragment instance.
     */
    private boolean isFragmentDetLoaded = false, isFragmentLoaded = false;
    /**
     * Shared result set, reassigned by each of the nine queries in doInBackground, so it holds
     * only the last one afterwards.
     */
    ResultSet rs;

    /**
     * Label views that show the leading player's name for each category, filled from the matching
     * _m_Txt* fields.
     */
    TextView m_TxtRuns, m_TxtWickets, m_TxtBowling, m_TxtBatting, m_TxtSR, m_TxtEco, m_Txt6s, m_Txt4s, m_TxtCatch;
    ImageView m_ImgRun, m_ImgWickets, m_ImgBowling, m_ImgBatting, m_ImgSR, m_ImgEco, m_Img6s, m_Img4s, m_ImgCatch;

    TextView m_TxtVal_Run, m_TxtVal_Wickets, m_TxtVal_Bowling, m_TxtVal_Batting, m_TxtVal_SR, m_TxtVal_Eco, m_TxtVal_6s, m_TxtVal_4s, m_TxtVal_Catch;

    /**
     * Staging values written on the background thread by doInBackground and read on the UI thread
     * by onPostExecute; a field stays null when its query returns no row.
     */
    String _m_TxtRuns, _m_TxtWickets, _m_TxtBowling, _m_TxtBatting, _m_TxtSR, _m_TxtEco, _m_Txt6s, _m_Txt4s, _m_TxtCatch;
    String _m_ImgRun, _m_ImgWickets, _m_ImgBowling, _m_ImgBatting, _m_ImgSR, _m_ImgEco, _m_Img6s, _m_Img4s, _m_ImgCatch;

    String _m_TxtVal_Run, _m_TxtVal_Wickets, _m_TxtVal_Bowling, _m_TxtVal_Batting, _m_TxtVal_SR, _m_TxtVal_Eco, _m_TxtVal_6s, _m_TxtVal_4s, _m_TxtVal_Catch;

    ProgressBar pbbar;
    ConnectionClass connectionClass;

    public FragmentTab3() {
    }

    /**
     * Stores page and title in the arguments under the keys onCreate reads back, so they survive
     * the fragment being recreated.
     */
    public static FragmentTab3 newInstance(int page, String title) {
        FragmentTab3 fragmentFirst = new FragmentTab3();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no page was stored; getArguments() must be non-null, so the
        // fragment is expected to be built through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment3, container, false);

        pbbar = (ProgressBar) view.findViewById(R.id.pbbarMonthlyRec);

        m_TxtRuns = (TextView) view.findViewById(R.id.m_TxtRuns);
        m_TxtWickets = (TextView) view.findViewById(R.id.m_TxtWickets);
        m_TxtBowling = (TextView) view.findViewById(R.id.m_TxtBowling);
        m_TxtBatting = (TextView) view.findViewById(R.id.m_TxtBatting);
        m_TxtSR = (TextView) view.findViewById(R.id.m_TxtSR);
        m_TxtEco = (TextView) view.findViewById(R.id.m_TxtEco);
        m_Txt6s = (TextView) view.findViewById(R.id.m_Txt6s);
        m_Txt4s = (TextView) view.findViewById(R.id.m_Txt4s);
        m_TxtCatch = (TextView) view.findViewById(R.id.m_TxtCatch);

        m_ImgRun = (ImageView) view.findViewById(R.id.m_ImgRun);
        m_ImgWickets = (ImageView) view.findViewById(R.id.m_ImgWickets);
        m_ImgBowling = (ImageView) view.findViewById(R.id.m_ImgBowling);
        m_ImgBatting = (ImageView) view.findViewById(R.id.m_ImgBatting);
        m_ImgSR = (ImageView) view.findViewById(R.id.m_ImgSR);
        m_ImgEco = (ImageView) view.findViewById(R.id.m_ImgEco);
        m_Img6s = (ImageView) view.findViewById(R.id.m_Img6s);
        m_Img4s = (ImageView) view.findViewById(R.id.m_Img4s);
        m_ImgCatch = (ImageView) view.findViewById(R.id.m_ImgCatch);

        m_TxtVal_Run = (TextView) view.findViewById(R.id.m_TxtVal_Run);
        m_TxtVal_Wickets = (TextView) view.findViewById(R.id.m_TxtVal_Wickets);
        m_TxtVal_Bowling = (TextView) view.findViewById(R.id.m_TxtVal_Bowling);
        m_TxtVal_Batting = (TextView) view.findViewById(R.id.m_TxtVal_Batting);
        m_TxtVal_SR = (TextView) view.findViewById(R.id.m_TxtVal_SR);
        m_TxtVal_Eco = (TextView) view.findViewById(R.id.m_TxtVal_Eco);
        m_TxtVal_6s = (TextView) view.findViewById(R.id.m_TxtVal_6s);
        m_TxtVal_4s = (TextView) view.findViewById(R.id.m_TxtVal_4s);
        m_TxtVal_Catch = (TextView) view.findViewById(R.id.m_TxtVal_Catch);

        // Values and names start blank so no layout placeholder text shows before the task fills
        // them.
        m_TxtVal_Run.setText("");
        m_TxtVal_Wickets.setText("");
        m_TxtVal_Bowling.setText("");
        m_TxtVal_Batting.setText("");
        m_TxtVal_SR.setText("");
        m_TxtVal_Eco.setText("");
        m_TxtVal_6s.setText("");
        m_TxtVal_4s.setText("");
        m_TxtVal_Catch.setText("");

        m_TxtRuns.setText("");
        m_TxtWickets.setText("");
        m_TxtBowling.setText("");
        m_TxtBatting.setText("");
        m_TxtSR.setText("");
        m_TxtEco.setText("");
        m_Txt6s.setText("");
        m_Txt4s.setText("");
        m_TxtCatch.setText("");
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        this._year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the month index 2 becomes 3 here; the title and the
        // stored-procedure calls both use this one-based value.
        this._month = calendar.get(Calendar.MONTH) + 1;

        TextView m_MainTitle = (TextView) view.findViewById(R.id.m_MainTitle);
        m_MainTitle.setText("Monthly Records : " + String.valueOf(_month) + "/" + String.valueOf(_year));

        return view;
    }

    /**
     * Called by the hosting pager when visibility changes; the load runs on the first visible call
     * only.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // make sure fragment codes execute only when it is visible and only for the first time
        if (isVisibleToUser && !isFragmentLoaded) {
            connectionClass = new ConnectionClass();
            // Opened before the task starts and shared through con, which doInBackground uses for
            // every query.
            con = connectionClass.CONN();    // Connect to database
            if (con != null) {
                LoadFragment_MonthlyRecords loader = new LoadFragment_MonthlyRecords();
                loader.execute("");
            } else {
                Toast toast = Toast.makeText(getContext(), "Server not available", Toast.LENGTH_SHORT);
                toast.show();
            }
            isFragmentLoaded = true;
        }
    }

    /**
     * onPreExecute shows the progress bar, doInBackground fills the staging fields, and
     * onPostExecute pushes them to the views and hides the bar; the String passed between them is
     * empty on success or the exception message.
     */
    public class LoadFragment_MonthlyRecords extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            // Tells why records are blank or partial: a query failed.
            if (isAdded() && !s.isEmpty()) {
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
            // Categories whose query returned no row pass their still-null field here.
            m_TxtVal_Run.setText(_m_TxtVal_Run);
            m_TxtVal_Wickets.setText(_m_TxtVal_Wickets);
            m_TxtVal_Bowling.setText(_m_TxtVal_Bowling);
            m_TxtVal_Batting.setText(_m_TxtVal_Batting);
            m_TxtVal_SR.setText(_m_TxtVal_SR);
            m_TxtVal_Eco.setText(_m_TxtVal_Eco);
            m_TxtVal_6s.setText(_m_TxtVal_6s);
            m_TxtVal_4s.setText(_m_TxtVal_4s);
            m_TxtVal_Catch.setText(_m_TxtVal_Catch);

            m_TxtRuns.setText(_m_TxtRuns);
            m_TxtWickets.setText(_m_TxtWickets);
            m_TxtBowling.setText(_m_TxtBowling);
            m_TxtBatting.setText(_m_TxtBatting);
            m_TxtSR.setText(_m_TxtSR);
            m_TxtEco.setText(_m_TxtEco);
            m_Txt6s.setText(_m_Txt6s);
            m_Txt4s.setText(_m_Txt4s);
            m_TxtCatch.setText(_m_TxtCatch);

            Fill_Image(m_ImgRun, _m_ImgRun);
            Fill_Image(m_ImgWickets, _m_ImgWickets);
            Fill_Image(m_Img4s, _m_Img4s);
            Fill_Image(m_Img6s, _m_Img6s);
            Fill_Image(m_ImgBatting, _m_ImgBatting);
            Fill_Image(m_ImgBowling, _m_ImgBowling);
            Fill_Image(m_ImgCatch, _m_ImgCatch);
            Fill_Image(m_ImgEco, _m_ImgEco);
            Fill_Image(m_ImgSR, _m_ImgSR);
            pbbar.setVisibility(View.GONE);
        }

        /**
         * Builds the player image URL from the image base path plus the stored file name, then has
         * Picasso load it, resize it to 120×120 and crop it with CircleTransform. Any exception is
         * swallowed so one bad image does not stop the remaining calls in onPostExecute.
         */
        private void Fill_Image(ImageView plImg, String imgName) {
            try {
                String url = "http://images.example/playerImages/" + imgName;
                Picasso.with(getContext()).load(url).resize(120, 120).transform(new CircleTransform()).into(plImg);

            } catch (Exception e1) {
            }
        }

        /**
         * Runs nine stored procedures in a fixed order, each taking year then month, and reads
         * only the first row of each. A SQLException thrown by any query skips the queries after
         * it; the fields filled before it keep their values and the message is returned.
         */
        @Override
        protected String doInBackground(String... params) {
            String resStr = "";

            connectionClass = new ConnectionClass();

            try {
                PreparedStatement pstmt = null;
                // JDBC call-escape syntax; parameter 1 is the year and parameter 2 the month.
                pstmt = con.prepareStatement("{call dbo.Monthly_MaximumRuns(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Only the first row is used, so any further rows (for example, tied players)
                    // are ignored.
                    if (rs.next()) {
                        _m_TxtRuns = rs.getString("Name");
                        _m_TxtVal_Run = rs.getString("MaxRuns");
                        _m_ImgRun = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_MaximumWickets(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtWickets = rs.getString("Name");
                        _m_TxtVal_Wickets = rs.getString("MaxWickets");
                        _m_ImgWickets = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_BestBatting(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtBatting = rs.getString("Name");

                        // Runs and balls faced are joined as runs/balls plus "b", e.g. Bat_Runs
                        // "85" and Bat_BallFaced "52" give "85/52b".
                        _m_TxtVal_Batting = rs.getString("Bat_Runs") + "/" +
                                rs.getString("Bat_BallFaced") + "b";
                        _m_ImgBatting = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_BestBowling(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtBowling = rs.getString("Name");
                        String wkt = rs.getString("IndividualWicket");
                        String ov = rs.getString("Bowl_Overs");
                        // Overs are reformatted with one decimal only when present. With "#.0", 4
                        // becomes "4.0" and 0.5 becomes ".5" because the integer digit is
                        // optional; 3 wickets over 4 overs shows "3/4.0o".
                        if(ov != null) {
                            DecimalFormat df = new DecimalFormat("#.0");
                            double Ov = Double.valueOf(rs.getString("Bowl_Overs"));
                            ov = df.format(Ov);
                        }

                        _m_TxtVal_Bowling = wkt + "/" + ov + "o";
                        _m_ImgBowling = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_SR(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtSR = rs.getString("Name");
                        String vl = rs.getString("SR");
                        // Rounds the strike rate to two decimals in the device's default locale,
                        // e.g. "133.333" becomes "133.33"; a null or empty value is kept as is.
                        if (vl != null && !vl.isEmpty()) {
                            Double d = Double.parseDouble(vl);
                            vl = String.format("%.2f", d);
                        }
                        _m_TxtVal_SR = vl;
                        _m_ImgSR = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_Eco(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtEco = rs.getString("Name");
                        // Economy is shown exactly as the procedure returns it, with no
                        // reformatting.
                        _m_TxtVal_Eco = rs.getString("eco");
                        _m_ImgEco = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_Sixes(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_Txt6s = rs.getString("Name");
                        _m_TxtVal_6s = rs.getString("MaxSixes");
                        _m_Img6s = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_Fours(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_Txt4s = rs.getString("Name");
                        _m_TxtVal_4s = rs.getString("MaxFours");
                        _m_Img4s = rs.getString("ImageName");
                    }
                }

                pstmt = con.prepareStatement("{call dbo.Monthly_Catches(?,?)}");
                pstmt.setInt(1, _year);
                pstmt.setInt(2, _month);
                rs = pstmt.executeQuery();
                if (rs == null) {
                    Toast toast = Toast.makeText(getContext(), "Empty recordSet", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if (rs.next()) {
                        _m_TxtCatch = rs.getString("Name");
                        _m_TxtVal_Catch = rs.getString("MaxCatch");
                        _m_ImgCatch = rs.getString("ImageName");
                    }
                }

                // Reached only after all nine queries complete without an exception.
                con.close();
            } catch (SQLException e) {
                resStr = e.getMessage().toString();
                Toast toast = Toast.makeText(getContext(), e.getMessage().toString(), Toast.LENGTH_LONG);
                toast.show();
            } catch (java.sql.SQLException e) {
                resStr = e.getMessage().toString();
                e.printStackTrace();
            }
            // An empty string tells onPostExecute that no error toast is needed.
            return resStr;
        }
    }
}
