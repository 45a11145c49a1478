package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.abdulla.star11app.MainActivity;
import com.example.abdulla.star11app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start here, with Robolectric as the Android device: loads the sample rows into the
 * database stand-in, starts MainActivity as the launcher does, moves through the four tabs and
 * prints what each shows. The tests start the app through launch() and settle() too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static PausedExecutorService tasks;

    /** Starts MainActivity on the database that ClubDatabase made last, with the photo host. */
    public static ActivityController<MainActivity> launch() {
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        PhotoHost.install(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs the app's background tasks and the main thread until both have nothing left to do. */
    public static void settle() {
        do {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.hasQueuedTasks());
    }

    /** Waits for Picasso (which hands on its results in batches) to put a photo into the view. */
    public static boolean photoLoaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return view.getDrawable() != null;
    }

    /** Moves to tab N (without the slide, which needs drawing) and returns the title the strip shows. */
    public static String showTab(MainActivity activity, int n) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPager);
        pager.setCurrentItem(n, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PagerTitleStrip) {
                return ((TextView) ((ViewGroup) pager.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    /** The texts that a view shows, a grid's cells one a line. */
    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof AbsSpinner) {
            out.append(((AbsSpinner) view).getSelectedItem()).append("\n");
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append("\n  ").append(shown(adapter.getView(i, null, (ViewGroup) view)).trim());
            }
            out.append("\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        ClubDatabase.create("start").createStatement().execute("RUNSCRIPT FROM 'stubs/sample-rows.sql'");
        MainActivity activity = launch().get();
        for (int n = 0; n < 4; n++) {
            String title = showTab(activity, n);
            View page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + n).getView();
            System.out.println("== " + title + " ==\n" + shown(page));
        }
    }
}
