/*
 * Robolectric tests that start each activity against answers registered on server for a given
 * endpoint, calling settle after each step. Each test then checks both the parameters the screen
 * sent and what its views show. Shared helpers find a RecyclerView row by its visible text and
 * read a TextView inside it. RUN, ROUTE and BOARD are answer strings that the tests reuse or vary,
 * and activities a screen starts are checked through the shadow's next started Intent.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import Fragment_classes.BestResult_Fragment;
import Fragment_classes.MapFragment;
import Fragment_classes.Measure_Fragment;
import Fragment_classes.RunActivity_Fragment;
import Fragment_classes.You_Fragment;
import session.SessionManager;

/** My Activity, the group activity board, a member's activities, run details and the route map. */
public class ActivityTrackingTest extends StandInTest {

    /**
     * Template for one run entry, where the two %s slots are the summary polyline and the average
     * cadence. The first test's 5.2 KM and 00 : 30 : 30 come from 5200.0 m and 1830 s.
     */
    static final String RUN = "{\"message\":\"success\",\"strava_id\":\"11\",\"name\":\"Morning Run\",\"distance\":\"5200.0\","
            + "\"start_date_local\":\"2026-12-01\",\"average_speed\":\"3.1\",\"elapsed_time\":\"1830\",\"summary_polyline\":\"%s\","
            + "\"user_image\":\"\",\"average_heartrate\":\"150\",\"average_cadence\":\"%s\"}";
    static final String ROUTE = "{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}}]}";

    @Test
    public void myActivityFromTheDrawerListsOwnRunsAndReachesTheOtherScreens() {
        loggedIn();
        server.answer("chat_support_menu.php", "{\"result\":[]}");
        // Both slots are left empty, giving no polyline and no cadence; the row shows the missing
        // cadence as "--".
        server.answer("strava_datas_new.php", "{\"result\":[" + String.format(RUN, "", "") + "]}");
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        settle();
        row(main.findViewById(R.id.nav_items), "My Activity").findViewById(R.id.layout).performClick();
        settle();

        Fragment hub = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertTrue(hub instanceof MapFragment);
        // The own-activity request names the signed-in user as the runner, expected here as 7.
        assertEquals("7", server.requests("strava_datas_new.php").get(0).param("runner_id"));
        View run = row(main.findViewById(R.id.following_recycler_view), "Morning Run");
        assertEquals("5.2 KM", text(run, R.id.following_user_distance));
        assertEquals("00 : 30 : 30", text(run, R.id.following_user_time));
        // 1830 s over 5.2 km is about 351.9 s per km, which is shown as 5:52.
        assertEquals("5:52 / KM", text(run, R.id.user_avg_pace));
        assertEquals("--", text(run, R.id.Avg_cadence));
        assertEquals("150", text(run, R.id.avg_hr));

        main.findViewById(R.id.you_tab).performClick();
        settle();
        assertTrue(hub.getChildFragmentManager().findFragmentById(R.id.activityContainer) instanceof You_Fragment);
        main.findViewById(R.id.follow_tab).performClick();
        settle();
        row(main.findViewById(R.id.follow_recycler_view), "Jordan");
        main.findViewById(R.id.run_details_tab).performClick();
        // The run-details and record tabs start activities rather than swapping fragments, so they
        // are checked through the next started Intent.
        assertEquals(RunActivity_Details.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.record_tab).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back on the hub restarts Main_activity and passes count 1.
        hub.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(Main_activity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("count", 0));
    }

    static final String BOARD = "{\"result\":[{\"message\":\"Success\",\"user_id\":\"21\",\"name\":\"Ravi\","
            + "\"user_image\":\"\",\"distance\":\"12345\",\"time\":\"01:02:03\",\"elevation\":\"40\"}]}";

    @Test
    public void groupBoardRanksRowsAndOpensTheMemberOrTheirActivities() {
        loggedIn();
        server.answer("activity_leaderboard.php", BOARD);
        Strava_Dashboard board = Robolectric.buildActivity(Strava_Dashboard.class,
                new Intent().putExtra("group_ID", "9")).setup().get();
        settle();

        assertEquals("9", server.requests("activity_leaderboard.php").get(0).param("group_id"));
        View row = row(board.findViewById(R.id.recycler_view), "Ravi");
        assertEquals("1", text(row, R.id.serial_number));
        // 12345 is read as metres, which is 12.345 km, expected with two decimals as 12.35.
        assertEquals("12.35 kms", text(row, R.id.strava_distance));
        assertEquals("01:02:03", text(row, R.id.strava_time));
        row.findViewById(R.id.user_info).performClick();
        Intent member = shadowOf(board).getNextStartedActivity();
        assertEquals(Info_member.class.getName(), member.getComponent().getClassName());
        assertEquals("21", member.getStringExtra("id"));
        row.findViewById(R.id.strava_data).performClick();
        Intent runs = shadowOf(board).getNextStartedActivity();
        assertEquals(Individual_Strava.class.getName(), runs.getComponent().getClassName());
        assertEquals("Ravi", runs.getStringExtra("user_name"));
    }

    @Test
    public void groupBoardReadsItsDistancesOnADeviceWithDecimalCommas() {
        loggedIn();
        server.answer("activity_leaderboard.php", BOARD);
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma, yet the board must still show 12.35 rather than
        // 12,35. The default locale is process-wide, so the finally block restores it for the
        // tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            Strava_Dashboard board = Robolectric.buildActivity(Strava_Dashboard.class,
                    new Intent().putExtra("group_ID", "9")).setup().get();
            settle();
            assertEquals("12.35 kms", text(row(board.findViewById(R.id.recycler_view), "Ravi"), R.id.strava_distance));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void groupBoardShowsEmptyViewAndLogsOutOnAnExpiredSession() {
        loggedIn();
        // This test treats a "failed" message as an expired session. The list stays empty, and a
        // dialog appears whose confirm button sends the user to login.
        server.answer("activity_leaderboard.php", "{\"result\":[{\"message\":\"failed\"}]}");
        Strava_Dashboard board = Robolectric.buildActivity(Strava_Dashboard.class,
                new Intent().putExtra("group_ID", "9")).setup().get();
        settle();

        assertEquals(View.VISIBLE, board.findViewById(R.id.empty_view).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Confirming also clears the stored login flag.
        assertTrue(!new SessionManager(board).isLoggedIn());
    }

    @Test
    public void memberActivitiesLoadThatMembersRunsAndOpenRunDetails() {
        loggedIn();
        // Fills the polyline slot and sets cadence 80, and changes the run to 8000 m in 2460 s.
        // That is 307.5 s per km, asserted as 5:08.
        server.answer("strava_datas_new.php", "{\"result\":[" + String.format(RUN, "_p~iF~ps|U", "80")
                .replace("5200.0", "8000.0").replace("1830", "2460") + "]}");
        Individual_Strava screen = Robolectric.buildActivity(Individual_Strava.class,
                new Intent().putExtra("id", "21").putExtra("user_name", "Ravi")).setup().get();
        settle();

        assertEquals("21", server.requests("strava_datas_new.php").get(0).param("runner_id"));
        // runner_id is the member being viewed, while user_id stays the signed-in user.
        assertEquals("7", server.requests("strava_datas_new.php").get(0).param("user_id"));
        assertEquals("Ravi", ((TextView) screen.findViewById(R.id.toolBarHeadingName)).getText().toString());
        View run = row(screen.findViewById(R.id.recycler_view), "Morning Run");
        assertEquals("5:08 / KM", text(run, R.id.user_avg_pace));
        // With a polyline present, the row shows its static image, and tapping it opens the run
        // details.
        assertEquals(View.VISIBLE, run.findViewById(R.id.static_image).getVisibility());
        run.findViewById(R.id.static_image).performClick();
        assertEquals(RunActivity_Details.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runDetailsTabsSwapRouteBestAndMeasureAndTheMapOpens() {
        server.answer("directions/json", ROUTE);
        RunActivity_Details details = Robolectric.buildActivity(RunActivity_Details.class).setup().get();
        settle();

        // Exactly one directions request is expected when the details screen opens.
        assertEquals(1, server.requests("directions/json").size());
        assertTrue(shown(details) instanceof RunActivity_Fragment);
        details.findViewById(R.id.mapPreview).performClick();
        assertEquals(MapView_Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.findViewById(R.id.best).performClick();
        settle();
        assertTrue(shown(details) instanceof BestResult_Fragment);
        details.findViewById(R.id.wave).performClick();
        settle();
        assertTrue(shown(details) instanceof Measure_Fragment);
        assertTrue(details.findViewById(R.id.chart1).isShown());
    }

    @Test
    public void routeMapLoadsTheRouteAndMovesAlongIt() throws Exception {
        server.answer("directions/json", ROUTE);
        MapView_Activity map = Robolectric.buildActivity(MapView_Activity.class).setup().get();
        settle();

        // The ROUTE answer is expected to yield exactly two route points.
        assertEquals(2, map.route.size());
        assertEquals(38.5, map.route.get(0).latitude, 1e-9);
        assertEquals(-120.95, map.route.get(1).longitude, 1e-9);
        // Interpolating at fraction 0.5 between the two route points must give latitude 39.6.
        LatLng half = new RouteEvaluator().evaluate(0.5f, map.route.get(0), map.route.get(1));
        assertEquals(39.6, half.latitude, 1e-6);
        // the Maps SDK's key, which a device needs before the map fragment makes a map
        assertTrue(map.getPackageManager().getApplicationInfo(map.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.containsKey("com.google.android.geo.API_KEY"));
    }

    static Fragment shown(FragmentActivity activity) {
        // The fragment currently shown in the run-details container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.framContainer);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row that shows the given text somewhere in it. */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // A RecyclerView creates no child rows until it is measured and laid out, so this lays it
        // out 1080 px wide and up to 4000 px tall. Only rows that fit in that height are searched,
        // and a missing row fails the test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (holds(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. contentEquals
     * compares characters, so styled text still matches.
     */
    static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
