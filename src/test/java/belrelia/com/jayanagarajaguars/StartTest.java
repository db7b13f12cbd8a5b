package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import Helper.Utils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import standin.ClubServer;

/** The start: splash routing, permissions and onboarding, login, sign-up and password reset. */
public class StartTest extends StandInTest {
    /**
     * A successful login_new.php answer for user 7, written with ' in place of " so give can
     * convert it before serving.
     */
    static final String USER = "{'result':[{'message':'success','id':'7','fullname':'Asha Rao','mobile_no':'9876543210',"
            + "'email':'asha@example.com','user_image':'','typing_status':'0','token':'tok','location':'2','runner_unique_id':'R7'}]}";

    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The screen the activity started last, as its class name. */
    static String next(Activity a) {
        // Robolectric removes the intent it returns from the started-activity queue, so a second
        // call returns the next one or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The stand-in's answer for that endpoint, written with ' for ". */
    static void give(String endpoint, String json) {
        // Replaces any earlier answer for that endpoint, so a test can change the outcome between
        // clicks on the same screen.
        server.answer(endpoint, json.replace('\'', '"'));
    }

    static String answer(String message) {
        // For example answer("blocked") gives {'result':[{'message':'blocked'}]}, the shape the
        // refusal checks below rely on.
        return "{'result':[{'message':'" + message + "'}]}";
    }

    static SweetAlertDialog alert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static String snackbar(Activity a) {
        // A snackbar may be posted rather than shown at once; idling first lets it attach its
        // view, and null means none appeared.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String splashTo(boolean firstLaunch, boolean granted, boolean loggedIn) {
        // Clears that preferences file so flags from an earlier call in the same test don't leak
        // into the next route.
        RuntimeEnvironment.getApplication().getSharedPreferences("JayanagarJaguarsPref", 0).edit().clear().commit();
        session().setFirstTimeLaunch(firstLaunch);
        if (loggedIn) session().enableSession();
        String[] all = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The three permissions are granted or denied together; the routes below only distinguish
        // all or none.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(all);
        Activity splash = Robolectric.buildActivity(Activity_Loading_Screen.class).setup().get();
        // At 1900 ms nothing has been started yet, and by 2100 ms the next screen has, so the
        // splash waits between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Whatever the route, the first-launch flag is off once the splash has left.
        assertFalse(session().isFirstTimeLaunch());
        return next(splash).replace("belrelia.com.jayanagarajaguars.", "");
    }

    @Test
    public void splashRoutesAfterTwoSecondsByFirstLaunchPermissionsAndLogin() {
        // First launch without permissions goes to the permission screen; with them, to the
        // landing page unless logged in, where the main screen wins.
        assertEquals("PermissionScreen", splashTo(true, false, false));
        assertEquals("OncaActiveLandingActivity", splashTo(true, true, false));
        assertEquals("Main_activity", splashTo(true, true, true));
        // After the first launch permissions no longer matter: only the login state picks between
        // login and the main screen.
        assertEquals("Activity_Login", splashTo(false, false, false));
        assertEquals("Main_activity", splashTo(false, false, true));
    }

    @Test
    public void splashAndLoginSayWhenOffline() {
        offline();
        Activity splash = Robolectric.buildActivity(Activity_Loading_Screen.class).setup().get();
        assertEquals("No Internet Connection!", snackbar(splash));
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.edtemail.setText("asha@example.com");
        login.edtpassword.setText("secret");
        login.signin_button.performClick();
        assertEquals("No Internet Connection!", snackbar(login));
        // Neither screen sent anything, since both stopped at the connectivity check.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void permissionsThenTwoOnboardingPagesLeadToLogin() {
        PermissionScreen permissions = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        permissions.permissionAcceptButton.performClick();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Only the first permission granted (0) and the other two denied (-1) still leads on to
        // the slides, as rejecting outright does below.
        permissions.onRequestPermissionsResult(1200, asked, new int[]{0, -1, -1});
        assertEquals(Activity_sliding_screen.class.getName(), next(permissions));
        PermissionScreen rejected = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        rejected.permissionAcceptreject.performClick();
        assertEquals(Activity_sliding_screen.class.getName(), next(rejected));

        Activity_sliding_screen slides = Robolectric.buildActivity(Activity_sliding_screen.class).setup().get();
        ViewPager pager = slides.findViewById(R.id.pager);
        LinearLayout dots = slides.findViewById(R.id.ll_dots);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        // Selecting page 1 colours its dot red and turns the other white.
        assertEquals(Color.parseColor("#EE5047"), ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        slides.getStarted.performClick();
        assertEquals(Activity_Login.class.getName(), next(slides));
        // The slides finish so Back from login doesn't return to them.
        assertTrue(slides.isFinishing());

        OncaActiveLandingActivity landing = Robolectric.buildActivity(OncaActiveLandingActivity.class).setup().get();
        landing.getStartedButton.performClick();
        assertEquals(Activity_Login.class.getName(), next(landing));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() {
        give("login_new.php", USER);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.edtemail.setText("asha@example.com");
        login.edtpassword.setText("secret");
        login.signin_button.performClick();
        settle();

        ClubServer.Request sent = server.requests("login_new.php").get(0);
        assertEquals("asha@example.com", sent.param("email"));
        // The password travels as its MD5 form from Utils.convertPassMd5, never as typed.
        assertEquals(Utils.convertPassMd5("secret"), sent.param("password"));
        assertEquals("Android", sent.param("device_type"));
        assertTrue(sent.query.containsKey("device_id"));
        // The device's time zone is sent, so only a non-empty value is checked.
        assertTrue(sent.param("timezone").length() > 0);
        HashMap<String, String> user = session().getUserDetails();
        assertTrue(session().isLoggedIn());
        assertEquals("7", user.get("UserId"));
        assertEquals("Asha Rao", user.get("Name"));
        // A notification setting read back from the session after the login answer is stored.
        assertEquals("1", user.get("noti3"));
        assertEquals(Main_activity.class.getName(), next(login));
    }

    @Test
    public void loginChecksItsFieldsAndShowsEachRefusal() {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.signin_button.performClick();
        assertEquals("Enter Email Id / User name", login.edtemail.getError().toString());
        assertEquals("Enter Password", login.edtpassword.getError().toString());
        // Clearing errors between clicks makes each assertion see only errors the last click
        // raised again.
        login.edtpassword.setError(null);
        login.edtpassword.setText("secret");
        login.edtemail.setError(null);
        login.signin_button.performClick();
        assertEquals("Enter Email Id / User name", login.edtemail.getError().toString());
        // With a password typed, only the empty email is flagged.
        assertNull(login.edtpassword.getError());
        login.edtemail.setText("asha@example.com");
        login.edtpassword.setText("");
        login.signin_button.performClick();
        assertEquals("Enter Password", login.edtpassword.getError().toString());
        // Every failed field check stops before any request is sent.
        assertTrue(server.requests().isEmpty());

        login.edtpassword.setText("wrong");
        String[][] refusals = {{"Check your password", "Please Check Your Password"},
                {"Check your email", "This Mail-id is not registered"}, {"blocked", "This user is blocked by Admin"}};
        // The same screen is reused; each round swaps the server's answer and checks the alert
        // text it maps to.
        for (String[] r : refusals) {
            give("login_new.php", answer(r[0]));
            login.signin_button.performClick();
            settle();
            assertEquals(r[1], alert().getContentText());
        }
        // No refusal logged in or opened another screen.
        assertFalse(session().isLoggedIn());
        assertNull(next(login));
    }

    @Test
    public void signUpFromLoginPostsTheAccountAndReturnsToLogin() {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        login.sign_up.performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_SignUp.class.getName(), opened.getComponent().getClassName());

        Activity_SignUp signUp = Robolectric.buildActivity(Activity_SignUp.class, opened).setup().get();
        signUp.signup_button.performClick();
        assertEquals("Enter User Name", signUp.edtusername.getError().toString());
        signUp.edtusername.setText("Asha Rao");
        signUp.edtemail.setText("asha@");
        signUp.signup_button.performClick();
        assertEquals("Enter valid Email Id", signUp.edtemail.getError().toString());
        signUp.edtemail.setText("asha@example.com");
        signUp.edtmobileNo.setText("98765");
        signUp.signup_button.performClick();
        assertEquals("Enter Valid Mobile No.", signUp.edtmobileNo.getError().toString());
        signUp.edtmobileNo.setText("9876543210");
        signUp.signup_button.performClick();
        assertEquals("Enter Password", signUp.edtpassword.getError().toString());
        // Each field is checked in turn (name, email format, 10-digit mobile, password) and none
        // of the failures posts.
        assertTrue(server.requests().isEmpty());

        give("signup.php", answer("Email already registered"));
        signUp.edtpassword.setText("secret");
        signUp.signup_button.performClick();
        settle();
        assertEquals("Email already registered", alert().getContentText());
        // A refused sign-up keeps the screen open so the user can correct it.
        assertFalse(signUp.isFinishing());

        give("signup.php", answer("success"));
        signUp.signup_button.performClick();
        settle();
        // Index 1 is the second signup.php request; the refused one is still in the record, which
        // is only cleared before each test.
        ClubServer.Request sent = server.requests("signup.php").get(1);
        // the account and its password go in the posted form, none in the URL
        assertEquals("POST", sent.method);
        assertTrue(sent.query.isEmpty());
        assertEquals("Asha Rao", sent.param("fullname"));
        assertEquals("asha@example.com", sent.param("email"));
        assertEquals("9876543210", sent.param("mobile_no"));
        assertEquals(Utils.convertPassMd5("secret"), sent.param("password"));
        // Confirming the success alert is what finishes the sign-up screen.
        alert().findViewById(R.id.confirm_button).performClick();
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void passwordResetChecksTheEmailAndShowsTheAnswer() {
        Activity_Forgot_password reset = Robolectric.buildActivity(Activity_Forgot_password.class).setup().get();
        MaterialEditText email = reset.edtemail;
        reset.submit_button.performClick();
        // An empty email and a malformed one give different errors, and neither is sent.
        assertEquals("Email is not entered", email.getError().toString());
        email.setText("asha");
        reset.submit_button.performClick();
        assertEquals("Enter valid Email Id", email.getError().toString());
        assertTrue(server.requests().isEmpty());

        email.setText("asha@example.com");
        give("forgot_password.php", answer("failed"));
        reset.submit_button.performClick();
        settle();
        // The email is read from the posted form of the first reset request.
        assertEquals("asha@example.com", server.requests("forgot_password.php").get(0).form.get("email"));
        assertEquals("Enter the Registered Mail ID", alert().getContentText());

        give("forgot_password.php", answer("success"));
        reset.submit_button.performClick();
        settle();
        // Only the success alert's confirm closes the reset screen; the failure leaves it open for
        // another try.
        alert().findViewById(R.id.confirm_button).performClick();
        assertTrue(reset.isFinishing());
    }
}
