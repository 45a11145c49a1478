/*
 * Runs MainActivity under Robolectric against a new in-memory database for each test and checks
 * the text each tab renders. The rows method inserts four players and seven match rows before
 * every test. ClubDatabase also points the star11.db.* properties at that database, and
 * ConnectionClass reads those properties. Start launches the app and drains its queued background
 * tasks and main-thread work. Start.shown flattens a view into text, which shown here compacts
 * into one line for comparison. serverGone repoints the properties at an unreachable address so
 * that connecting fails.
 */
package com.example.abdulla.star11app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.ClubDatabase;
import stubs.Start;

/**
 * What the app shows, started from MainActivity on rows put in the database stand-in: this month,
 * Abdulla 120(80) and 30(25) not out, bowling 21-100-3 and 3.5-30-1, and Basheer 60(60), 30-120-5;
 * a year ago Basheer 40(30), 4-20-2 and the guest Guest 200(100). Left out everywhere: the
 * deleted player Gone and Abdulla's deleted 500-run match.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * MONTH is the first day of the current month, so its rows count for this month and this year.
     * YEAR_AGO falls in the previous calendar year.
     */
    static final LocalDate MONTH = LocalDate.now().withDayOfMonth(1);
    static final LocalDate YEAR_AGO = LocalDate.now().minusYears(1);
    Connection db;

    @Before
    public void rows() throws Exception {
        // A name made from nanoTime gives each test an empty database, so rows from one test never
        // reach another.
        db = ClubDatabase.create("test" + System.nanoTime());
        player(1, "Abdulla", "Dubai", true, false);
        player(2, "Basheer", "Sharjah", true, false);
        player(3, "Guest", "Ajman", false, false);
        player(4, "Gone", "Fujairah", true, true);
        match(1, MONTH, 120, 80, 10, 3, false, 21.0, 100, 3, 1, false);
        match(1, MONTH, 30, 25, 2, 0, true, 3.5, 30, 1, 0, false);
        // Abdulla's 500-run match has DeleteFlag set; every expected total leaves it out.
        match(1, MONTH, 500, 100, 50, 20, false, 10.0, 5, 9, 5, true);
        match(2, MONTH, 60, 60, 5, 1, false, 30.0, 120, 5, 0, false);
        match(2, YEAR_AGO, 40, 30, 4, 0, false, 4.0, 20, 2, 0, false);
        match(3, YEAR_AGO, 200, 100, 20, 10, false, 30.0, 60, 8, 3, false);
        // Gone's match belongs to a deleted player, so no tab shows it.
        match(4, MONTH, 300, 150, 30, 10, false, 40.0, 80, 10, 4, false);
    }

    /**
     * The image name is the player's name plus ".png", and every player gets the same batting and
     * bowling styles.
     */
    void player(int id, String name, String place, boolean permanent, boolean deleted) throws Exception {
        PreparedStatement p = db.prepareStatement("INSERT INTO dbo.Players (PlayerID, Name, Place, BattingStyle,"
                + " BowlingStyle, ImageName, PermanentPlayer, DeleteFlag) VALUES (?, ?, ?, 'Right-hand bat', 'Off spin', ?, ?, ?)");
        p.setInt(1, id);
        p.setString(2, name);
        p.setString(3, place);
        p.setString(4, name + ".png");
        p.setBoolean(5, permanent);
        p.setBoolean(6, deleted);
        p.execute();
    }

    void match(int id, LocalDate date, int runs, int balls, int fours, int sixes, boolean notOut, double overs,
               int bowlRuns, int wickets, int catches, boolean deleted) throws Exception {
        PreparedStatement p = db.prepareStatement("INSERT INTO dbo.MatcheDetails (PlayerID, MatchDate, Bat_Runs,"
                + " Bat_BallFaced, Bat_Fours, Bat_Sixes, Bat_NotOut, Bowl_Overs, Bowl_Runs, Bowl_Wickets, Catches,"
                + " DeleteFlag) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // The values follow the column order of the INSERT. JDBC parameters count from 1, hence i
        // + 1.
        Object[] values = {id, Date.valueOf(date), runs, balls, fours, sixes, notOut, overs, bowlRuns, wickets, catches, deleted};
        for (int i = 0; i < values.length; i++) {
            p.setObject(i + 1, values[i]);
        }
        p.execute();
    }

    /** What a view shows, a grid's cells separated by "; ". */
    static String shown(View view) {
        // Start.shown trims each grid cell to end in " |" and puts each on its own line. So "\n
        // Abdulla | 150 |\n  Basheer | 60 |\n" is trimmed, each " |" plus line break becomes "; ",
        // and the last " |" is dropped, giving "Abdulla | 150; Basheer | 60".
        return Start.shown(view).trim().replaceAll(" \\|\\s*\\n\\s*", "; ").replaceAll(" \\|\\s*$", "");
    }

    static Fragment tab(MainActivity activity, int n) {
        // Pager pages are found by the tag built from the pager's id and the page position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + n);
    }

    static boolean firstPhotoLoaded(GridView grid, int imageId) throws Exception {
        // Cell 0 is built fresh through the adapter, and the check waits until Picasso has put a
        // drawable into its image view.
        return Start.photoLoaded((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(imageId));
    }

    @Test
    public void startsWithFourTabsInTheMainContainer() {
        MainActivity activity = Start.launch().get();
        assertEquals(activity.findViewById(R.id.maincontainer), activity.findViewById(R.id.vpPager).getParent());
        String titles = "";
        for (int n = 0; n < 4; n++) {
            titles += Start.showTab(activity, n) + " ";
        }
        assertEquals("Players Records Monthly Gallery ", titles);
    }

    @Test
    public void playersShowsEveryPlayerWithCareerTotalsAndPhoto() throws Exception {
        MainActivity activity = Start.launch().get();
        assertTrue(ShadowToast.showedToast("Loading players..."));
        GridView grid = (GridView) activity.findViewById(R.id.gridview1);
        // Career totals cover both years: Abdulla 120+30 = 150 runs and 3+1 = 4 wickets, and
        // Basheer 60+40 = 100 runs and 5+2 = 7 wickets. The guest appears here with 200 runs and 8
        // wickets, but Gone does not.
        assertEquals("Abdulla | Runs :   150 | Wckt :   4 | Right-hand bat; "
                + "Basheer | Runs :   100 | Wckt :   7 | Right-hand bat; "
                + "Guest | Runs :   200 | Wckt :   8 | Right-hand bat", shown(grid));
        assertTrue(firstPhotoLoaded(grid, R.id.imageView1));
    }

    @Test
    public void tappingAPlayerOpensDetailsAndTheHeaderGoesBack() throws Exception {
        MainActivity activity = Start.launch().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview1);
        // Tapping the first cell opens Abdulla's details as the fragment tagged "home".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Start.settle();
        View details = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        String day = MONTH.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // name, styles, innings batted and bowled, runs, overs, high score, wickets, average, bowling
        // runs, strike rate, economy, sixes, best bowling, fours, bowling average, catches, not outs,
        // balls faced, hundreds, fifties; then the last ten batting and bowling rows, newest first
        String abdulla = "Abdulla | Right-hand bat / Off spin | 2 | 2 | 150 | 24.5 | 120 | 4 | 150.00 | 130 | 142.86"
                + " | 5.31 | 3 | 3/100 | 12 | 32.50 | 1 | 1 | 105 | 1 | 0; " + day + " | 30(25); " + day + " | 120(80); "
                + day + " | 3.5-30-1; " + day + " | 21-100-3";
        // Worked figures: the average is 150 runs over 2 innings less 1 not out, which is 150.00.
        // The strike rate is 150/105*100 = 142.86, the overs are 21.0+3.5 = 24.5, and the economy
        // is 130/24.5 = 5.31. The bowling average is 130/4 = 32.50.
        assertEquals(abdulla, shown(details));
        assertTrue(Start.photoLoaded((ImageView) details.findViewById(R.id.ImgDetails)));
        // a second load, as when the page is first shown in a pager, shows the rows once
        activity.getSupportFragmentManager().findFragmentByTag("home").setUserVisibleHint(true);
        Start.settle();
        assertEquals(abdulla, shown(details));

        details.findViewById(R.id.playerDetTopLayout).performClick();
        Start.settle();
        // Tapping the details header removes the "home" fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("home"));

        serverGone();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Start.settle();
        // With the connection failing, opening the second player shows the toast instead of
        // details.
        assertEquals("Server not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsShowTheYearsTopSixesAndReloadForAnotherYear() throws Exception {
        MainActivity activity = Start.launch().get();
        Start.showTab(activity, 1);
        // Current year only, with the deleted 500-run match left out: runs are Abdulla 150 and
        // Basheer 60, and wickets Basheer 5 and Abdulla 4.
        assertEquals("Abdulla | 150; Basheer | 60", shown(activity.findViewById(R.id.gridviewRecords)));
        assertEquals("Basheer | 5; Abdulla | 4", shown(activity.findViewById(R.id.gridviewRecordsWkt)));
        // strike rate only over 100 runs, economy only over 25 overs
        assertEquals("Abdulla | 142.86", shown(activity.findViewById(R.id.gridviewRecordsSR)));
        // Abdulla's 24.5 overs fall short of 25, so only Basheer qualifies, with an economy of
        // 120/30 = 4.00.
        assertEquals("Basheer | 4.00", shown(activity.findViewById(R.id.gridviewRecordsEco)));
        assertTrue(firstPhotoLoaded((GridView) activity.findViewById(R.id.gridviewRecords), R.id.Records_Img));

        Spinner years = (Spinner) activity.findViewById(R.id.spinnerYear);
        assertEquals(String.valueOf(MONTH.getYear()), years.getSelectedItem());
        assertEquals("2016", years.getItemAtPosition(0));
        // The list starts at "2016" and has the current year selected. The next-to-last item is
        // chosen, which the expected rows show to be the previous year.
        years.setSelection(years.getCount() - 2);
        Start.settle();
        // the guest's 200 runs of that year are left out
        assertEquals("Basheer | 40", shown(activity.findViewById(R.id.gridviewRecords)));
        // Basheer's 40 runs are not over 100, so the strike-rate grid is empty.
        assertEquals("", shown(activity.findViewById(R.id.gridviewRecordsSR)));
    }

    @Test
    public void monthlyShowsThisMonthsLeaders() throws Exception {
        MainActivity activity = Start.launch().get();
        Start.showTab(activity, 1);
        Start.showTab(activity, 2);
        // This month's leaders: Abdulla's best innings is 120 off 80 balls, and Basheer's best
        // bowling is 5 wickets in 30.0 overs. Abdulla also leads sixes with 3, fours with 12 and
        // catches with 1.
        assertEquals("Monthly Records : " + MONTH.getMonthValue() + "/" + MONTH.getYear() + " | Abdulla | 150"
                + " | Basheer | 5 | Abdulla | 120/80b | Basheer | 5/30.0o | Abdulla | 142.86 | Basheer | 4.00"
                + " | Abdulla | 3 | Abdulla | 12 | Abdulla | 1", shown(tab(activity, 2).getView()));
        assertTrue(Start.photoLoaded((ImageView) activity.findViewById(R.id.m_ImgRun)));
    }

    @Test
    public void galleryShowsEveryPlayerWithPlaceAndPhoto() throws Exception {
        MainActivity activity = Start.launch().get();
        // Showing tabs 1 to 3 in turn leaves the gallery loaded.
        for (int n = 1; n < 4; n++) {
            Start.showTab(activity, n);
        }
        GridView grid = (GridView) activity.findViewById(R.id.gridviewGallery);
        assertEquals("Abdulla | Dubai; Basheer | Sharjah; Guest | Ajman", shown(grid));
        assertTrue(firstPhotoLoaded(grid, R.id.Records_Img));
    }

    static void serverGone() {
        // Clearing the driver property makes ConnectionClass use its default driver, and the URL
        // points at port 1 on localhost, so no connection is made and CONN returns null.
        System.clearProperty("star11.db.driver");
        System.setProperty("star11.db.url", "jdbc:jtds:sqlserver://localhost:1/Star11");
    }

    @Test
    public void serverNotAvailableIsToldAndNoRowsShown() {
        serverGone();
        MainActivity activity = Start.launch().get();
        assertEquals("Server not available", ShadowToast.getTextOfLatestToast());
        // Without a connection no load task runs, so the players grid gets no adapter.
        assertNull(((GridView) activity.findViewById(R.id.gridview1)).getAdapter());
    }

    @Test
    public void tabsKeepTheirRowsWhenMovingThroughAndBack() {
        MainActivity activity = Start.launch().get();
        // After a visit to every page and a return to the first, each earlier tab still holds its
        // rows.
        for (int n : new int[] {1, 2, 3, 0}) {
            Start.showTab(activity, n);
        }
        assertEquals(3, ((GridView) tab(activity, 0).getView().findViewById(R.id.gridview1)).getCount());
        assertEquals(2, ((GridView) tab(activity, 1).getView().findViewById(R.id.gridviewRecords)).getCount());
        assertTrue(shown(tab(activity, 2).getView()).contains("Abdulla | 120/80b"));
    }

    @Test
    public void tabsShowTheirRowsAgainAfterRecreation() {
        ActivityController<MainActivity> controller = Start.launch();
        // recreated while the Records tab is still loading
        ((ViewPager) controller.get().findViewById(R.id.vpPager)).setCurrentItem(1, false);
        controller.recreate();
        Start.settle();
        assertEquals(3, ((GridView) tab(controller.get(), 0).getView().findViewById(R.id.gridview1)).getCount());
        // Both grids must hold their full row counts again after the rebuilt activity has settled.
        assertEquals(2, ((GridView) tab(controller.get(), 1).getView().findViewById(R.id.gridviewRecords)).getCount());
    }
}
