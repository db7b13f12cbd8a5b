/*
 * Robolectric tests that drive the club app's program screens the way a member would, from the
 * program list and details through group assignment, add-ons, registration and payment to
 * broadcast feedback. Every test scripts replies with server.answer and then reads back what each
 * screen sent with server.requests. Screens are built with Robolectric and their follow-up screens
 * are caught as started intents. Each step ends with settle() and frame(), so queued work and
 * delayed clicks have run before the asserts look. JSON builders at the top give every test the
 * same program: fee 1000, one-time fee 200, discount 100, fee adjustment 50, ADP points 50, GST 18
 * percent.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import Fragment_classes.Program_list_Fragment;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.rengwuxian.materialedittext.MaterialEditText;

import imageCropPackage.CropActivity;

import belrelia.com.jayanagarajaguars.models.Addons;
import belrelia.com.jayanagarajaguars.models.Goal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ClubServer;

/** Programs: list, details, group assignment, add-ons, registration, payment and broadcast feedback. */
public class ProgramsTest extends StandInTest {

    /**
     * Two add-ons priced 150 and 300, each with its own terms, so the add-on tests can accept one
     * and cancel the other and still predict the total.
     */
    static final String ADDONS = "[{\"addon_id\":\"a1\",\"addon_title\":\"Coaching\",\"addon_description\":\"Weekly plan\","
            + "\"addon_short_desc\":\"Plan\",\"addon_price\":\"150\",\"terms\":\"No refunds\"},{\"addon_id\":\"a2\","
            + "\"addon_title\":\"Kit\",\"addon_description\":\"Tee\",\"addon_short_desc\":\"Tee\",\"addon_price\":\"300\",\"terms\":\"Sizes fixed\"}]";

    /**
     * Wraps the given JSON objects in the {"result":[...]} envelope the screens parse; with no
     * rows it yields an empty result array.
     */
    static String ok(String... rows) {
        return "{\"result\":[" + String.join(",", rows) + "]}";
    }

    /**
     * Builds a one-row program_details reply in which only the fields that steer the main button
     * or the update check vary: registered_status, annual_membership_status, reg_type, the add-ons
     * array and app_update_status; every other field is fixed so the label and fee asserts stay
     * stable.
     */
    static String detail(String registered, String annual, String regType, String addons, String update) {
        return ok("{\"message\":\"success\",\"name\":\"Half Marathon Prep\",\"image\":\"\",\"amount\":\"1000\",\"joined_users\":\"5\","
                + "\"joined_users_male\":\"3\",\"joined_users_female\":\"2\",\"description\":\"<p>Train</p>\",\"from_date\":\"2024-01-05\","
                + "\"to_date\":\"2024-04-05\",\"month\":\"3\",\"fm_status\":\"1\",\"discount\":\"0\",\"registered_status\":\"" + registered
                + "\",\"annual_membership_status\":\"" + annual + "\",\"tax\":\"18\",\"reg_type\":\"" + regType + "\",\"program_type\":\"Normal\","
                + "\"goal_status\":\"0\",\"addons\":" + addons + ",\"web_url\":\"https://www.runclub.example/kids\",\"registered_child_count\":\"1 child\","
                + "\"registered_child_names\":[{\"child_name\":\"Anu\",\"child_gender\":\"Female\"}],\"adp_points\":\"50\",\"discount_amount\":\"100\","
                + "\"one_time_reg_fees\":\"200\",\"runner_unique_id\":\"JJ7\",\"fee_adjustment\":\"50\",\"pugmarks\":\"100\",\"app_update_status\":\"" + update + "\"}");
    }

    /** The extras Program_detiles gives Activity_Registration and ProgramsAddOnActivity. */
    static Intent program(Class<?> screen, String pugmarks) {
        // Pugmarks are the one varying extra because they decide whether registration goes to
        // payment (100) or is paid in full (5000); an empty goals list and goal_status 0 keep the
        // goal step out of the flow.
        return new Intent(ctx(), screen).putExtra("program_id", "12").putExtra("fm_status", "1").putExtra("gst", "18")
                .putExtra("program_image", "").putExtra("program_name", "Half Marathon Prep").putExtra("program_price", "1000")
                .putExtra("discount", "0").putExtra("program_type", "Normal").putExtra("goals", new ArrayList<Goal>())
                .putExtra("goal_status", "0").putExtra("adpPoints", "50").putExtra("discountAmount", "100")
                .putExtra("oneTimeRegFees", "200").putExtra("runnerUniqueId", "JJ7").putExtra("feeAdjustment", "50")
                .putExtra("pugmarks", pugmarks).putExtra("programDiscountType", "Normal");
    }

    /**
     * The Robolectric application, used as the context for every intent these tests build.
     */
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the settle and frame that
        // follow let its first server reply arrive and its lists lay out before the caller reads
        // any view.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        frame();
        return activity;
    }

    /** Lets a frame pass, so lists lay out their rows, and moves the clock past the screens' double-tap guard. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * performClick runs the listener synchronously; settle and frame then let any request it
     * posted complete and let any dialog or next screen appear before the test asserts.
     */
    void tap(View view) {
        view.performClick();
        settle();
        frame();
    }

    /**
     * Finds the view in an activity, a dialog or a row view, whichever the holder is, and reads it
     * as a TextView; a missing id gives a NullPointerException and a view of another type a
     * ClassCastException.
     */
    static String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Casts the latest dialog, so callers must only use it when the most recent dialog is a
     * SweetAlertDialog and not, for example, a plain list dialog.
     */
    static SweetAlertDialog sweet() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the confirm button of the latest SweetAlertDialog and lets its action run.
     */
    void confirm() {
        tap(sweet().findViewById(R.id.confirm_button));
    }

    /**
     * Robolectric removes the intent it returns, so a second call sees the next start or null; the
     * tests rely on this to check that no screen opened.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares screens by class name, which also works for library activities such as the checkout
     * screen that the test cannot reference.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Scripts both calls the details screen makes, the details fetch and the read-status update,
     * before opening it for program 12, since it fires them while starting.
     */
    Program_detiles details(String body) {
        server.answer("program_details.php", body);
        server.answer("update_read_status.php", ok("{\"message\":\"success\"}"));
        return open(Program_detiles.class, new Intent(ctx(), Program_detiles.class).putExtra("id", "12"));
    }

    @Test
    public void programListShowsProgramsOpensDetailsAndBackReturnsToMain() {
        // The tests expect this session to supply the token tok, which the list request is checked
        // for below.
        loggedIn();
        server.answer("programs.php", ok("{\"message\":\"success\",\"id\":\"12\",\"title\":\"Half Marathon Prep\",\"image\":\"\","
                + "\"amount\":\"1000\",\"joined_users\":\"5\",\"joined_users_male\":\"3\",\"joined_users_female\":\"2\",\"description\":\"d\","
                + "\"from_date\":\"2024-01-05\",\"to_date\":\"2024-04-05\",\"month\":\"3\",\"tax\":\"18\",\"registered_status\":\"0\","
                + "\"annual_membership_status\":\"0\",\"fm_status\":\"1\",\"discount\":\"0\",\"pugmarks\":\"100\"}"));
        // A bare AppCompatActivity hosts the fragment, so the intents the fragment starts are read
        // from this host.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Program_list_Fragment fragment = new Program_list_Fragment();
        Bundle args = new Bundle();
        // The count argument is expected back as the count extra on the intent to Main_activity
        // when back is pressed.
        args.putInt("count", 2);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowDialog.getLatestDialog().cancel(); // the user dismisses the loader; the list still comes
        settle();
        frame();

        assertEquals("tok", server.requests("programs.php").get(0).param("token"));
        View card = ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Half Marathon Prep", text(card, R.id.title_text));
        // The list card uses a trailing space after GST, while the details screen uses two
        // asterisks; both strings are asserted exactly.
        assertEquals("Rs. 1000 + GST ", text(card, R.id.price_text));
        assertEquals("5 Joined", text(card, R.id.joined_text));
        tap(card);
        Intent opened = next(host);
        assertEquals(Program_detiles.class.getName(), screen(opened));
        assertEquals("12", opened.getStringExtra("id"));

        // Back is sent as a key-up event to the fragment's view, which the fragment answers by
        // starting Main_activity rather than by finishing.
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent back = next(host);
        assertEquals(Main_activity.class.getName(), screen(back));
        assertEquals(2, back.getIntExtra("count", 0));
    }

    @Test
    public void programDetailsShowTheProgramAndRegisterOpensRegistration() {
        loggedIn();
        // registered 0, annual 0, a normal program with no add-ons and update status 1 is the
        // plain case in which the main button reads REGISTER.
        Program_detiles screen = details(detail("0", "0", "Normal", "[]", "1"));

        assertEquals("12", server.requests("program_details.php").get(0).param("program_id"));
        ClubServer.Request read = server.requests("update_read_status.php").get(0);
        assertEquals("12", read.param("id"));
        // The read-status update names both the program id and the type Program.
        assertEquals("Program", read.param("type"));
        assertEquals("Half Marathon Prep", text(screen, R.id.title_text));
        assertEquals("Rs. 1000 + GST**", text(screen, R.id.price_text));
        // joined_text_male shows joined_users_male (3), not the total of 5.
        assertEquals("3 Joined", text(screen, R.id.joined_text_male));
        assertEquals("3 MONTHS", text(screen, R.id.dutation_text));
        // The date from the reply, given as year-month-day, is shown as a two-digit day, a short
        // month name and the year.
        assertEquals("05 Jan 2024", text(screen, R.id.from_text));
        assertEquals("REGISTER", text(screen, R.id.link_text));

        tap(screen.findViewById(R.id.submit_bt));
        Intent registration = next(screen);
        assertEquals(Activity_Registration.class.getName(), screen(registration));
        // Registration receives the program's own price and one-time fee unchanged as strings.
        assertEquals("1000", registration.getStringExtra("program_price"));
        assertEquals("200", registration.getStringExtra("oneTimeRegFees"));

        // a YouTube link in the description plays in the app's own player
        WebView description = screen.findViewById(R.id.details_text);
        String video = "https://www.youtube.com/watch?v=run42";
        // Returning true means the WebView does not load the link itself; the app starts its
        // player screen with it instead.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, video));
        Intent play = next(screen);
        assertEquals(VideoPlayerActivity.class.getName(), screen(play));
        VideoPlayerActivity player = open(VideoPlayerActivity.class, play);
        assertEquals(video, shadowOf((WebView) player.findViewById(R.id.video_web_view)).getLastLoadedUrl());
    }

    @Test
    public void mainButtonLabelFollowsRegisteredStatusMembershipAddonsInThatOrder() {
        loggedIn();
        // Each row holds registered_status, annual_membership_status, reg_type, the add-ons array
        // and the expected label; together they show the precedence: 1 beats everything, 2 wins
        // even for an annual member, membership beats add-ons, status 3 also means Assign Group,
        // and add-ons turn a child program's REGISTER into NEXT.
        String[][] cases = {
                {"1", "0", "Normal", "[]", "Already Registered"},
                {"2", "1", "Normal", "[]", "Request Pending"},
                {"0", "1", "Normal", ADDONS, "Assign Group"},
                {"3", "0", "Normal", "[]", "Assign Group"},
                {"0", "0", "Child Program", ADDONS, "NEXT"},
                {"0", "0", "Child Program", "[]", "REGISTER"}};
        for (String[] c : cases) {
            // Each pass opens a new details screen, so no label can carry over from the case
            // before.
            assertEquals(c[4], text(details(detail(c[0], c[1], c[2], c[3], "1")), R.id.link_text));
        }
    }

    @Test
    public void mainButtonActionsForPendingAddonsAndChildPrograms() {
        loggedIn();
        // "Request Pending": the bank details, then Pay Now registers with the same extras as REGISTER
        Program_detiles pending = details(detail("2", "0", "Normal", "[]", "1"));
        tap(pending.findViewById(R.id.submit_bt));
        // Status 2 does not open any screen straight away: it shows a transfer notice, and only
        // confirming it leads to registration.
        assertTrue(sweet().getContentText().startsWith("Please transfer Program Fees"));
        confirm();
        Intent pay = next(pending);
        assertEquals(Activity_Registration.class.getName(), screen(pay));
        assertEquals("200", pay.getStringExtra("oneTimeRegFees"));
        assertEquals("100", pay.getStringExtra("discountAmount"));
        assertEquals("Normal", pay.getStringExtra("programDiscountType"));
        // Opening registration with these exact extras checks that the pending path's intent is
        // complete enough for that screen to start.
        open(Activity_Registration.class, pay); // opens on these extras

        Program_detiles addons = details(detail("0", "0", "Normal", ADDONS, "1"));
        tap(addons.findViewById(R.id.submit_bt));
        Intent next = next(addons);
        assertEquals(ProgramsAddOnActivity.class.getName(), screen(next));
        // The add-on path passes the raw add-ons JSON on, so the titles in it reach the add-on
        // screen.
        assertTrue(next.getStringExtra("addons").contains("Coaching"));

        Program_detiles child = details(detail("0", "0", "Child Program", "[]", "1"));
        // The child count text and each child name are joined with a newline.
        assertEquals("1 child\nAnu", text(child, R.id.registered_childs_text));
        tap(child.findViewById(R.id.registered_childs_text));
        // Tapping the child summary opens a dialog listing the registered children, one row per
        // entry in registered_child_names.
        ListView children = ShadowDialog.getLatestDialog().findViewById(R.id.child_list_view);
        assertEquals(1, children.getAdapter().getCount()); // Anu alone
        tap(child.findViewById(R.id.submit_bt));
        Intent web = next(child);
        // A child program without add-ons sends the user to its web_url in an outside viewer
        // rather than to registration.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.runclub.example/kids", web.getDataString());

        Program_detiles registered = details(detail("1", "0", "Normal", "[]", "1"));
        tap(registered.findViewById(R.id.submit_bt));
        // Already Registered leaves the button without an action, so no screen starts.
        assertNull(next(registered));
    }

    @Test
    public void appUpdateStatusZeroForcesTheUpdate() {
        loggedIn();
        // The final argument 0 is app_update_status, which blocks the screen behind a
        // forced-update prompt.
        Program_detiles screen = details(detail("0", "0", "Normal", "[]", "0"));
        assertEquals("To continue, Please update your app from play store.", sweet().getContentText());
        confirm();
        // Confirming opens a store link that names the app's package, and the details screen
        // finishes so it cannot be used without updating.
        assertTrue(next(screen).getDataString().endsWith("id=belrelia.com.jayanagarajaguars"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpiredSessionLeavesTheDetailsUnfilledAndLeadsToLogin() {
        loggedIn();
        // An Invalid token message is answered with a session-expired prompt before any field is
        // filled, so the title stays empty.
        Program_detiles screen = details(ok("{\"message\":\"Invalid token\"}"));
        assertEquals("Your Session has expired. Please Sign in again.", sweet().getContentText());
        assertEquals("", text(screen, R.id.title_text));
        confirm();
        assertEquals(Activity_Login.class.getName(), screen(next(screen)));
    }

    @Test
    public void assignGroupSendsEventAndBestTimeThenReturnsToMain() {
        loggedIn();
        server.answer("auto_assign_group.php", ok("{\"message\":\"Success\",\"group_name\":\"Cheetah\"}"));
        // registered_status 3 gives the Assign Group button, whose dialog asks for an event and a
        // best time.
        Program_detiles screen = details(detail("3", "0", "Normal", "[]", "1"));
        tap(screen.findViewById(R.id.submit_bt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The medium_size choice is sent as the event HM.
        tap(dialog.findViewById(R.id.medium_size));
        ((EditText) dialog.findViewById(R.id.best_time_selection)).setText("01:55:30");
        tap(dialog.findViewById(R.id.submit));

        ClubServer.Request sent = server.requests("auto_assign_group.php").get(0);
        assertEquals("12", sent.param("program_id"));
        assertEquals("HM", sent.param("best_timings_event"));
        assertEquals("01:55:30", sent.param("best_timings"));
        assertEquals("Success added into Cheetah Group", sweet().getContentText());
        confirm();
        // After the success message the screen starts Main_activity instead of just closing the
        // dialog.
        assertEquals(Main_activity.class.getName(), screen(next(screen)));
    }

    @Test
    public void assignGroupChecksEventThenTimeUnderTwentyHours() {
        loggedIn();
        server.answer("auto_assign_group.php", ok("{\"message\":\"Success\",\"group_name\":\"Cheetah\"}"));
        // An annual member (annual 1, registered 0) reaches the same Assign Group dialog as status
        // 3.
        Program_detiles screen = details(detail("0", "1", "Normal", "[]", "1")); // annual member
        tap(screen.findViewById(R.id.submit_bt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialEditText best = dialog.findViewById(R.id.best_time_selection);
        tap(dialog.findViewById(R.id.submit));
        // Checks run in order, and the event comes first, shown as a toast; the time field gets no
        // error until an event is picked.
        assertEquals("Please Select Event ", ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.small_size));
        tap(dialog.findViewById(R.id.submit));
        assertEquals("Please Enter Best Time", best.getError().toString());
        best.setText("20:00:00");
        tap(dialog.findViewById(R.id.submit));
        // Twenty hours exactly is rejected, so the limit is strictly below 20:00:00.
        assertEquals("Please Enter Best Time below 20 Hr", best.getError().toString());
        // None of the three failed submits reached the server.
        assertTrue(server.requests("auto_assign_group.php").isEmpty());

        // Choosing dont_knw sends that value as the event with the fixed time 10:00:01 and hides
        // the time field, so the time checks no longer apply.
        tap(dialog.findViewById(R.id.dont_knw)); // "don't know" fills in 10:00:01
        assertEquals(View.GONE, best.getVisibility());
        tap(dialog.findViewById(R.id.submit));
        ClubServer.Request sent = server.requests("auto_assign_group.php").get(0);
        assertEquals("dont_knw", sent.param("best_timings_event"));
        assertEquals("10:00:01", sent.param("best_timings"));
    }

    @Test
    public void addonsNeedTheirTermsAcceptedAndGoToRegistration() throws Exception {
        loggedIn();
        ProgramsAddOnActivity screen = open(ProgramsAddOnActivity.class, program(ProgramsAddOnActivity.class, "100").putExtra("addons", ADDONS));
        // The total starts at the program fee alone with two decimals: 1000 becomes Rs. 1000.00.
        assertEquals("Rs. 1000.00", text(screen, R.id.total_program_fee));
        ListView list = screen.findViewById(R.id.addons_listview);
        assertEquals("Rs. 150.00", text(list.getChildAt(0), R.id.addon_price));

        // Ticking an add-on does not add its price; it opens its terms, and only Accept adds it.
        tap(list.getChildAt(0).findViewById(R.id.check_box));
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("TERMS & CONDITIONS", text(terms, R.id.header_name));
        tap(terms.findViewById(R.id.accept_tv));
        // Accepting the first add-on gives 1000 + 150 = 1150.00.
        assertEquals("Rs. 1150.00", text(screen, R.id.total_program_fee));

        CheckBox kit = list.getChildAt(1).findViewById(R.id.check_box);
        tap(kit);
        // Cancel unticks the box again and leaves the total at 1150.00, so the 300 add-on is never
        // counted.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        assertFalse(kit.isChecked());
        assertEquals("Rs. 1150.00", text(screen, R.id.total_program_fee));

        tap(screen.findViewById(R.id.register_tv));
        Intent registration = next(screen);
        assertEquals(Activity_Registration.class.getName(), screen(registration));
        assertTrue(registration.getBooleanExtra("is_from_addons", false));
        // vasTotal carries the sum of the accepted add-ons as a double string: 150 becomes 150.0.
        assertEquals("150.0", registration.getStringExtra("vasTotal"));
        ArrayList<?> chosen = (ArrayList<?>) registration.getSerializableExtra("selectedAddons");
        assertEquals("a1", ((Addons) chosen.get(0)).getAddOnId());
        // The program extras are also forwarded as one JSON object, from which program_id is read
        // back.
        assertEquals("12", new JSONObject(registration.getStringExtra("program_details_obj")).getString("program_id"));
    }

    void registrationAnswers() {
        loggedIn();
        // The profile reply fills the registration form; its mobile number and emergency number
        // differ, which one of the validation checks requires.
        server.answer("profile.php", ok("{\"message\":\"Success\",\"name\":\"Asha Rao\",\"mobile_no\":\"9876543210\","
                + "\"email\":\"asha@example.com\",\"whatsapp_no\":\"9876543210\",\"emergency_name\":\"Ravi Rao\",\"emergency_no\":\"9123456780\","
                + "\"gender\":\"Female\",\"tshirt_size\":\"M\",\"birthday\":\"1990-05-01\",\"blood_group\":\"B+\",\"address\":\"12 Park Road\","
                + "\"location\":\"JNR\",\"city_name\":\"Bengaluru\",\"state_name\":\"Karnataka\",\"country_name\":\"India\","
                + "\"max_distance\":\"5km to 10km\",\"healthy_problem\":\"None\",\"user_image\":\"\",\"distance_options_id\":\"1\","
                + "\"distance_options\":\"5K\",\"best_timings\":\"\",\"best_timings_event\":\"\",\"pincode\":\"560011\"}"));
        server.answer("all_locations_under_service.php", ok("{\"location\":\"Jayanagar\",\"location_code\":\"JNR\",\"country_id\":\"1\","
                + "\"country_name\":\"India\",\"state_id\":\"2\",\"state_name\":\"Karnataka\",\"city_id\":\"3\",\"city_name\":\"Bengaluru\"}"));
        // Two distance options; the registration list shows them plus one extra row, three in all.
        server.answer("distance_options.php", ok("{\"id\":\"1\",\"distance_option\":\"5K\"}", "{\"id\":\"2\",\"distance_option\":\"10K\"}"));
        server.answer("terms.php", ok("{\"terms\":\"Run safe.\"}"));
        // A successful registration returns the order id that the payment step is later checked
        // for.
        server.answer("program_register.php", ok("{\"message\":\"Success\",\"order_id\":\"order_9\"}"));
    }

    /** Registration prefilled from the profile, with the event and best time chosen and the terms accepted. */
    Activity_Registration registration(String pugmarks) {
        // The answers must be scripted before open, because the screen loads the profile,
        // locations, distances and terms while starting.
        registrationAnswers();
        Activity_Registration screen = open(Activity_Registration.class, program(Activity_Registration.class, pugmarks));
        // liner_10k selects the 10K event, which is sent as best_timings_event.
        tap(screen.findViewById(R.id.liner_10k));
        ((EditText) screen.findViewById(R.id.best_time_selection)).setText("00:55:10");
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        return screen;
    }

    @Test
    public void registrationSendsTheFormShowsTheFeesAndOpensPayment() {
        Activity_Registration screen = registration("100");
        assertEquals("Asha Rao", text(screen, R.id.edtusername_reg));
        assertEquals("Ravi Rao", text(screen, R.id.emergency_name_reg));
        assertEquals("Run safe.", text(screen, R.id.termsConditionTv));
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount()); // 5K, 10K, None
        tap(screen.findViewById(R.id.submit_button));

        ClubServer.Request form = server.requests("program_register.php").get(0);
        assertEquals("1000", form.param("amount"));
        // payable_amount is read from the query string, not from the form body, and holds the net
        // fee after pugmarks, formatted with two decimals.
        assertEquals("1080.00", form.query.get("payable_amount"));
        assertEquals("12", form.param("program_id"));
        assertEquals("Asha Rao", form.param("fullname"));
        assertEquals("1", form.param("distance_options_id"));
        assertEquals("Female", form.param("gender"));
        assertEquals("M", form.param("tshirt_size"));
        assertEquals("JNR", form.param("location"));
        assertEquals("10K", form.param("best_timings_event"));
        assertEquals("00:55:10", form.param("best_timings"));
        // fm_status 1 in the extras is sent as No.
        assertEquals("No", form.param("fm_status"));

        // fees in the order the code takes them: one-time fee added, discount, fee adjustment, ADP points, GST, pugmarks
        Dialog fees = ShadowDialog.getLatestDialog();
        // Worked through: 1000 + 200 one-time fee − 100 discount − 50 fee adjustment − 50 ADP
        // points = 1000 net; 18 percent GST is 180, giving 1180; 100 pugmarks then leave 1080.
        assertEquals("Rs : 1000.00", text(fees, R.id.program_fee));
        assertEquals("Rs : 200.00", text(fees, R.id.one_time_fee));
        assertEquals("Rs : 100.00", text(fees, R.id.discount_text));
        assertEquals("Rs : 50.00", text(fees, R.id.feeadjustment_text_view));
        assertEquals("Rs : 50.00", text(fees, R.id.adp_text_view));
        assertEquals("Rs : 1000.00", text(fees, R.id.net_fees));
        assertEquals("GST (18%) :", text(fees, R.id.gst_text));
        assertEquals("Rs : 180.00", text(fees, R.id.gst_amount));
        assertEquals("Rs : 1180.00", text(fees, R.id.total_amount));
        assertEquals("Rs : 100.00", text(fees, R.id.pugmark_text));
        assertEquals("Rs : 1080.00", text(fees, R.id.final_amount));
        // With no add-ons chosen the value-added fee line reads N/A instead of an amount.
        assertEquals("N/A", text(fees, R.id.vas_fees));

        tap(fees.findViewById(R.id.submit_bt));
        Intent payment = next(screen);
        assertEquals(PaymentActivity.class.getName(), screen(payment));
        // The payable amount and pugmarks pass to payment as double strings (1080.0 and 100.0),
        // unlike the two-decimal text in the dialog.
        assertEquals("1080.0", payment.getStringExtra("program_price"));
        assertEquals("order_9", payment.getStringExtra("order_id"));
        assertEquals("100.0", payment.getStringExtra("pug"));
    }

    @Test
    public void registrationPaidWhollyByPugmarksIsFreeAndEndsOnTheProgramList() {
        server.answer("payment_details_new.php", ok("{\"message\":\"success\"}"));
        // With 5000 pugmarks against a 1180 total nothing remains to pay, so the payment screen is
        // skipped.
        Activity_Registration screen = registration("5000");
        tap(screen.findViewById(R.id.submit_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_bt));

        ClubServer.Request paid = server.requests("payment_details_new.php").get(0);
        assertEquals("free by pugmark", paid.param("payment_id"));
        assertEquals("success", paid.param("payment_status"));
        // Only the 1180 needed is reported as pugmarks used, not the 5000 available.
        assertEquals("1180.0", paid.param("pugmarks"));
        // No screen starts before the success prompt; Main_activity comes only after it is
        // confirmed.
        assertNull(next(screen));
        assertEquals("Successfully Registered", sweet().getContentText());
        confirm();
        Intent main = next(screen);
        assertEquals(Main_activity.class.getName(), screen(main));
        assertTrue(main.getBooleanExtra("isFromRegister", false));
    }

    @Test
    public void registrationWhosePaymentFailedIsNotShownAsRegistered() {
        server.answer("payment_details.php", ok("{\"message\":\"Success\"}"));
        Activity_Registration screen = registration("100");
        // The registration screen takes the checkout error callback itself and reports the error
        // text as payment_status to payment_details.php, not the _new endpoint.
        screen.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user", new PaymentData());
        settle();
        assertEquals("Payment cancelled by user", server.requests("payment_details.php").get(0).param("payment_status"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Any success message shown after the failed payment would break this test.
            assertFalse(shown instanceof SweetAlertDialog && "Successfully Registered".equals(((SweetAlertDialog) shown).getContentText()));
        }
    }

    @Test
    public void registrationChecksFieldsInOrderAndAppliesThePromoCode() {
        Activity_Registration screen = registration("100");
        server.answer("check_promocode_in_program.php", ok("{\"message\":\"Promo code applied\",\"pugmarks\":\"150\"}"));
        ((EditText) screen.findViewById(R.id.edit_promo_code)).setText("RUN10");
        tap(screen.findViewById(R.id.apply_coupen));
        ClubServer.Request promo = server.requests("check_promocode_in_program.php").get(0);
        assertEquals("RUN10", promo.param("promocode"));
        assertEquals("JNR", promo.param("location"));
        assertEquals("Promo code applied", sweet().getContentText());

        MaterialEditText emergencyName = screen.findViewById(R.id.emergency_name_reg);
        MaterialEditText emergencyNo = screen.findViewById(R.id.emergency_No_reg);
        MaterialEditText best = screen.findViewById(R.id.best_time_selection);
        CheckBox terms = screen.findViewById(R.id.check_box);
        emergencyName.setText("");
        best.setText("");
        tap(screen.findViewById(R.id.submit_button));
        assertEquals("Enter Emergency Contact Person Name", emergencyName.getError().toString());
        assertNull(best.getError());
        emergencyName.setText("Ravi Rao");
        emergencyNo.setText("9876543210");
        tap(screen.findViewById(R.id.submit_button));
        assertEquals("Emergency No. is not same for mobile number", emergencyNo.getError().toString());
        emergencyNo.setText("9123456780");
        tap(screen.findViewById(R.id.submit_button));
        assertEquals("Please Enter Best Time", best.getError().toString());
        best.setText("21:00:00");
        terms.setChecked(false);
        tap(screen.findViewById(R.id.submit_button));
        assertEquals("Please accept the Terms and Conditions.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        terms.setChecked(true);
        tap(screen.findViewById(R.id.submit_button));
        assertEquals("Please Enter Best Time below 20 Hr", best.getError().toString());
        assertTrue(server.requests("program_register.php").isEmpty());

        best.setText("01:10:00");
        tap(screen.findViewById(R.id.submit_button));
        ClubServer.Request form = server.requests("program_register.php").get(0);
        assertEquals("RUN10", form.param("promocode"));
        assertEquals("150", form.param("pugmarks"));
    }

    /** The extras Activity_Registration gives PaymentActivity. */
    PaymentActivity payment() {
        loggedIn();
        // payment() gives PaymentActivity the amounts as double strings and the chosen add-on ids
        // and prices as plain strings.
        Intent intent = new Intent(ctx(), PaymentActivity.class).putExtra("name", "Asha Rao").putExtra("email", "asha@example.com")
                .putExtra("phone", "9876543210").putExtra("program_image", "").putExtra("program_name", "Half Marathon Prep")
                .putExtra("program_id", "12").putExtra("user_id", "7").putExtra("token", "tok").putExtra("program_price", "1080.0")
                .putExtra("order_id", "order_9").putExtra("pug", "100.0").putExtra("discount", "100.0").putExtra("adp_points", "50.0")
                .putExtra("one_time_reg_fees", "200.0").putExtra("runner_unique_id", "JJ7").putExtra("fee_adjustment", "50.0")
                .putExtra("addonIds", "a1").putExtra("addonPrices", "150");
        server.answer("payment_details_new.php", ok("{\"message\":\"success\"}"));
        return open(PaymentActivity.class, intent);
    }

    @Test
    public void paymentOpensRazorpayCheckoutAndReportsOnlyWhatRazorpayReports() {
        PaymentActivity screen = payment();
        Intent checkout = next(screen);
        // Opening the screen starts the checkout library's own activity, with the order id inside
        // its OPTIONS extra.
        assertEquals("com.razorpay.CheckoutActivity", screen(checkout));
        assertTrue(checkout.getStringExtra("OPTIONS").contains("order_9"));
        // Nothing is recorded until the checkout reports back.
        assertTrue(server.requests("payment_details_new.php").isEmpty()); // no payment server here: unpaid

        PaymentData data = new PaymentData();
        // The payment id is set through reflection on PaymentData, since the test has no public
        // way to set it.
        ReflectionHelpers.callInstanceMethod(data, "setPaymentId", ReflectionHelpers.ClassParameter.from(String.class, "pay_42"));
        screen.onPaymentSuccess("pay_42", data);
        settle();
        ClubServer.Request sent = server.requests("payment_details_new.php").get(0);
        assertEquals("pay_42", sent.param("payment_id"));
        assertEquals("success", sent.param("payment_status"));
        assertEquals("order_9", sent.param("razorpay_order_id"));
        assertEquals("100.00", sent.param("discount"));
        // Amounts that arrive as 100.0 and 50.0 are sent with two decimals.
        assertEquals("50.00", sent.param("prev_paid"));
        assertEquals("a1", sent.param("addons"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Payment Successful!", text(result, R.id.payment_text));
        tap(result.findViewById(R.id.home_button));
        Intent main = next(screen);
        assertEquals(Main_activity.class.getName(), screen(main));
        assertTrue(main.getBooleanExtra("isFromRegister", false));
    }

    @Test
    public void paymentErrorIsReportedAsFailed() {
        PaymentActivity screen = payment();
        screen.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user", new PaymentData());
        settle();
        ClubServer.Request sent = server.requests("payment_details_new.php").get(0);
        // A failed payment is recorded with an empty payment id and the error text as its status.
        assertEquals("", sent.param("payment_id"));
        assertEquals("Payment cancelled by user", sent.param("payment_status"));
        assertEquals("payment Failed!", text(ShadowDialog.getLatestDialog(), R.id.payment_text));
    }

    @Test
    public void paymentWhoseRegistrationWasNotRecordedIsNotShownAsRegistered() {
        PaymentActivity screen = payment();
        // A reply that is not JSON counts as an unrecorded registration, so a paid checkout still
        // ends on Registration Failed!.
        server.answer("payment_details_new.php", "down");
        screen.onPaymentSuccess("pay_42", new PaymentData());
        settle();
        assertEquals("Registration Failed!", text(ShadowDialog.getLatestDialog(), R.id.payment_text));
    }

    static String option(String id, String name, String distance, String link, String image) {
        // Builds one rating option; the three flags say whether this option's feedback needs
        // today's distance, an activity link and an activity image.
        return "{\"id\":\"" + id + "\",\"option\":\"" + name + "\",\"enable_icon\":\"\",\"disable_icon\":\"\",\"todays_distance_status\":\""
                + distance + "\",\"feedback_link_status\":\"" + link + "\",\"feedback_image_status\":\"" + image + "\"}";
    }

    /**
     * Work_out_activity as Broadcast_details opens it, with the options the broadcast asks for, before any offers were
     * saved (as when a push opens the broadcast before Home loads them).
     */
    Work_out_activity feedback(String distance, String link, String image) {
        loggedIn();
        // Both options carry the same flags, so which option is picked does not change what else
        // the form asks for.
        server.answer("ratings_option.php", ok(option("1", "Easy", distance, link, image), option("2", "Hard", distance, link, image)));
        server.answer("broadcast_feedback.php", ok("{\"message\":\"success\"}"));
        return open(Work_out_activity.class, new Intent(ctx(), Work_out_activity.class).putExtra("id", "5"));
    }

    void choose(Activity screen, int row) {
        // Rows are reached by position in the laid-out RecyclerView, so the frame that tap and
        // open run must have passed before this is called.
        tap(((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(row).findViewById(R.id.click_full));
    }

    @Test
    public void broadcastFeedbackSendsTheChosenOptionWithNotesOnce() {
        Work_out_activity screen = feedback("1", "1", "0");
        // The options request is sent for the broadcast id passed to the screen as the id extra.
        assertEquals("5", server.requests("ratings_option.php").get(0).param("broadcast_id"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // None of the dialogs shown while the screen opened contains an offer title.
            assertNull(shown.findViewById(R.id.offer_title)); // no offer is saved for this page
        }
        // Row 1 is the option with id 2, which is then sent as option_id.
        choose(screen, 1);
        ((EditText) screen.findViewById(R.id.distance)).setText("5.2");
        ((EditText) screen.findViewById(R.id.link_value_et)).setText("https://www.strava.com/activities/1");
        ((EditText) screen.findViewById(R.id.health_problem)).setText("Felt good & easy");
        tap(screen.findViewById(R.id.rate_bt));

        ClubServer.Request sent = server.requests("broadcast_feedback.php").get(0);
        assertEquals("7", sent.param("user_id"));
        assertEquals("5", sent.param("broadcast_id"));
        assertEquals("2", sent.param("option_id"));
        assertEquals("Felt good & easy", sent.param("notes"));
        assertEquals("5.2", sent.param("todays_distance"));
        assertEquals("https://www.strava.com/activities/1", sent.param("link"));
        // The thank-you prompt appears before any screen starts, and confirming it opens
        // Main_activity.
        assertEquals("Successfully done, Thank you ", sweet().getContentText());
        confirm();
        assertEquals(Main_activity.class.getName(), screen(next(screen)));
    }

    @Test
    public void broadcastFeedbackChecksOptionDistanceThenLinkOrImage() {
        Work_out_activity screen = feedback("1", "1", "1");
        // The first check is that an option was chosen, then distance, then link or image.
        tap(screen.findViewById(R.id.rate_bt));
        assertEquals("How did this Run feel?", sweet().getContentText());
        choose(screen, 0);
        // Picking a second option replaces the first, so option_id 2 is sent below.
        choose(screen, 1); // one option at a time
        tap(screen.findViewById(R.id.rate_bt));
        assertEquals("Please enter Today's run distance", sweet().getContentText());
        ((EditText) screen.findViewById(R.id.distance)).setText("3");
        tap(screen.findViewById(R.id.rate_bt));
        // With both link and image flags on, either one is enough, but one of them must be given.
        assertEquals("Please submit Activity Link or Activity Screenshot\n", sweet().getContentText());
        assertTrue(server.requests("broadcast_feedback.php").isEmpty());
        // A non-success message from the server is shown with its first letter capitalised.
        server.answer("broadcast_feedback.php", ok("{\"message\":\"value empty\"}"));
        ((EditText) screen.findViewById(R.id.link_value_et)).setText("https://www.strava.com/activities/2");
        tap(screen.findViewById(R.id.rate_bt));
        assertEquals("2", server.requests("broadcast_feedback.php").get(0).param("option_id"));
        assertEquals("Value empty", sweet().getContentText());

        Work_out_activity imageOnly = feedback("0", "0", "1");
        choose(imageOnly, 0);
        tap(imageOnly.findViewById(R.id.rate_bt));
        // When only the image flag is on, a link cannot stand in for the screenshot.
        assertEquals("Please submit Activity Screenshot/Image", sweet().getContentText());
    }

    @Test
    public void feedbackPhotoIsCroppedUploadedAndSent() throws Exception {
        Work_out_activity screen = feedback("0", "0", "1");
        // Both permissions are granted in advance so tapping the camera icon goes straight to the
        // source chooser without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // camera: the photo written through the FileProvider goes to the crop screen
        tap(screen.findViewById(R.id.workout_camera_icon));
        // Item 0 of the chooser is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, because the photo goes to the file the app supplied;
        // the screen then starts cropping that file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), screen(crop));
        assertTrue(crop.getStringExtra("pic").endsWith("your/path/image.jpg"));

        // gallery: the picked image is copied, cropped to its centre square and uploaded
        File picked = new File(ctx().getCacheDir(), "run.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 20 image, so the square crop must shrink to the shorter side: 20 by 20.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(screen.findViewById(R.id.workout_camera_icon));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery result gives the picked file's Uri, which the screen copies and hands to the
        // cropper.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropping = shadowOf(screen).getNextStartedActivityForResult();
        // The back extra tells the cropper which screen started it.
        assertEquals("workout", cropping.intent.getStringExtra("back"));

        String url = "https://www.club-portal.example/app/uploads/feedback_7.jpg";
        // The upload reply returns the image URL that the feedback request must carry later.
        server.answer("upload_image.php", ok("{\"message\":\"success\",\"image\":\"" + url + "\"}"));
        CropActivity cropper = open(CropActivity.class, cropping.intent);
        tap(cropper.findViewById(R.id.crop_done));
        ClubServer.Request upload = server.requests("upload_image.php").get(0);
        assertEquals("7", upload.param("user_id"));
        // The upload carries the cropped image as Base64-encoded bytes, decoded here to check its
        // size.
        byte[] jpeg = Base64.decode(upload.param("image"), Base64.DEFAULT);
        Bitmap square = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // Passing the cropper's result intent back completes the image, so the later submit can
        // include its URL.
        shadowOf(screen).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        choose(screen, 0);
        tap(screen.findViewById(R.id.rate_bt));
        // With an image flag only and an uploaded image, the submit gets past the checks and sends
        // the uploaded URL as image.
        assertEquals(url, server.requests("broadcast_feedback.php").get(0).param("image"));
    }
}
