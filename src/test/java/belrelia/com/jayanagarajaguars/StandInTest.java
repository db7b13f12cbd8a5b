package belrelia.com.jayanagarajaguars;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.firebase.provider.FirebaseInitProvider;

import session.SessionManager;
import standin.ChatServer;
import standin.ClubServer;

/**
 * Base of the tests that run the app's screens against the stand-ins for the club's servers (stubs/server/standin):
 * both are started once, and the PHP stand-in's answers and record are cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** The club's PHP server: answer(endpoint, json), requests(endpoint). */
    protected static ClubServer server;
    /** The socket.io chat server replacement (relays events between clients). */
    protected static ChatServer chat;

    @BeforeClass
    public static void startStandIns() {
        server = ClubServer.start();
        chat = ChatServer.start();
    }

    @Before
    public void resetStandIns() {
        server.reset();
    }

    /** FileProvider keeps the roots of the first test's files dir; each Robolectric test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Android creates the manifest's content providers when the app starts, Robolectric only on first use: FirebaseInitProvider starts FirebaseApp. */
    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "belrelia.com.jayanagarajaguars.firebaseinitprovider");
    }

    /**
     * Runs the main looper until the app's requests are answered and delivered: Volley sends on its own threads and
     * delivers on the main looper, so this idles the looper until nothing new has happened for 300 ms (at most 8 s).
     */
    protected void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 8000, quietSince = System.currentTimeMillis();
        int seen = -1;
        while (System.currentTimeMillis() < deadline) {
            int received = server.requests().size();
            boolean busy = !main.isIdle() || received != seen || volleyBusy();
            seen = received;
            main.idle();
            long now = System.currentTimeMillis();
            if (busy) {
                quietSince = now;
            } else if (now - quietSince >= 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A Volley dispatcher that isn't waiting on its queue is sending or reading a request. */
    private static boolean volleyBusy() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = 0, n = root.enumerate(threads); i < n; i++) {
            Thread t = threads[i];
            if (t.getClass().getName().startsWith("com.android.volley.") && t.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    /** Stores a logged-in session: user 7, "Asha Rao", as Activity_Login does after login_new.php. */
    protected void loggedIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("7", "tok", "Asha Rao",
                "9876543210", "asha@example.com", "", "", "", "0", "1", "1", "1", "1", "R7");
    }
}
