/*
 * Shows each player returned by the Get_AllPlayers stored procedure in a grid, and opens that
 * player's details when a cell is tapped. newInstance stores a page number and title in the
 * arguments, and onCreate reads them back. onCreateView inflates the layout and opens a database
 * connection through ConnectionClass. Only if that succeeds does it start LoadDataFromServer and
 * attach the click listener. The task fills five parallel lists on a worker thread, one entry per
 * row, and onPostExecute hands them to GridviewAdpater on the UI thread.
 */
package com.example.abdulla.star11app;

import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FragmentTab1 extends Fragment  {
    private int page;
    private String title;
    ProgressBar pbbar;
    /**
     * Parallel lists: index i in each of these five lists describes the same result row, so they
     * must be appended together and in the same order.
     */
    List<String> NameList = new ArrayList<String>();
    List<String> ImageList = new ArrayList<String>();
    List<String> ScrWkt = new ArrayList<String>();
    List<String> OtherDet = new ArrayList<String>();
    List<String> playerID = new ArrayList<String>();
    //SQL
    Connection con = null;
    ResultSet rs;
    ConnectionClass connectionClass;
    GridView gv;
    public FragmentTab1() {

    }

    /**
     * The keys "someInt" and "someTitle" must match the ones read in onCreate; the argument Bundle
     * survives fragment recreation, unlike constructor parameters.
     */
    public static FragmentTab1 newInstance(int page, String title) {
        FragmentTab1 f = new FragmentTab1();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        Toast.makeText(getContext(),"Loading players...", Toast.LENGTH_LONG).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment1, container, false);
        pbbar=(ProgressBar)view.findViewById(R.id.pbbar);
        gv = (GridView) view.findViewById(R.id.gridview1);
        connectionClass = new ConnectionClass(); //Connection Class Initialization
        // CONN returns null when no connection can be made; then neither the load task nor the
        // click listener is set up, and the grid stays empty.
        con = connectionClass.CONN();
        if (con == null) {
            Toast.makeText(getContext(),"Server not available", Toast.LENGTH_SHORT).show();

        } else {
            LoadDataFromServer ld = new LoadDataFromServer();
            ld.execute("");
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    parent.getChildAt(position);
                    TextView text = (TextView) v.findViewById(R.id.playerID);
                    String selectedItem = text.getText().toString();
                    // The cell's playerID TextView carries the id as text; Integer.valueOf throws
                    // NumberFormatException unless that text is a plain integer.
                    int pid = Integer.valueOf(selectedItem);
                    String pName = parent.getItemAtPosition(position).toString();
                    Player_Details fragment = Player_Details.newInstance(position, pName, pid);
                    // Replacing the main container and adding the transaction to the back stack
                    // lets Back return to this grid.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.maincontainer, fragment, "home");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    public class LoadDataFromServer extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r)
        {
            // Runs on the UI thread after doInBackground has finished, so the adapter sees fully
            // filled lists, including rows read before any exception.
            GridviewAdpater adpter=new GridviewAdpater(getActivity(),NameList,ImageList,ScrWkt,OtherDet,playerID);
            gv.setAdapter(adpter);
            pbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params)
        {

            try
            {
                // Uses the connection opened in onCreateView and closes it after reading the rows,
                // so each run of the task needs a freshly opened connection.
                PreparedStatement pstmt = con.prepareStatement("EXEC Get_AllPlayers");
                rs = pstmt.executeQuery();
                if(rs !=null) {
                    while (rs.next()) {
                        String name = rs.getString("Name");
                        String ImageName = rs.getString("ImageName");
                        // Two values are packed with "@": runs 350 and wickets 12 become "350@12".
                        // The other-details string joins place, batting style and bowling style
                        // the same way.
                        String S_W = rs.getString("runs")+ "@" + rs.getString("wickets") ;
                        String other = rs.getString("Place")+ "@" + rs.getString("BattingStyle") + "@" + rs.getString("BowlingStyle") ;
                        NameList.add(name);
                        ImageList.add(ImageName);
                        ScrWkt.add(S_W);
                        OtherDet.add(other);
                        playerID.add(rs.getString("PlayerID"));
                    }
                }
                else
                {
                    Toast.makeText(getContext(),"Empty recordSet", Toast.LENGTH_SHORT).show();
                }
                con.close();
            }
            catch (SQLException e)
            {

                Toast.makeText(getContext(),e.getMessage().toString(), Toast.LENGTH_LONG).show();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            return "aaaaaaaaaaaa";
        }
    }
}
