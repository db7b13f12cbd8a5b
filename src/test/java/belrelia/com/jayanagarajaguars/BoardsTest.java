/*
 * Robolectric tests that drive the leaderboard, ranking, feedback, gallery and FAQ screens. Each
 * one registers answers with server.answer before the action that calls an endpoint, then reads
 * server.requests to check the parameters that were sent. Helpers open Main_activity on a tab, tap
 * drawer entries, and read the next started activity. Most steps call settle after a tap so that
 * queued network answers and UI work run before the assertions.
 */
package belrelia.com.jayanagarajaguars;

import static belrelia.com.jayanagarajaguars.MainShellTest.tab;
import static belrelia.com.jayanagarajaguars.MemberBoardTest.lay;
import static belrelia.com.jayanagarajaguars.MemberBoardTest.row;
import static belrelia.com.jayanagarajaguars.MemberBoardTest.start;
import static belrelia.com.jayanagarajaguars.MemberBoardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.ikovac.timepickerwithseconds.TimePicker;

import Fragment_classes.Feed_back_main;
import Fragment_classes.Home_Fragment;
import Fragment_classes.Leader_board_fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.ClubServer;

/** Leaderboards, feedback, gallery and FAQ, reached from Main_activity as the app reaches them. */
public class BoardsTest extends StandInTest {

    /**
     * Date-time string days away from now, in the format the race JSON uses. Negative days are in
     * the past, so from -1 and to 1 make a race running today; the L suffix keeps days × 86400000
     * in long arithmetic.
     */
    static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * One race element of the races answer. status, board and timings fill status,
     * leaderboard_status and timing_count, from and to are day offsets, and groups is pasted raw
     * into the array, so "" gives no groups. total_count is fixed at 5, which the list shows as
     * "Count: 5".
     */
    static String race(String id, String title, String status, String board, String timings, int from, int to, String groups) {
        return "{\"message\":\"success\",\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"start_date\":\"" + day(from)
                + "\",\"end_date\":\"" + day(to) + "\",\"image\":\"\",\"status\":\"" + status + "\",\"distance\":\"10K\","
                + "\"distance_minimum_limit\":\"00:30:00\",\"leaderboard_status\":\"" + board + "\",\"best_timing\":\"\","
                + "\"is_this_best_timing\":\"0\",\"is_this_first_running\":\"1\",\"timing_count\":\"" + timings
                + "\",\"total_count\":\"5\",\"groups\":[" + groups + "]}";
    }

    /**
     * Two ranking rows. The second, Meena, has personal_best 0 and debuts 1, which the ranking
     * test expects drawn as N and Y.
     */
    static final String RANKS = "{\"result\":[{\"message\":\"success\",\"user_id\":\"12\",\"name\":\"Ravi K\",\"gender\":\"Male\","
            + "\"personal_best\":\"1\",\"debuts\":\"0\",\"user_image\":\"\",\"distance\":\"10K\",\"timings\":\"00:41:02\"},"
            + "{\"message\":\"success\",\"user_id\":\"13\",\"name\":\"Meena\",\"gender\":\"Female\",\"personal_best\":\"0\","
            + "\"debuts\":\"1\",\"user_image\":\"\",\"distance\":\"10K\",\"timings\":\"00:44:10\"}]}";
    /**
     * Two locations whose codes L1 and L2 line up with spinner positions 1 and 2, after the
     * "Select Location" entry at 0.
     */
    static final String LOCATIONS = "{\"result\":[{\"message\":\"success\",\"location\":\"Lalbagh\",\"location_code\":\"L1\"},"
            + "{\"message\":\"success\",\"location\":\"Cubbon\",\"location_code\":\"L2\"}]}";

    /** Main_activity as the app returns to it on the FAQ tab (count 4), with its drawer menu loaded. */
    Main_activity main() {
        // loggedIn supplies the session the screens read, for example user_id 7 and token "tok".
        loggedIn();
        server.answer("chat_support_menu.php", "{\"result\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main_activity.class).putExtra("count", 4);
        Main_activity a = Robolectric.buildActivity(Main_activity.class, intent).setup().get();
        // Lets the requests made during setup get their answers before the caller looks at the
        // screen.
        settle();
        return a;
    }

    /** Taps the drawer entry of that name. */
    void drawer(Main_activity a, String name) {
        tapDrawer(a, name);
        settle();
    }

    /** Taps the drawer entry of that name and shows its screen, before any answer arrives. */
    void tapDrawer(Main_activity a, String name) {
        RecyclerView items = a.findViewById(R.id.nav_items);
        // Laying out the list first gives the RecyclerView child rows to scan.
        lay(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View entry = items.getChildAt(i);
            if (name.equals(text(entry, R.id.names))) {
                // The click goes to the row's inner layout view. executePendingTransactions
                // applies the fragment change at once, so shown sees the new screen without
                // settle.
                entry.findViewById(R.id.layout).performClick();
                a.getSupportFragmentManager().executePendingTransactions();
                return;
            }
        }
        // Fails with the missing name rather than returning quietly, so a renamed entry shows up
        // at once.
        fail("no drawer entry " + name);
    }

    /** The user cancels the loader and goes to the home tab before the screen's answer arrives, which then comes. */
    void leave(Main_activity a) {
        // Cancelling the latest dialog, the loader, must leave the home tab showing. settle then
        // delivers the late answer to a screen that is no longer shown.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(tab(a, R.id.click_main_tab) instanceof Home_Fragment);
        settle();
    }

    static Fragment shown(Main_activity a) {
        // The screen opened from the drawer sits in frameContainer.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    static Intent next(android.app.Activity a, Class<?> type) {
        // Each call takes one activity from the shadow's started queue, so two calls check two
        // separate starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void leaderboardListsRacesAndOpensTheRankingOfARaceOrOfTheGroupPicked() {
        Main_activity a = main();
        // Race 1 has no groups and race 2 has two. Tapping race 1 opens the ranking at once with
        // an empty group_id and the race title as group_name, while tapping race 2 first asks
        // which group.
        server.answer("leaderboard_races.php", "{\"result\":[" + race("1", "City 10K", "1", "0", "0", -1, 1, "") + ","
                + race("2", "Hill Run", "1", "0", "0", -1, 1, "{\"group_id\":\"g1\",\"group_name\":\"Sunrise\"},"
                + "{\"group_id\":\"g2\",\"group_name\":\"Dusk\"}") + "]}");
        drawer(a, "Leaderboard");
        assertTrue(shown(a) instanceof Leader_board_fragment);
        // The token comes from loggedIn.
        assertEquals("tok", server.requests("leaderboard_races.php").get(0).param("token"));
        RecyclerView list = shown(a).getView().findViewById(R.id.recycler_view);
        assertEquals("City 10K", text(row(list, 0), R.id.tv_name));
        assertEquals("Count: 5", text(row(list, 0), R.id.total));

        row(list, 0).performClick();
        Intent i = next(a, Activity_leader_board.class);
        assertEquals("", i.getStringExtra("group_id"));
        assertEquals("City 10K", i.getStringExtra("group_name"));
        assertEquals("1", i.getStringExtra("event_id"));
        assertEquals("10K", i.getStringExtra("distance"));

        row(list, 1).performClick();
        // Item 1 of the group list is Dusk, g2, which becomes group_id and group_name in the next
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        i = next(a, Activity_leader_board.class);
        assertEquals("g2", i.getStringExtra("group_id"));
        assertEquals("Dusk", i.getStringExtra("group_name"));
        assertEquals("Hill Run", i.getStringExtra("event_name"));
    }

    @Test
    public void addTimeButtonShowsOnlyWithinTheRaceDatesAndByItsStatusFlags() {
        Main_activity a = main();
        server.answer("leaderboard_races.php", "{\"result\":[" + race("1", "Open", "1", "0", "0", -1, 1, "") + ","
                + race("2", "Board, no time yet", "1", "1", "0", -1, 1, "") + "," + race("3", "Board, timed", "1", "1", "1", -1, 1, "")
                + "," + race("4", "Over", "1", "0", "0", -3, -1, "") + "," + race("5", "Closed", "0", "0", "0", -1, 1, "") + "]}");
        drawer(a, "Leaderboard");
        RecyclerView list = shown(a).getView().findViewById(R.id.recycler_view);
        // Per race: open with board 0 shows the button; board 1 with timing_count 0 shows it;
        // board 1 with timing_count 1 hides it; a race that ended yesterday hides it; status 0
        // hides it.
        int[] expected = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("race " + (i + 1), expected[i], row(list, i).findViewById(R.id.addtime).getVisibility());
        }
    }

    /** Picks a time in the time picker with seconds that the field opens. */
    void pick(TextView field, int h, int m, int s) {
        field.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The TimePicker's first three children are the hour, minute and second wheels, in that
        // order.
        ViewGroup wheels = find(picker.getWindow().getDecorView(), TimePicker.class);
        ((NumberPicker) wheels.getChildAt(0)).setValue(h);
        ((NumberPicker) wheels.getChildAt(1)).setValue(m);
        ((NumberPicker) wheels.getChildAt(2)).setValue(s);
        // Only the positive button applies the chosen wheels to the field.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that tests v itself first, returns the first match in child order,
        // and returns null when none is found.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aBestTimeIsCheckedByTheServerConfirmedWithThreeTapsAndSentWithItsFlags() {
        Main_activity a = main();
        server.answer("leaderboard_races.php", "{\"result\":[" + race("1", "City 10K", "1", "0", "0", -1, 1, "") + "]}");
        drawer(a, "Leaderboard");
        row((RecyclerView) shown(a).getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.addtime).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        TextView field = add.findViewById(R.id.best_time_selection);

        // The first check is refused: the field stays empty and shows the server's output as its
        // error.
        server.answer("check_leaderboard_timings.php", "{\"result\":[{\"message\":\"failed\",\"output\":\"Too fast for 10K\"}]}");
        pick(field, 0, 20, 0);
        assertEquals("Too fast for 10K", String.valueOf(field.getError()));
        assertEquals("", field.getText().toString());
        server.answer("check_leaderboard_timings.php", "{\"result\":[{\"message\":\"success\"}]}");
        // The second pick is accepted and written as HH:mm:ss, so hour 1, minute 5, second 9 give
        // "01:05:09". It is the second check sent, at index 1.
        pick(field, 1, 5, 9);
        assertEquals("01:05:09", field.getText().toString());
        List<ClubServer.Request> checks = server.requests("check_leaderboard_timings.php");
        assertEquals("01:05:09", checks.get(1).param("timings"));
        assertEquals("10K", checks.get(1).param("distance"));

        add.findViewById(R.id.best_time_click).performClick(); // is_this_first_running came as "1"; best is ticked here
        // Submit opens the confirm dialog titled with the race name.
        add.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("City 10K", ((TextView) confirm.findViewById(R.id.loo_name)).getText().toString());
        server.answer("send_timings.php", "{\"result\":[{\"message\":\"success\"}]}");
        // Two taps on the confirm button send nothing; the check after settle shows no request,
        // and only the third tap sends.
        confirm.findViewById(R.id.submit).performClick();
        confirm.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(server.requests("send_timings.php").isEmpty());
        confirm.findViewById(R.id.submit).performClick();
        settle();
        ClubServer.Request sent = server.requests("send_timings.php").get(0);
        assertEquals("1", sent.param("event_id"));
        assertEquals("01:05:09", sent.param("timings"));
        assertEquals("1", sent.param("is_this_best_timing"));
        assertEquals("1", sent.param("is_this_first_running"));

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // "done" reloads the races
        settle();
        // Two requests in all: one when the screen opened and one from the reload.
        assertEquals(2, server.requests("leaderboard_races.php").size());
    }

    /**
     * Opens Activity_leader_board directly, with the extras the race list puts in its intent,
     * after answering the ranking and location requests.
     */
    Activity_leader_board ranking() {
        loggedIn();
        server.answer("leaderboard_details.php", RANKS);
        server.answer("location_list.php", LOCATIONS);
        Activity_leader_board a = start(Activity_leader_board.class, "group_id", "g1", "group_name", "Sunrise",
                "event_id", "1", "event_name", "City 10K", "distance", "10K");
        settle();
        return a;
    }

    static ClubServer.Request last(String endpoint) {
        List<ClubServer.Request> all = server.requests(endpoint);
        // The most recent request to that endpoint; with none sent, index -1 throws.
        return all.get(all.size() - 1);
    }

    @Test
    public void raceRankingShowsTheMembersFiltersByGenderAndOpensAMember() {
        Activity_leader_board a = ranking();
        ClubServer.Request r = server.requests("leaderboard_details.php").get(0);
        assertEquals("1", r.param("event_id"));
        assertEquals("g1", r.param("group_id"));
        assertEquals("10K", r.param("distance"));
        // The first load carries no filters: empty gender and location_code.
        assertEquals("", r.param("gender"));
        assertEquals("", r.param("location_code"));
        // The heading is the group name followed by the number of rows answered, 2.
        assertEquals("Sunrise (2)", text(a, R.id.toolBarHeadingName));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View second = row(list, 1);
        assertEquals("2", text(second, R.id.rank));
        assertEquals("Meena", text(second, R.id.name_member));
        assertEquals("00:44:10", text(second, R.id.timing));
        assertEquals("N", text(second, R.id.pb_status));
        assertEquals("Y", text(second, R.id.db_status));
        assertEquals("Select Location", ((Spinner) a.findViewById(R.id.distane_spinner)).getItemAtPosition(0));

        // The female icon both resends with gender Female and swaps its drawable to female_color.
        a.findViewById(R.id.female_gender).performClick();
        settle();
        assertEquals("Female", last("leaderboard_details.php").param("gender"));
        assertEquals(R.drawable.female_color, shadowOf(((android.widget.ImageView) a.findViewById(R.id.female_gender))
                .getDrawable()).getCreatedFromResId());

        row(list, 1).performClick();
        // Tapping a row opens Info_member with that member's user_id, 13 for Meena.
        assertEquals("13", next(a, Info_member.class).getStringExtra("id"));
    }

    @Test
    public void filterBadgeCountsTheFiltersOnAndTheDialogClosesOrClearsThem() {
        Activity_leader_board a = ranking();
        TextView badge = a.findViewById(R.id.count_noti_text_vender);
        a.findViewById(R.id.rightSideIconLayout).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.male_click).performClick();
        filter.findViewById(R.id.apply_filter).performClick();
        settle();
        assertEquals("Male", last("leaderboard_details.php").param("gender"));
        // One filter is active, gender, so the badge reads 1.
        assertEquals("1", badge.getText().toString());

        Spinner locations = a.findViewById(R.id.distane_spinner);
        // Picking locations 1 and 2 resends with L1 and then L2. The badge reads 2, for gender and
        // location. Laying out the window is what lets the spinner deliver the new selection.
        for (int pick = 1; pick <= 2; pick++) {
            locations.setSelection(pick, false);
            lay(a.getWindow().getDecorView());
            settle();
            assertEquals("L" + pick, last("leaderboard_details.php").param("location_code"));
            assertEquals("2", badge.getText().toString());
        }
        // the picked location stays with the next gender tap and the dialog's APPLY
        a.findViewById(R.id.female_gender).performClick();
        settle();
        assertEquals("L2", last("leaderboard_details.php").param("location_code"));
        a.findViewById(R.id.rightSideIconLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_filter).performClick();
        settle();
        assertEquals("L2", last("leaderboard_details.php").param("location_code"));
        assertEquals("2", badge.getText().toString());

        a.findViewById(R.id.rightSideIconLayout).performClick();
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.close).performClick();
        // Close only hides the dialog and sends nothing.
        assertFalse(filter.isShowing());

        a.findViewById(R.id.rightSideIconLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_filter).performClick();
        settle();
        // Clearing hides the badge and resends with empty gender and location_code.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("", last("leaderboard_details.php").param("gender"));
        assertEquals("", last("leaderboard_details.php").param("location_code"));
    }

    @Test
    public void feedbackFromTheDrawerIsSentEncodedAndAnswered() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()); // as FirebaseInitProvider does at the app's start
        Main_activity a = main();
        drawer(a, "Feedback");
        View form = shown(a).getView();
        assertTrue(shown(a) instanceof Feed_back_main);
        EditText text = form.findViewById(R.id.feedbackEditText);
        form.findViewById(R.id.submit).performClick();
        // An empty text gets an error on the field and sends nothing.
        assertEquals("Enter Feedback", String.valueOf(text.getError()));
        assertTrue(server.requests("feedback.php").isEmpty());

        server.answer("feedback.php", "{\"result\":[{\"message\":\"value empty\"}]}");
        text.setText("Good & fast\napp");
        form.findViewById(R.id.submit).performClick();
        settle();
        ClubServer.Request r = server.requests("feedback.php").get(0);
        // "Good & fast\napp" is sent as "Good_&_fast_app": the space and the newline each become
        // an underscore, while & stays. user_id 7 comes from loggedIn.
        assertEquals("Good_&_fast_app", r.param("comments"));
        assertEquals("7", r.param("user_id"));
        // The "value empty" answer becomes this toast.
        assertEquals("Values empty .", ShadowToast.getTextOfLatestToast());

        server.answer("feedback.php", "{\"result\":[{\"message\":\"success\"}]}");
        form.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("Sent Successfully,Thank You ."));
        // A success answer shows its toast and returns to the home tab.
        assertTrue(shown(a) instanceof Home_Fragment);

        tapDrawer(a, "Feedback");
        ((EditText) shown(a).getView().findViewById(R.id.feedbackEditText)).setText("Great");
        shown(a).getView().findViewById(R.id.submit).performClick();
        leave(a);
        // tapDrawer skips settle, so the third feedback is sent while the screen is left, and it
        // still reaches the server as request index 2.
        assertEquals("Great", server.requests("feedback.php").get(2).param("comments"));
    }

    /** A 2x2 BMP whose bytes are all ASCII, so that the stand-in can serve it as its text answer. */
    /** The colour the like button paints its heart in. */
    static int heart(View row) throws Exception {
        // paintColor is private to the view class, so reflection reads the colour the heart is
        // painted in.
        java.lang.reflect.Field paint = com.sackcentury.shinebuttonlib.PorterImageView.class.getDeclaredField("paintColor");
        paint.setAccessible(true);
        return paint.getInt(row.findViewById(R.id.like_image));
    }

    static String bmp() {
        byte[] b = new byte[70];
        byte[] head = {'B', 'M', 70, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 16};
        System.arraycopy(head, 0, b, 0, head.length);
        // Bytes 54 to 69, the end of the 70-byte array, are set to 0x40; bytes between the header
        // and 54 stay zero.
        for (int i = 54; i < 70; i++) b[i] = 0x40;
        return new String(b, java.nio.charset.StandardCharsets.US_ASCII);
    }

    @Test
    public void galleryOpensAnAlbumWhoseImagesAreLikedZoomedAndShared() throws Exception {
        String image = "https://www.club-portal.example/app/uploads/gallery/photo.bmp";
        // Answered before any screen opens, so every load of the image URL gets these bytes.
        server.answer("photo.bmp", bmp());
        Main_activity a = main();
        server.answer("gallery.php", "{\"result\":[{\"message\":\"success\",\"id\":\"4\",\"title\":\"Marathon 2024\","
                + "\"created_date\":\"2024-01-07\",\"description\":\"Race day\",\"count\":\"2\",\"images\":[{\"id\":\"41\",\"image\":\"" + image + "\"}]}]}");
        // The first visit is left before its answer arrives; the second visit, settled by drawer,
        // shows the album.
        tapDrawer(a, "Gallery");
        leave(a);
        drawer(a, "Gallery");
        RecyclerView albums = shown(a).getView().findViewById(R.id.recycler_view);
        // The album's count of 2 is drawn as "2 Images".
        assertEquals("2 Images", text(row(albums, 0), R.id.count));
        row(albums, 0).performClick();
        Intent i = next(a, Active_gallery_second_list.class);
        assertEquals("4", i.getStringExtra("id"));
        assertEquals("Marathon 2024", i.getStringExtra("title"));

        server.answer("gallery_images.php", "{\"result\":[{\"message\":\"success\",\"id\":\"41\",\"image\":\"" + image + "\","
                + "\"like_count\":\"4\",\"share_count\":\"0\",\"like_status\":\"0\"},{\"message\":\"success\",\"id\":\"42\","
                + "\"image\":\"" + image + "\",\"like_count\":\"7\",\"share_count\":\"0\",\"like_status\":\"1\"}]}");
        server.answer("gallery_like.php", "{\"result\":[{\"status\":\"success\"}]}");
        // Built from the same intent the album tap started.
        Active_gallery_second_list g = Robolectric.buildActivity(Active_gallery_second_list.class, i).setup().get();
        settle();
        assertEquals("4", server.requests("gallery_images.php").get(0).param("gallery_id"));
        assertEquals("Marathon 2024", text(g, R.id.toolBarHeadingName));
        RecyclerView images = g.findViewById(R.id.recycler_view);
        // the heart in its unliked and liked colours
        assertEquals(g.getResources().getColor(android.R.color.darker_gray), heart(row(images, 0)));
        // 0xFFFF0000 is opaque red, for the image whose like_status is 1.
        assertEquals(0xFFFF0000, heart(row(images, 1)));
        row(images, 0).findViewById(R.id.like_image).performClick();
        assertEquals("5 Likes", text(row(images, 0), R.id.likes_count)); // the screen first, then the server
        settle();
        assertEquals("41", last("gallery_like.php").param("gallery_image_id"));
        // Liking sends like_status 1; the second image was already liked, so its tap unlikes,
        // dropping 7 to 6 and sending 0.
        assertEquals("1", last("gallery_like.php").param("like_status"));
        row(images, 1).findViewById(R.id.like_image).performClick();
        settle();
        assertEquals("6 Likes", text(row(images, 1), R.id.likes_count));
        assertEquals("0", last("gallery_like.php").param("like_status"));

        // Razorpay's advertising-id task from an earlier test waits forever here (no Play services) and would hold
        // AsyncTask's serial executor, so the share task gets a pool of its own.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Granted beforehand so sharing does not stop to ask for the camera and storage
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row(images, 0).findViewById(R.id.click_share).performClick();
        Intent chooser = null;
        // Polls for up to 20 s of real time, settling on each round, because the share task runs
        // on a pool thread and the chooser starts only when it ends.
        for (long end = System.currentTimeMillis() + 20000; chooser == null && System.currentTimeMillis() < end; ) {
            settle();
            chooser = shadowOf(g).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("belrelia.com.jayanagarajaguars.fileprovider", shared.getAuthority());
        // The shared image was written under the app's files directory before the chooser opened.
        assertTrue(new File(g.getFilesDir(), "your/path/image.jpg").length() > 0);

        row(images, 1).findViewById(R.id.gallary_image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        // Tapping the second image opens the zoom pager on it, shown as 2 of 2.
        assertEquals("2/2", ((TextView) zoom.findViewById(R.id.viewPagerTotalItem)).getText().toString());
        assertEquals(2, ((ViewPager) zoom.findViewById(R.id.viewpager)).getAdapter().getCount());
        settle(); // lets the pages' downloads finish
        zoom.findViewById(R.id.backIconLayout).performClick();
    }

    @Test
    public void faqTabListsCategoriesThenQuestionsThenTheAnswerUnderItsQuestion() {
        loggedIn();
        server.answer("faq_category.php", "{\"result\":[{\"message\":\"success\",\"id\":\"3\",\"category_name\":\"Training\"},"
                + "{\"message\":\"success\",\"id\":\"10\",\"category_name\":\"Internal\"},"
                + "{\"message\":\"success\",\"id\":\"5\",\"category_name\":\"Shop\"}]}");
        Main_activity a = main();
        GridView grid = shown(a).getView().findViewById(R.id.gridView);
        // Three categories are answered but the grid shows two, without Internal, and numbers Shop
        // as "2. Shop".
        assertEquals(2, grid.getCount());
        assertEquals("2. Shop", text(grid.getAdapter().getView(1, null, grid), R.id.name));
        // Position 1 is Shop, so its id 5 and name go into the intent.
        grid.performItemClick(null, 1, 1);
        Intent i = next(a, Faq_Ansewr_activity.class);
        assertEquals("5", i.getStringExtra("id"));
        assertEquals("Shop", i.getStringExtra("name"));

        server.answer("faq.php", "{\"result\":[{\"message\":\"success\",\"id\":\"8\",\"faq_question\":\"How do I return?\","
                + "\"faq_answer\":\"<p>Within 7 days</p>\",\"category_name\":\"Shop\"}]}");
        Faq_Ansewr_activity q = Robolectric.buildActivity(Faq_Ansewr_activity.class, i).setup().get();
        settle();
        assertEquals("5", server.requests("faq.php").get(0).param("category_id"));
        RecyclerView questions = q.findViewById(R.id.recyclerView);
        assertEquals("How do I return?", text(row(questions, 0), R.id.question_text));
        row(questions, 0).findViewById(R.id.click_open).performClick();
        i = next(q, Faq_answer_detiles_activity.class);
        // The answer's HTML is passed through unchanged.
        assertEquals("<p>Within 7 days</p>", i.getStringExtra("answer"));
        Faq_answer_detiles_activity answer = Robolectric.buildActivity(Faq_answer_detiles_activity.class, i).setup().get();
        // The question becomes the heading of the answer screen.
        assertEquals("How do I return?", text(answer, R.id.toolBarHeadingName));
    }
}
