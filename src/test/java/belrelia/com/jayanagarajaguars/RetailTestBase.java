/*
 * Gives the shop tests short helpers on top of StandInTest. They build server answers as JSON,
 * start an activity with string extras, and lay out a RecyclerView so its rows exist. They also
 * read text from views, activities and dialogs, and check the next started activity or the last
 * request to an endpoint. Every test starts with a stored session, because login runs before each
 * test.
 */
package belrelia.com.jayanagarajaguars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.ClubServer;

/** Helpers of the shop's tests: JSON answers, starting screens, reading lists and requests. */
public abstract class RetailTestBase extends StandInTest {

    /**
     * Lets tests write JSON with single quotes: every ' becomes ", so no value can hold a literal
     * apostrophe. For example, j("{'a':1}") gives {"a":1}.
     */
    protected static String j(String s) {
        return s.replace('\'', '"');
    }

    /** {"result":[{"message":"Success", fields}]} */
    protected static String ok(String fields) {
        // fields is a comma-separated list of 'key':'value' pairs. For example, ok("'id':'3'")
        // yields {"result":[{"message":"Success","id":"3"}]}.
        return j("{'result':[{'message':'Success'," + fields + "}]}");
    }

    protected static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    protected static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent intent = new Intent();
        // Extras alternate key and value, so an odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Lays the view out 480 px wide and height px high, so that a list binds its rows. */
    protected static <V extends View> V layout(V v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
        return v;
    }

    protected static RecyclerView list(Activity a, int id) {
        // The list is laid out 4000 px tall so that many rows fit and are bound at once.
        return layout((RecyclerView) a.findViewById(id), 4000);
    }

    protected static View row(RecyclerView r, int position) {
        // This only works after the list has been laid out, for example through list(). A position
        // with no bound holder makes the lookup return null.
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void touch(View v) {
        // Sends a lone ACTION_DOWN at (1, 1) with no matching up event.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next activity a started, which must be c. */
    protected static Intent opened(Activity a, Class<?> c) {
        Intent intent = next(a);
        org.junit.Assert.assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected ClubServer.Request last(String endpoint) {
        List<ClubServer.Request> r = server.requests(endpoint);
        // Takes the most recent request to that endpoint. With none recorded, get(-1) throws.
        return r.get(r.size() - 1);
    }

    @Before
    public void login() {
        loggedIn();
    }

}
