/*
 * Walks the app's launch path screen by screen and saves a PNG of each. The server first loads its
 * answers from stubs/answers, and the session is marked as past its first launch and, if asked,
 * logged in. Each screen is then built, settled, drawn, and given 2.1 s of looper time so timed
 * navigation fires. The activity it started next is built from that intent, and the loop stops at
 * the first screen that starts nothing.
 */
package belrelia.com.jayanagarajaguars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import session.SessionManager;

/**
 * The start command (README, "Start the app"): `mvn -B test -Dtest=StartApp`, with -Dloggedin=true for a logged-in
 * user. It does the host's part only: the stand-ins run with the answers in stubs/answers/, the launcher
 * Activity_Loading_Screen starts on a device where the app has been opened before, the 2 s splash routes on, and each
 * activity started is started in turn; a PNG of each screen reached goes to target/screens/. Left out of the normal
 * test run (surefire's excludes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in answers: " + server.loadAnswers(new File("stubs/answers")));
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setFirstTimeLaunch(false);
        if (Boolean.getBoolean("loggedin")) loggedIn();
        File dir = new File("target/screens");
        dir.mkdirs();
        // Deletes the PNGs from earlier runs so the folder holds only this run's screens.
        for (File old : dir.listFiles()) old.delete();

        Activity screen = Robolectric.buildActivity(Activity_Loading_Screen.class).setup().get();
        for (int n = 1; screen != null; n++) {
            settle();
            // The two-digit number keeps the files in order, for example
            // 01-Activity_Loading_Screen.png.
            File png = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
            picture(screen, png);
            System.out.println("screen reached: " + png);
            // Running 2100 ms of looper time lets the 2 s splash delay, and any similar timer,
            // start its next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The next activity is built from the recorded intent so it sees the same extras.
            // asSubclass throws if the named class is not an Activity.
            screen = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    static void picture(Activity screen, File png) throws IOException {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the @Config
        // qualifiers. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
