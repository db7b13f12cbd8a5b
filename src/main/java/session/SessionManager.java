/*
 * Keeps login details and app flags in one private SharedPreferences file. Every setter writes
 * through the Editor made in the constructor and then calls commit, so the change is written
 * before the method returns. Readers return defaults for absent keys: null for most strings, ""
 * for the service provider, false for login and true for first launch. createLoginSession fills
 * everything at sign-in, the update_ methods change single keys later, and eraseLoginInfo clears
 * the sign-in keys.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in user's details and the app's small flags, kept in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "JayanagarJaguarsPref";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_USER_TOKEN = "UserToken";
    private static final String KEY_NAME = "Name";
    private static final String KEY_MOBILE = "MobileNum";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_EXTRA1 = "extra1";
    private static final String KEY_EXTRA2 = "extra2";
    private static final String KEY_USER_IMAGE = "user_image";
    private static final String KEY_TYPE_STATUS = "type_status";
    private static final String KEY_NOTI1 = "noti1";
    private static final String KEY_NOTI2 = "noti2";
    private static final String KEY_NOTI3 = "noti3";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_RUNNER_UNIQUE_ID = "runner_unique_id";
    private static final String KEY_DEFAULT_IMAGES = "default_images";
    private static final String KEY_STRAVA_TOKEN = "strava_token";
    private static final String KEY_BADGE_COUNT = "badge_user_count";
    private static final String KEY_FIRST_COUNT = "first_count";
    private static final String KEY_SERVICE_PROVIDER = "service_provider_id";

    /**
     * pref and editor are made once per instance. Any new SessionManager on a context sees the
     * same file, which is how CropActivity and the tests read what another instance wrote.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Sets the login flag and all fourteen fields in one commit. A null argument clears that key,
     * so it reads back as null.
     */
    public void createLoginSession(String userId, String userToken, String name, String mobileNum, String email,
                                   String extra1, String extra2, String userImage, String typeStatus,
                                   String noti1, String noti2, String noti3, String location, String runnerUniqueId) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_USER_TOKEN, userToken);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_MOBILE, mobileNum);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_EXTRA1, extra1);
        editor.putString(KEY_EXTRA2, extra2);
        editor.putString(KEY_USER_IMAGE, userImage);
        editor.putString(KEY_TYPE_STATUS, typeStatus);
        editor.putString(KEY_NOTI1, noti1);
        editor.putString(KEY_NOTI2, noti2);
        editor.putString(KEY_NOTI3, noti3);
        editor.putString(KEY_LOCATION, location);
        editor.putString(KEY_RUNNER_UNIQUE_ID, runnerUniqueId);
        editor.commit();
    }

    /**
     * Sets only the login flag and leaves any stored details as they are.
     */
    public void enableSession() {
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until
     * setFirstTimeLaunch(false) is called.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Map keys are the stored key names, such as "UserId" and "UserToken", which CropActivity
     * reads. Absent keys map to null. extra1, extra2, location and the runner id are stored but
     * not returned here.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
        user.put(KEY_USER_TOKEN, pref.getString(KEY_USER_TOKEN, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_USER_IMAGE, pref.getString(KEY_USER_IMAGE, null));
        user.put(KEY_TYPE_STATUS, pref.getString(KEY_TYPE_STATUS, null));
        user.put(KEY_NOTI1, pref.getString(KEY_NOTI1, null));
        user.put(KEY_NOTI2, pref.getString(KEY_NOTI2, null));
        user.put(KEY_NOTI3, pref.getString(KEY_NOTI3, null));
        user.put(KEY_DEFAULT_IMAGES, pref.getString(KEY_DEFAULT_IMAGES, null));
        return user;
    }

    /** Logs the user out: the stored login details go; the launch and tutorial flags stay. */
    public void eraseLoginInfo() {
        // The flag is written as false rather than removed, and isLoggedIn reads false either way.
        // KEY_STRAVA_TOKEN and KEY_FIRST_COUNT are not removed, so they outlast a logout.
        editor.putBoolean(IS_LOGIN, false);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_USER_TOKEN);
        editor.remove(KEY_NAME);
        editor.remove(KEY_MOBILE);
        editor.remove(KEY_EMAIL);
        editor.remove(KEY_EXTRA1);
        editor.remove(KEY_EXTRA2);
        editor.remove(KEY_USER_IMAGE);
        editor.remove(KEY_TYPE_STATUS);
        editor.remove(KEY_NOTI1);
        editor.remove(KEY_NOTI2);
        editor.remove(KEY_NOTI3);
        editor.remove(KEY_LOCATION);
        editor.remove(KEY_RUNNER_UNIQUE_ID);
        editor.remove(KEY_DEFAULT_IMAGES);
        editor.remove(KEY_BADGE_COUNT);
        editor.remove(KEY_SERVICE_PROVIDER);
        editor.commit();
    }

    public void update_Strava_token(String token) {
        editor.putString(KEY_STRAVA_TOKEN, token);
        editor.commit();
    }

    public void update_noti1(String value) {
        editor.putString(KEY_NOTI1, value);
        editor.commit();
    }

    public void update_noti2(String value) {
        editor.putString(KEY_NOTI2, value);
        editor.commit();
    }

    public void update_noti3(String value) {
        editor.putString(KEY_NOTI3, value);
        editor.commit();
    }

    public void update_type_status(String typeStatus) {
        editor.putString(KEY_TYPE_STATUS, typeStatus);
        editor.commit();
    }

    public void update_default_image(String defaultImage) {
        editor.putString(KEY_DEFAULT_IMAGES, defaultImage);
        editor.commit();
    }

    /**
     * Counts are kept as strings. This returns null until add_user_badge_count has run, and again
     * after eraseLoginInfo removes it.
     */
    public String get_badge_user_count() {
        return pref.getString(KEY_BADGE_COUNT, null);
    }

    public void add_user_badge_count(String count) {
        editor.putString(KEY_BADGE_COUNT, count);
        editor.commit();
    }

    /**
     * Unlike the badge count, this value survives eraseLoginInfo.
     */
    public String get_first_count() {
        return pref.getString(KEY_FIRST_COUNT, null);
    }

    public void add_first_count(String count) {
        editor.putString(KEY_FIRST_COUNT, count);
        editor.commit();
    }

    public void UpdateServiceProvider(String serviceProviderId) {
        editor.putString(KEY_SERVICE_PROVIDER, serviceProviderId);
        editor.commit();
    }

    /**
     * Returns "" rather than null when no provider is stored, including after eraseLoginInfo.
     */
    public String getServiceProvider() {
        return pref.getString(KEY_SERVICE_PROVIDER, "");
    }
}
