/*
 * Shows one player's career batting, bowling and fielding figures and their last-ten-match rows,
 * read from a database through three stored procedure calls. newInstance stores the title and
 * player id in the arguments, and onCreateView reads them back, binds and blanks the views, then
 * starts LoadFragment_Details. setUserVisibleHint can start one more load the first time the page
 * becomes visible. doInBackground fills the underscore-prefixed strings and the four lists.
 * onPostExecute then copies them into the views, loads the photo and sets the two grid adapters.
 * These fields are shared between the worker thread and the UI thread, and onPostExecute reads
 * them only after doInBackground has returned.
 */
package com.example.abdulla.star11app;

import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Player_Details extends Fragment{

    // Connection class
    ConnectionClass connectionClass;

    // layout variable declaration
    TextView det_Innings1, det_Innings2, det_TotalScore, det_TotalOver, det_HighScore, det_Wickets,
            det_Avg, det_BowlRuns, det_SR, det_Economy, det_Sixes, det_BestBwoling, det_Fours,
            det_BowlingAvg, det_MaxCatch, det_NotOut,det_ballFaced,det_century,det_fifty,det_DetailsDes;
    /**
     * Starts hidden and is made visible only at the end of onPostExecute.
     */
    ImageView img;
    ProgressBar pbbar;

    // gridView
    GridView gvBat, gvBowl;

    /**
     * These hold raw column values between the worker thread and the UI thread. They start empty,
     * so the views stay blank if no profile row arrives. They become null wherever
     * ResultSet.getString meets a SQL NULL.
     */
    String _det_Innings1 = "", _det_Innings2 = "", _det_TotalScore = "", _det_TotalOver = "",
            _det_HighScore = "", _det_Wickets = "", _det_Avg = "", _det_BowlRuns = "", _det_SR = "",
            _det_Economy = "", _det_Sixes = "", _det_BestBwoling = "", _det_Fours = "",
            _det_BowlingAvg = "", _det_NotOut="", _det_ballFaced="",_det_century="", _det_fifty="",
            _det_DetailsDes="",_det_MaxCatch="";
    /**
     * Appended to the image base path in onPostExecute.
     */
    String imgName = "";
    // Database connection object
    Connection con = null;
    /**
     * Reused in turn for the profile query and the two last-ten queries.
     */
    ResultSet rs;
    /**
     * Passed as the single parameter of all three stored procedures. It stays 0 when the fragment
     * has no arguments.
     */
    int PlayerID = 0;

    /**
     * The date list and data list are parallel: entry i of DateList_Bat belongs with entry i of
     * DataList_Bat. The bowling pair works the same way.
     */
    List<String> DateList_Bat = new ArrayList<String>();
    List<String> DataList_Bat = new ArrayList<String>();

    List<String> DateList_Bowl = new ArrayList<String>();
    List<String> DataList_Bowl = new ArrayList<String>();

    /**
     * Limits the load from setUserVisibleHint to one attempt per fragment instance.
     */
    private boolean isFragmentDetLoaded = false;

    // newInstance constructor for creating fragment
    // with arguments
    public static Player_Details newInstance(int page, String title, int id) {
        // The keys "someTitle" and "playerid" must match the ones read in onCreateView.
        Player_Details f = new Player_Details();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        args.putInt("playerid", id);
        f.setArguments(args);
        return f;
    }

    // Store instance variables based on arguments passed
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout
        View view = inflater.inflate(R.layout.players_details, null);

        // With no arguments, the name view keeps its layout text and PlayerID stays 0.
        Bundle arguments = getArguments();
        if(arguments != null){
            TextView tv = (TextView)view.findViewById(R.id.txtDetailsName);
            tv.setText(arguments.getString("someTitle"));
            PlayerID = arguments.getInt("playerid");
        }
        gvBat = (GridView)view.findViewById(R.id.gv_latest_batting);
        gvBowl = (GridView)view.findViewById(R.id.gv_latest_bawling);

        // Tapping the header pops the back stack, returning to whatever fragment was shown before
        // this one.
        LinearLayout button = (LinearLayout)view.findViewById(R.id.playerDetTopLayout);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        pbbar = (ProgressBar) view.findViewById(R.id.pbbarRecords);

        det_Innings1 = (TextView) view.findViewById(R.id.det_Innings1);
        det_Innings2 = (TextView) view.findViewById(R.id.det_Innings2);
        det_TotalScore = (TextView) view.findViewById(R.id.det_TotalScore);
        det_TotalOver = (TextView) view.findViewById(R.id.det_TotalOver);
        det_HighScore = (TextView) view.findViewById(R.id.det_HighScore);
        det_Wickets = (TextView) view.findViewById(R.id.det_Wickets);
        det_Avg = (TextView) view.findViewById(R.id.det_Avg);
        det_BowlRuns = (TextView) view.findViewById(R.id.det_BowlRuns);
        det_SR = (TextView) view.findViewById(R.id.det_SR);
        det_Economy = (TextView) view.findViewById(R.id.det_Economy);
        det_Sixes = (TextView) view.findViewById(R.id.det_Sixes);
        det_BestBwoling = (TextView) view.findViewById(R.id.det_BestBwoling);
        det_Fours = (TextView) view.findViewById(R.id.det_Fours);
        det_BowlingAvg = (TextView) view.findViewById(R.id.det_BowlingAvg);
        det_MaxCatch = (TextView) view.findViewById(R.id.det_MaxCatch);

        img = (ImageView) view.findViewById(R.id.ImgDetails);

        det_DetailsDes =(TextView) view.findViewById(R.id.txtDetailsDes);
        det_NotOut= (TextView) view.findViewById(R.id.det_NotOut);
        det_ballFaced= (TextView) view.findViewById(R.id.det_ballFaced);
        det_fifty= (TextView) view.findViewById(R.id.det_fifty);
        det_century= (TextView) view.findViewById(R.id.det_century);

        // Sets a circled launcher icon as the placeholder, then hides it. Picasso later replaces
        // this image, and the view is shown again once loading finishes.
        Bitmap bm = BitmapFactory.decodeResource(view.getResources(), R.drawable.ic_launcher);
        img.setImageBitmap(ImageCircle.getCircleBitmap(bm));
        img.setVisibility(View.GONE);

        // Clears every stat view, so layout text never shows while the load is running.
        det_Innings1.setText("");
        det_Innings2.setText("");
        det_TotalScore.setText("");
        det_TotalOver.setText("");
        det_HighScore.setText("");
        det_Wickets.setText("");
        det_Avg.setText("");
        det_BowlRuns.setText("");
        det_SR.setText("");
        det_Economy.setText("");
        det_Sixes.setText("");
        det_BestBwoling.setText("");
        det_Fours.setText("");
        det_BowlingAvg.setText("");

        det_NotOut.setText("");
        det_ballFaced.setText("");
        det_fifty.setText("");
        det_century.setText("");
        det_DetailsDes.setText("");
        det_MaxCatch.setText("");

        // call Load Record task
        LoadFragment_Details f2 = new LoadFragment_Details();
        // A load starts on each view creation, including when the view is recreated after a
        // back-stack return.
        f2.execute("");

        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Checked before the connection attempt, and set afterwards whatever the result, so a
            // failed server check is not repeated on later visibility changes.
            if(!isFragmentDetLoaded) {

                connectionClass = new ConnectionClass();
                // This connection is only tested for null. The task opens its own connection in
                // doInBackground.
                con = connectionClass.CONN();
                if (con != null) {
                    // call Load Record task
                    LoadFragment_Details f2 = new LoadFragment_Details();
                    f2.execute("");
                } else {
                    Toast.makeText(getContext(), "Server not available", Toast.LENGTH_SHORT).show();
                }

                isFragmentDetLoaded = true;
            }

        }
    }

    /**
     * The String parameters are not read. The result is an error message, or an empty string on
     * success.
     */
    public class LoadFragment_Details extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {

            // Stays empty unless a connection failure or an SQLException replaces it, and
            // onPostExecute treats empty as success.
            String resStr = "";
            connectionClass = new ConnectionClass();
            // Fresh lists are made for each load so a second load does not add to the rows shown.
            DateList_Bat = new ArrayList<String>();
            DataList_Bat = new ArrayList<String>();
            DateList_Bowl = new ArrayList<String>();
            DataList_Bowl = new ArrayList<String>();

            try{
                Connection con = connectionClass.CONN(); // Get database Connection
                if (con == null) {
                    // Becomes the toast text in onPostExecute, and all fields keep their earlier
                    // values.
                    return "Server not available";
                }

                // read record informations
                PreparedStatement pstmt = con.prepareStatement("{call dbo.Get_PlayerProfile(?)}");
                pstmt.setInt(1, PlayerID); // setting for PlayerID parameter for Get_PlayerProfile
                rs = pstmt.executeQuery(); // Execute the Stored Procedure
                // If several rows come back, the last one wins. If none come back, the fields keep
                // their current values.
                while(rs.next()) {
                    _det_Innings1 = rs.getString("Inn_Bat");
                    _det_Innings2 = rs.getString("Inn_Bowl");
                    _det_TotalScore = rs.getString("runs");
                    _det_TotalOver = rs.getString("Overs");
                    _det_HighScore = rs.getString("hs");
                    _det_Wickets = rs.getString("wickets");
                    _det_Avg = rs.getString("Avrg");
                    _det_BowlRuns = rs.getString("BowlRuns");
                    _det_SR = rs.getString("SR");
                    _det_Economy = rs.getString("Eco");
                    _det_Sixes = rs.getString("Sixes");
                    _det_BestBwoling = rs.getString("BBI");
                    _det_Fours = rs.getString("Fours");
                    _det_BowlingAvg = rs.getString("BowlAvrg");
                    imgName = rs.getString("ImageName");
                    _det_NotOut=rs.getString("NotOut");
                    _det_ballFaced=rs.getString("ballFaced");
                    _det_century= rs.getString("century");
                    _det_fifty=rs.getString("fifty");

                    String s1 = rs.getString("BattingStyle");
                    String s2 = rs.getString("BowlingStyle");
                    // Concatenation turns a SQL NULL into the text "null". For example,
                    // "Right-hand" and "Off-spin" give "Right-hand / Off-spin".
                    _det_DetailsDes = s1 +" / "+s2;

                    _det_MaxCatch = rs.getString("Catchs");
                }

                // read players last ten match - batting information
                PreparedStatement pstmt1 = con.prepareStatement("{call dbo.Player_LastTenBatting(?)}");
                pstmt1.setInt(1, PlayerID); // setting for PlayerID parameter
                rs = pstmt1.executeQuery(); // Execute the Stored Procedure
                if(rs != null){
                    while(rs.next()){
                        DateList_Bat.add(rs.getString("dt"));
                        // Shows runs with balls faced in brackets. For example, Bat_Runs 45 and
                        // Bat_BallFaced 30 give "45(30)".
                        String b = rs.getString("Bat_Runs")+"("+rs.getString("Bat_BallFaced")+")";
                        DataList_Bat.add(b);
                    }
                }

                // read players last ten match - bowling information
                PreparedStatement pstmt2 = con.prepareStatement("{call dbo.Player_LastTenBowling(?)}");
                pstmt2.setInt(1, PlayerID); // setting for PlayerID parameter
                rs = pstmt2.executeQuery(); // Execute the Stored Procedure
                if(rs != null){
                    while(rs.next()){
                        DateList_Bowl.add(rs.getString("dt"));

                        String S2 = rs.getString("Bowl_Overs");
                        // Whole overs drop the decimal and partial overs keep one digit. For
                        // example, "4.0" gives amt%1 equal to 0, so the text is "4", while "3.5"
                        // stays "3.5". The value must parse as a double, or NumberFormatException
                        // leaves this catch block.
                        if(S2 != null && !S2.isEmpty()){
                            double amt = Double.parseDouble(S2);
                            if(amt%1 == 0){
                                S2 = String.format("%.0f", amt);
                            }else{
                                S2 = String.format("%.1f", amt);
                            }
                        }
                        // Produces overs-runs-wickets. For example, "4", "28" and "2" give
                        // "4-28-2".
                        String b = S2+"-"+rs.getString("Bowl_Runs")+"-"+rs.getString("Bowl_Wickets");
                        DataList_Bowl.add(b);
                    }
                }
                con.close();
            }
            // Catch Sql Exception
            catch (SQLException ex) {
                resStr = ex.getMessage().toString();
                Toast.makeText(getContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
            } catch (java.sql.SQLException e) {
                resStr = e.getMessage().toString();
                e.printStackTrace();
            }

            // return result
            return  resStr;
        }

        // task runs on pre-execute
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the spinner shows for the
            // whole query.
            pbbar.setVisibility(View.VISIBLE);
        }

        // task runs on post-execute
        @Override
        protected void onPostExecute(String s) {
            // Tells why the fields stay blank: the server was not available or a query failed.
            if (isAdded() && !s.isEmpty()) {
                // isAdded ensures the fragment still has a context before the toast uses
                // getContext.
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
            // updating layout
            det_Innings1.setText(_det_Innings1);
            det_Innings2.setText(_det_Innings2);
            det_TotalScore.setText(_det_TotalScore);
            det_TotalOver.setText(_det_TotalOver);
            det_HighScore.setText(_det_HighScore);
            det_Wickets.setText(_det_Wickets);
            det_BowlRuns.setText(_det_BowlRuns);

            det_NotOut.setText(_det_NotOut);
            det_ballFaced.setText(_det_ballFaced);
            det_century.setText(_det_century);
            det_fifty.setText(_det_fifty);
            det_DetailsDes.setText(_det_DetailsDes);
            det_MaxCatch.setText(_det_MaxCatch);

            // Rounds to two decimals using the default locale. For example, "23.456" becomes
            // "23.46". SR and Economy below follow the same rule, and each value must parse as a
            // double.
            if(_det_Avg != null && !_det_Avg.isEmpty()){
                double amount = Double.parseDouble(_det_Avg);
                _det_Avg = String.format("%.2f", amount);
            }
            det_Avg.setText(_det_Avg);

            if(_det_SR != null && !_det_SR.isEmpty()){
                double amount = Double.parseDouble(_det_SR);
                _det_SR = String.format("%.2f", amount);
            }
            det_SR.setText(_det_SR);

            if(_det_Economy != null && !_det_Economy.isEmpty()){
                double amount = Double.parseDouble(_det_Economy);
                _det_Economy = String.format("%.2f", amount);
            }
            det_Economy.setText(_det_Economy);

            det_Sixes.setText(_det_Sixes);
            det_BestBwoling.setText(_det_BestBwoling);
            det_Fours.setText(_det_Fours);
            det_BowlingAvg.setText(_det_BowlingAvg);

            try {

                // The URL is the fixed base path followed by imgName. An empty imgName leaves only
                // the folder path. The loaded image is resized to 100 by 100 and passed through
                // CircleTransform. Any exception thrown while setting up the request is ignored,
                // and the placeholder bitmap stays.
                String url = "http://player-images.example/playerImages/"+imgName;
                Picasso.with(getContext())
                        .load(url)
                        .resize(100, 100)
                        .transform(new CircleTransform())
                        .into(img);
            } catch (Exception ex) {

            }

            // set batting grid view
            Player_LastTenRecords adpterBat = new Player_LastTenRecords(getActivity(), DateList_Bat, DataList_Bat);
            // A new adapter is built from the lists this load filled, so the grid shows exactly
            // the rows just read.
            gvBat.setAdapter(adpterBat);

            // set bowling grid view
            Player_LastTenRecords adpterBowl = new Player_LastTenRecords(getActivity(), DateList_Bowl, DataList_Bowl);
            gvBowl.setAdapter(adpterBowl);

            // Hides the spinner and reveals the photo view once all the text and both grids are
            // set.
            pbbar.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }
    }
}
