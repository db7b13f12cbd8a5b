/*
 * Checks the member profile, the participant board and what each sends to the server and shows.
 * Each test logs in and queues answers on `server` by script name. It then builds the activity
 * from an intent whose extras come in name and value pairs, calls `settle()` to deliver replies,
 * and reads views. Rows of `RecyclerView`s exist only after the list is laid out by hand with
 * `lay`.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ClubServer;

/** The member profile (Info_member), the participant board (Part_Ldr_feedbk) and the FAQ answer screen. */
public class MemberBoardTest extends StandInTest {

    /**
     * Uses plain JSON with escaped quotes; the `prgram_name` key is spelled as the screen reads
     * it.
     */
    static final String MEMBER = "{\"result\":[{\"message\":\"Success\",\"id\":\"12\",\"name\":\"Ravi K\",\"image\":\"\","
            + "\"prgram_name\":\"Half Marathon\",\"group_name\":\"Sunrise\",\"location\":\"Lalbagh\","
            + "\"best_timings_event\":\"10K\",\"best_timings\":\"00:52:10\",\"blood_group\":\"O+\"}]}";
    /**
     * The first member has an empty `total_distance`, so its distance view is hidden; the second
     * has one and shows it.
     */
    static final String BOARD = "{\"result\":[{\"user_id\":\"12\",\"name\":\"Ravi K\",\"user_image\":\"\",\"group_id\":\"g1\","
            + "\"location\":\"Park\",\"percentage\":\"85\",\"workouts\":\"17\",\"total_distance\":\"\"},"
            + "{\"user_id\":\"13\",\"name\":\"Meena\",\"user_image\":\"\",\"group_id\":\"g1\",\"location\":\"Park\","
            + "\"percentage\":\"60\",\"workouts\":\"12\",\"total_distance\":\"80 km\"}]}";

    /**
     * Odd extras are read as names and even ones as their values, so an odd-length list throws on
     * its last name.
     */
    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the view out now, as the next frame would. */
    static void lay(View v) {
        // Measures exactly at 1080 by 1920 and lays out at that size, so a list fills the screen
        // and binds every row that fits.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out so that its rows exist, and returns row i. */
    static View row(RecyclerView list, int i) {
        lay(list);
        // Returns null and fails here if row i is not bound after layout, such as past the end of
        // the list.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The member is requested with the session's user id and token plus the "id" extra, and each
     * field lands in the view of the same name.
     */
    @Test
    public void memberProfileLoadsTheMemberByIdAndShowsTheirFields() {
        loggedIn();
        server.answer("member_info.php", MEMBER);
        Info_member a = start(Info_member.class, "id", "12");
        settle();

        ClubServer.Request r = server.requests("member_info.php").get(0);
        assertEquals("7", r.param("user_id"));
        assertEquals("tok", r.param("token"));
        assertEquals("12", r.param("id"));
        assertEquals("Ravi K", text(a, R.id.name));
        assertEquals("Half Marathon", text(a, R.id.prgram_name));
        assertEquals("Sunrise", text(a, R.id.group_name));
        assertEquals("Lalbagh", text(a, R.id.location));
        assertEquals("10K", text(a, R.id.best_timings_event));
        assertEquals("00:52:10", text(a, R.id.best_timings));
        assertEquals("O+", text(a, R.id.blood_group));
    }

    /**
     * Any message other than success is shown as a toast and leaves the fields empty; a request
     * that gets no reply shows the generic error.
     */
    @Test
    public void memberProfileShowsTheServersMessageOrTheErrorAndNoFields() {
        loggedIn();
        server.answer("member_info.php", "{\"result\":[{\"message\":\"Invalid token\"}]}");
        Info_member a = start(Info_member.class, "id", "12");
        settle();
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.name));

        server.reset(); // no answer now: the stand-in says 404
        start(Info_member.class, "id", "99");
        settle();
        assertEquals("Opps! Some error occured", ShadowToast.getTextOfLatestToast());
    }

    /**
     * For programs, the board loads the groups of the program and shows the filter. The program is
     * asked for by "menu_id" (3), not "program_id" (2), and with no group set at first.
     */
    @Test
    public void participantBoardOfAProgramFiltersByGroupAndOpensTheMember() {
        loggedIn();
        server.answer("program_groups.php", "{\"result\":[{\"group_id\":\"g1\",\"group_name\":\"Sunrise\"}],"
                + "\"location\":[{\"location_code\":\"L1\",\"location\":\"Park\"}]}");
        server.answer("broadcast_leaderboard.php", BOARD);
        Part_Ldr_feedbk a = start(Part_Ldr_feedbk.class, "type", "for_programs", "menu_id", "3", "program_id", "2");
        settle();

        assertEquals("3", server.requests("program_groups.php").get(0).param("program_id"));
        ClubServer.Request r = server.requests("broadcast_leaderboard.php").get(0);
        assertEquals("7", r.param("user_id"));
        assertEquals("3", r.param("program_id"));
        assertEquals("", r.param("group_id"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spinner_container).getVisibility());
        RecyclerView list = a.findViewById(R.id.feedbak_recycler_view);
        View first = row(list, 0), second = row(list, 1);
        // Serial numbers count from 1 and the percentage gets a " %" suffix, so 85 shows as "85
        // %".
        assertEquals("1", text(first, R.id.serial_number));
        assertEquals("Ravi K", text(first, R.id.feedback_user_name));
        assertEquals("85 %", text(first, R.id.usr_percentage));
        assertEquals(View.GONE, first.findViewById(R.id.distance).getVisibility());
        assertEquals("80 km", text(second, R.id.distance));

        Spinner groups = a.findViewById(R.id.program_spinner);
        assertEquals("All Group", groups.getItemAtPosition(0));
        groups.setSelection(1, false); // as a pick does (Robolectric's setSelection(int) reports no view)
        // Laying out the whole window lets the spinner send its selection callback, which sends a
        // new board request for group "g1".
        lay(a.getWindow().getDecorView());
        settle();
        List<ClubServer.Request> sent = server.requests("broadcast_leaderboard.php");
        assertEquals("g1", sent.get(sent.size() - 1).param("group_id"));

        row((RecyclerView) a.findViewById(R.id.feedbak_recycler_view), 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Info_member.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
    }

    @Test
    public void participantBoardOfAGroupOrALocationAsksByMenuIdWithoutFilters() {
        loggedIn();
        server.answer("broadcast_leaderboard.php", "{\"result\":[]}");
        Part_Ldr_feedbk a = start(Part_Ldr_feedbk.class, "type", "for_Group", "menu_id", "g4", "program_id", "2");
        settle();
        ClubServer.Request r = server.requests("broadcast_leaderboard.php").get(0);
        assertEquals("", r.param("program_id"));
        assertEquals("g4", r.param("group_id"));
        assertEquals("", r.param("location_code"));
        assertEquals(View.GONE, a.findViewById(R.id.spinner_container).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertTrue(server.requests("program_groups.php").isEmpty());

        start(Part_Ldr_feedbk.class, "type", "for_location", "menu_id", "L2", "program_id", "2");
        settle();
        r = server.requests("broadcast_leaderboard.php").get(1);
        assertEquals("L2", r.param("location_code"));
        assertEquals("", r.param("group_id"));
    }
}
