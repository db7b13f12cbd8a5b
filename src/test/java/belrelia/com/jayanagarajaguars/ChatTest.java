/*
 * Robolectric tests drive the app's chat screens against a scripted HTTP server and a live
 * socket.io chat relay. Each test logs in, scripts the server's JSON answers, then opens a screen.
 * It asserts on three things: the request parameters the screen sent, the rows it shows, and the
 * next activity it starts. Live tests open a separate peer socket that emits room events or
 * records what the screens send. waitUntil polls these cross-thread results while idling the main
 * looper. Every socket opened through open() or peer() is collected in sockets and disconnected
 * after each test.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import Bellevik.Adapter_class.ChatMessageAdapter;
import Bellevik.Array_class.ChatMessage;
import Bellevik.Chat_main_page;
import Helper.Array_class.SmeChatList;
import Helper.DatabaseHelperChat;
import io.socket.client.IO;
import io.socket.client.Socket;
import obvimex.MyFirebaseMessagingService;
import okhttp3.OkHttpClient;
import session.SessionManager;

/** The chat tab and the club, program and helpdesk chats, against the PHP stand-in and the chat relay. */
public class ChatTest extends StandInTest {

    /**
     * Three menu rows in menu() argument order: id, name, status, type_name, count, sub_menu_id,
     * type_id. The same answer serves every chat_list.php request, so every page of the chat tab
     * lists all three rows. That is why the helpdesk page also has a row named after the club
     * menu.
     */
    static final String MENUS = "{\"result\":[" + menu("1", "Club", "1", "", "0", "11", "1") + ","
            + menu("2", "Tempo Group", "0", "Group", "2", "15", "2") + "," + menu("3", "Helpdesk", "0", "", "0", "31", "3") + "]}";

    /**
     * Every socket opened through open() or peer() lands here, so closeSockets can drop each
     * connection and none outlives its test.
     */
    final List<Socket> sockets = new ArrayList<>();
    /**
     * Socket callbacks add entries from the socket client's own threads while heard() iterates on
     * the test thread, so the list must tolerate concurrent add and read.
     */
    final List<Object[]> heard = new CopyOnWriteArrayList<>();

    @After
    public void closeSockets() {
        // Disconnecting ends each connection to the relay, so a later test's peer hears no events
        // left over from an earlier screen.
        for (Socket s : sockets) s.disconnect();
    }

    /**
     * The chat tab builds one page per menu and opens each row's chat screen. This test covers the
     * page the launch intent picks and the menu reload after a chat push.
     */
    @Test
    public void chatTabListsEachMenuAndOpensItsChatsAsThePushServiceRoutesThem() {
        loggedIn();
        // An empty support menu keeps the main screen's staff entries out of the way, so only
        // chat_list.php feeds the tab.
        server.answer("chat_support_menu.php", "{\"result\":[]}");
        server.answer("chat_list.php", MENUS);
        // back "chat_module" with menu_id "2" asks the main screen to open the chat tab itself.
        // The pager assertion below then shows it lands on index 1, the second menu.
        Main_activity main = Robolectric.buildActivity(Main_activity.class,
                new Intent().putExtra("back", "chat_module").putExtra("menu_id", "2")).setup().get();
        settle();
        // The decor view is given a real 1080x1920 size so the RecyclerViews on the pages can lay
        // out rows that row() can find. Settling again lets any work posted during layout run.
        layout(main);
        settle();

        Chat_main_page page = (Chat_main_page) main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        TabLayout tabs = page.getView().findViewById(R.id.tabs);
        assertEquals("Club", tabs.getTabAt(0).getText());
        assertEquals("Helpdesk", tabs.getTabAt(2).getText());
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.viewpager)).getCurrentItem());
        // Requests are kept in send order. Index 0 is the first menu load with menu_id "0", and
        // index 1 carries the session token set by loggedIn.
        assertEquals("0", server.requests("chat_list.php").get(0).param("menu_id"));
        assertEquals("tok", server.requests("chat_list.php").get(1).param("token"));

        // menu 1 opens the club chat; status "1" is badged "C" there and "A" on the helpdesk page, count "0" is hidden
        View club = row(list(page, "1"), "Club");
        assertEquals(View.VISIBLE, club.findViewById(R.id.triangleLabelView).getVisibility());
        assertEquals(View.GONE, club.findViewById(R.id.tv_count).getVisibility());
        // timing_text shows type_name, so it stays hidden for the club menu, whose type_name is
        // empty.
        assertEquals(View.GONE, club.findViewById(R.id.timing_text).getVisibility());
        club.performClick();
        // next() pops the next started activity, so each click must be followed by exactly one
        // next() before the following click. Otherwise the intents would be checked against the
        // wrong screen.
        Intent onca = next(main, Onca_tab_chat.class);
        assertEquals("11", onca.getStringExtra("submenu"));
        assertEquals("1", onca.getStringExtra("menu_id"));

        View group = row(list(page, "2"), "Tempo Group");
        // The count "2" and the type_name "Group" from MENUS are both shown on the group row.
        assertEquals("2", text(group, R.id.tv_count));
        assertEquals("Group", text(group, R.id.timing_text));
        group.performClick();
        Intent program = next(main, Program_tab_chat.class);
        // The program chat's extras are taken from the menu row: type_id from type_id, back_note
        // from type_name, and unread from count.
        assertEquals("2", program.getStringExtra("type_id"));
        assertEquals("Group", program.getStringExtra("back_note"));
        assertEquals("2", program.getStringExtra("unread"));

        // menu 3: status "0" is the member's helpdesk chat, any other status the staff list
        row(list(page, "3"), "Helpdesk").performClick();
        // On the helpdesk page, the Helpdesk row has status "0" and opens the member's own chat
        // with sidemenu "0".
        assertEquals("0", next(main, Support_tab_chat.class).getStringExtra("sidemenu"));
        // The Club row on that page has status "1", so it carries the triangle badge and opens the
        // staff list instead.
        View staff = row(list(page, "3"), "Club");
        assertEquals(View.VISIBLE, staff.findViewById(R.id.triangleLabelView).getVisibility());
        staff.performClick();
        assertEquals("1", next(main, All_user_list.class).getStringExtra("type_id"));

        // a chat push reloads the menus through the push service's CHAT_COUNT_UPDATE
        int asked = server.requests("chat_list.php").size();
        MainShellTest.push("type", "chat", "menu_id", "1", "message", "m");
        settle();
        assertTrue(server.requests("chat_list.php").size() > asked);
        // the bottom bar's chat tab opens it too, on the first menu
        main.findViewById(R.id.click_chat).performClick();
        settle();
        Chat_main_page tab = (Chat_main_page) main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        // The bottom bar replaces the fragment with a new instance, which starts on pager index 0
        // rather than the menu chosen by the launch intent.
        assertTrue(tab != page);
        assertEquals(0, ((ViewPager) tab.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * The club chat merges the local cache with newer server history and marks unread messages
     * read. It also follows live room events filtered by sub-menu.
     */
    @Test
    public void clubChatShowsTheCacheThenNewerHistoryMarksItReadAndFollowsTheRoom() throws Exception {
        loggedIn();
        // The cache table is seeded with one older row so the screen has a newest cached time to
        // send with its history request.
        DatabaseHelperChat db = new DatabaseHelperChat(RuntimeEnvironment.getApplication());
        db.createUserChatTable("onca_run65111");
        db.storeChatListValue("onca_run65111", new SmeChatList("40", "9", "User", "Ravi", "", "Old+hello", "Text", "", "0",
                "2026-12-01 06:00:00", ""));
        server.answer("all_messages.php", "{\"result\":[" + msg("41", "9", "Ravi", "Hi+Asha", "Text", "2026-12-01 07:00:00") + "]}");
        server.answer("update_chat_read_messages.php", "{\"result\":[]}");
        // unread "1" is what makes the screen post update_chat_read_messages. The next test opens
        // with unread "0" and asserts that no such request is sent.
        Onca_tab_chat chat = open(Onca_tab_chat.class, club("1"));
        settle();

        // The history request asks only for messages after the newest cached row, so date_time
        // equals that row's created time.
        assertEquals("2026-12-01 06:00:00", server.requests("all_messages.php").get(0).param("date_time"));
        assertEquals("11", server.requests("update_chat_read_messages.php").get(0).param("sub_menu_id"));
        // Message text is stored URL-encoded, with "+" for a space, and is shown decoded, so
        // "Old+hello" reads "Old hello".
        assertEquals(List.of("Old hello", "Hi Asha"), contents(chat.arrayList));
        // The cache grows from one row to two: the history row received from the server is written
        // back into the same table.
        assertEquals(2, db.getChatListValue("onca_run65111").size());
        // the first run shows the tutorial target on the info button
        assertEquals("1", new SessionManager(chat).get_first_count());
        // A fresh session reports first count "1", and the tutorial TapTargetView is attached to
        // the decor view. Setting the count to "2" beforehand suppresses it, as the next test
        // shows.
        assertTrue(find(chat.getWindow().getDecorView(), TapTargetView.class) != null);

        // A peer with no event names records nothing; it is used here only to emit room events.
        Socket peer = peer();
        // The screen's socket must have finished its upgrade to websocket before the peer emits,
        // or the events could be missed during the transport switch.
        waitUntil(() -> ready(chat.getSocket()));
        // live() takes id, text, sub_menu_id and menu_id. Message 50 targets sub-menu 12, which
        // this screen, on sub-menu 11, does not add.
        peer.emit("msg", live("50", "Elsewhere", "12", "1"));
        peer.emit("msg", live("51", "Run+at+6", "11", "1"));
        peer.emit("typing", new JSONObject().put("menu_id", "1").put("sub_menu_id", "11").put("username", "Ravi")
                .put("service_provider_id", ""));
        // Socket events arrive on the client's thread and reach the view through the main looper,
        // so the test polls rather than asserting at once.
        waitUntil(() -> chat.findViewById(R.id.typing_status).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Old hello", "Hi Asha", "Run at 6"), contents(chat.arrayList));
        assertEquals("Ravi is typing..", text(chat.getWindow().getDecorView(), R.id.typing_status));
        peer.emit("stop typing", new JSONObject().put("menu_id", "1").put("sub_menu_id", "11").put("username", "Ravi")
                .put("service_provider_id", ""));
        waitUntil(() -> chat.findViewById(R.id.typing_status).getVisibility() == View.GONE);
        // the other sub-menu's message is not kept either, so the last row copies its own text
        longPress(chat, 2);
        // The long press starts a contextual action mode. performIdentifierAction runs its copy
        // item as if it were tapped.
        chat.mActionMode.getMenu().performIdentifierAction(R.id.menu_copy, 0);
        assertEquals("Run at 6", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /**
     * Sending covers text, typing, replies and photos between two screens in one room, with a
     * recording peer. After a disconnect, a photo gives a toast and nothing is sent.
     */
    @Test
    public void clubChatSendsTextRepliesCopiesAndPhotosOnlyWhileConnected() throws Exception {
        loggedIn();
        // A first count of "2" marks the tutorial as already seen, so no TapTargetView is added.
        new SessionManager(RuntimeEnvironment.getApplication()).add_first_count("2");
        server.answer("all_messages.php", "{\"result\":[" + msg("41", "9", "Ravi", "Hi+Asha", "Text", "2026-12-01 07:00:00") + "]}");
        Onca_tab_chat chat = open(Onca_tab_chat.class, club("0"));
        settle();
        assertNull(find(chat.getWindow().getDecorView(), TapTargetView.class));
        assertTrue(server.requests("update_chat_read_messages.php").isEmpty());
        // A second screen in the same room observes what the first one sends through the relay.
        Onca_tab_chat other = open(Onca_tab_chat.class, club("0"));
        // This peer records "msg" and "typing" events, so heard() can inspect the exact payloads
        // the screens emitted.
        Socket peer = peer("msg", "typing");
        waitUntil(() -> ready(chat.getSocket()) && ready(other.getSocket()));

        // typing reaches the other screen in the room; the message goes out URL-encoded
        ((EditText) chat.findViewById(R.id.et_message)).setText("On my way");
        waitUntil(() -> other.findViewById(R.id.typing_status).getVisibility() == View.VISIBLE);
        assertEquals("Asha Rao is typing..", text(other.getWindow().getDecorView(), R.id.typing_status));
        chat.findViewById(R.id.btn_send).performClick();
        // The payload's msg field is URL-encoded, with "+" for each space. The peer hears it with
        // sender_id "7", the logged-in member's id in this session.
        assertEquals("7", heard("msg", "msg", "On+my+way").getString("sender_id"));
        // and, stored by the chat server, reaches the other screen's list
        waitUntil(() -> "On my way".equals(other.arrayList.get(other.arrayList.size() - 1).getContent()));
        assertEquals("Asha Rao", other.arrayList.get(other.arrayList.size() - 1).getSender_name1());
        // The typing payload names the sender's sub-menu, "11" for the club chat, so screens on
        // other sub-menus can ignore it.
        assertEquals("11", heard("typing", "username", "Asha Rao").getString("sub_menu_id"));

        // long-press a row: copy puts its text on the clipboard, reply quotes it in the next message
        longPress(chat, 0);
        chat.mActionMode.getMenu().performIdentifierAction(R.id.menu_copy, 0);
        assertEquals("Hi Asha", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Message Copied", ShadowToast.getTextOfLatestToast());
        // Copying ends the action mode, so a second long press is needed to reach the reply item.
        longPress(chat, 0);
        chat.mActionMode.getMenu().performIdentifierAction(R.id.menu_reply, 0);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.replymsg_layout).getVisibility());
        assertEquals("Hi Asha", text(chat.findViewById(R.id.replymsg_layout), R.id.replymsg));
        ((EditText) chat.findViewById(R.id.et_message)).setText("Count me in");
        chat.findViewById(R.id.btn_send).performClick();
        // reply_to carries the id of the quoted row, "41" from the history answer.
        assertEquals("41", heard("msg", "msg", "Count+me+in").getString("reply_to"));
        assertEquals(View.GONE, chat.findViewById(R.id.replymsg_layout).getVisibility());
        // The rows are now history at 0, "On my way" at 1 and the reply at 2. The reply row shows
        // the quoted text above its own.
        assertEquals("Hi Asha", text(rowAt(chat, 2), R.id.replymsg));

        // a photo from the camera is sent after the confirm dialog, as a Media message
        photo(chat);
        // A camera result does not send at once; the screen first asks for confirmation in an
        // AlertDialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload Image ?", shadowOf(confirm).getTitle());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7", heard("msg", "type", "Media").getString("sender_id"));
        // The photo follows the three text rows, so it is row 3, typed "Media".
        assertEquals("Media", chat.arrayList.get(3).getMtype1());
        // one chosen from the gallery is copied to a real file (no error shown) and sent the same way
        int toasts = ShadowToast.shownToastCount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real JPEG file in the cache dir gives the gallery result a readable file URI.
        File picked = new File(chat.getCacheDir(), "run.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Base64.decode(jpeg(), Base64.DEFAULT));
        }
        EditText field = chat.findViewById(R.id.et_message);
        // An ACTION_UP at the field's right edge, x = width - 1, opens the picker dialog. Its item
        // 1 starts the gallery request.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The started-for-result intent is needed so receiveResult can return the picked file to
        // the same request.
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked photo is added on a later pass, making five rows: one history row, two texts
        // and two photos.
        waitUntil(() -> chat.arrayList.size() == 5);
        assertEquals("Media", chat.arrayList.get(4).getMtype1());
        chat.getSocket().disconnect();
        // Disconnect completes off the main thread, so the test waits until the socket reports
        // itself disconnected before trying again.
        waitUntil(() -> !chat.getSocket().connected());
        photo(chat);
        // With the socket down, the confirm step never appears; the screen shows "Try again".
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The program chat loads history with the program's type, and keeps only live registered
     * messages of that type. It also shows group buttons that start screens with extras built from
     * its intent.
     */
    @Test
    public void programChatLoadsHistoryFollowsRegisteredMessagesAndOffersTheGroupButtons() throws Exception {
        loggedIn();
        server.answer("programs_messages1.php", "{\"result\":[" + msg("41", "9", "Ravi", "Tempo+today", "Text", "2026-12-01 07:00:00") + "]}");
        // A birthday status of "1" starts the confetti view, and the screen resets the shared
        // status to "0". The next screen therefore shows no confetti.
        MyFirebaseMessagingService.birthday_status = "1";
        Program_tab_chat chat = open(Program_tab_chat.class, program("Group", "2"));
        settle();

        standin.ClubServer.Request history = server.requests("programs_messages1.php").get(0);
        // sub_menu_id comes from the intent's submenu extra. date_time is empty because no cached
        // message exists for this chat.
        assertEquals("15", history.param("sub_menu_id"));
        assertEquals("2", history.param("type_id"));
        assertEquals("", history.param("date_time"));
        assertEquals(List.of("Tempo today"), contents(chat.arrayList));
        assertTrue(((nl.dionsegijn.konfetti.KonfettiView) chat.findViewById(R.id.viewKonfetti)).isActive());
        assertEquals("0", MyFirebaseMessagingService.birthday_status);

        Socket peer = peer();
        waitUntil(() -> ready(chat.getSocket()));
        // Message 52 has type_id "3", unlike the screen's "2", so only message 53 is appended,
        // making two rows.
        peer.emit("registered_msg", live("52", "Other+type", "15", "2").put("type_id", "3"));
        peer.emit("registered_msg", live("53", "See+you", "15", "2").put("type_id", "2"));
        waitUntil(() -> chat.arrayList.size() == 2);
        assertEquals("See you", chat.arrayList.get(1).getContent());

        // The Strava button is shown for back_note "Group" and, in the next test, hidden for
        // "Captain" and for an empty note.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.leaderboard_strava).getVisibility());
        chat.findViewById(R.id.leaderboard_feedback).performClick();
        Intent feedback = next(chat, Part_Ldr_feedbk.class);
        // The feedback type is "for_" plus the back_note here. menu_id is given the sub-menu id
        // "15", not the menu id.
        assertEquals("for_Group", feedback.getStringExtra("type"));
        assertEquals("15", feedback.getStringExtra("menu_id"));
        chat.findViewById(R.id.leaderboard_strava).performClick();
        assertEquals("15", next(chat, Strava_Dashboard.class).getStringExtra("group_ID"));
        chat.findViewById(R.id.info).performClick();
        assertEquals("2", next(chat, Group_info.class).getStringExtra("type_id"));
        chat.findViewById(R.id.backIconLayout).performClick();
        Intent back = next(chat, Main_activity.class);
        // The back icon returns to the chat tab on the same menu, "2".
        assertEquals("chat_module", back.getStringExtra("back"));
        assertEquals("2", back.getStringExtra("menu_id"));
    }

    /**
     * Each program intent differs only in back_note, type_id and count, showing which buttons each
     * shows and where Back leads.
     */
    @Test
    public void programChatButtonsAndBackFollowBackNoteThenMenuAndType() {
        loggedIn();
        Program_tab_chat captain = open(Program_tab_chat.class, program("Captain", "2"));
        assertEquals(View.GONE, captain.findViewById(R.id.leaderboard_feedback).getVisibility());
        assertEquals(View.GONE, captain.findViewById(R.id.leaderboard_strava).getVisibility());

        // An empty back_note with type "3" yields the location feedback type, and the Strava
        // button stays hidden.
        Program_tab_chat location = open(Program_tab_chat.class, program("", "3"));
        assertEquals(View.GONE, location.findViewById(R.id.leaderboard_strava).getVisibility());
        location.findViewById(R.id.leaderboard_feedback).performClick();
        assertEquals("for_location", next(location, Part_Ldr_feedbk.class).getStringExtra("type"));
        Program_tab_chat program = open(Program_tab_chat.class, program("Program", "3"));
        program.findViewById(R.id.leaderboard_feedback).performClick();
        assertEquals("for_programs", next(program, Part_Ldr_feedbk.class).getStringExtra("type"));
        // A single click starts exactly one activity, so none remains queued after the feedback
        // screen.
        assertNull(shadowOf(program).getNextStartedActivity());

        // With back_note "All Captains", Back carries the intent's count through and returns on
        // menu "1", not the chat's own menu "2".
        Program_tab_chat lead = open(Program_tab_chat.class, program("All Captains", "4").putExtra("count", 2));
        lead.onBackPressed();
        Intent back = next(lead, Main_activity.class);
        assertEquals(2, back.getIntExtra("count", 0));
        assertEquals("1", back.getStringExtra("menu_id"));
    }

    /**
     * The helpdesk chat requests its history with the member as sender. From live support messages
     * it keeps only the ones sent by staff to this member.
     */
    @Test
    public void helpdeskChatShowsOnlyStaffRepliesToThisMemberAndGoesBackBySideMenuOrCount() throws Exception {
        loggedIn();
        server.answer("support_chat_messages.php", "{\"result\":[" + msg("41", "7", "Asha Rao", "My+shoes", "Text", "2026-12-01 07:00:00") + "]}");
        Support_tab_chat chat = open(Support_tab_chat.class, helpdesk("0", 0));
        settle();
        // sender_id is the logged-in member's id, "7", and receiver_type is the helpdesk's
        // sub-menu id, "31".
        assertEquals("7", server.requests("support_chat_messages.php").get(0).param("sender_id"));
        assertEquals("31", server.requests("support_chat_messages.php").get(0).param("receiver_type"));
        assertEquals(List.of("My shoes"), contents(chat.arrayList));

        Socket peer = peer();
        waitUntil(() -> ready(chat.getSocket()));
        // Three live events test the filter. Message 52 comes from a "User" sender and is dropped.
        // Message 53 is from "Admin" to member "8" and is dropped. Only message 54, from "Admin"
        // to "7", is added.
        peer.emit("support_msg", live("52", "From+a+member", "31", "3").put("receiver_id", "7"));
        peer.emit("support_msg", live("53", "To+someone+else", "31", "3").put("sender_type", "Admin").put("receiver_id", "8"));
        peer.emit("support_msg", live("54", "Size+9+is+in", "31", "3").put("sender_type", "Admin").put("receiver_id", "7"));
        waitUntil(() -> chat.arrayList.size() == 2);
        assertEquals("Size 9 is in", chat.arrayList.get(1).getContent());

        chat.onBackPressed();
        assertEquals("chat_module", next(chat, Main_activity.class).getStringExtra("back"));
        // sidemenu "1" with count 0 returns to the main screen with neither extra; a count of 3 is
        // passed on as count.
        Support_tab_chat side = open(Support_tab_chat.class, helpdesk("1", 0));
        side.onBackPressed();
        Intent home = next(side, Main_activity.class);
        assertFalse(home.hasExtra("back") || home.hasExtra("count"));
        Support_tab_chat tab = open(Support_tab_chat.class, helpdesk("1", 3));
        tab.onBackPressed();
        assertEquals(3, next(tab, Main_activity.class).getIntExtra("count", 0));
    }

    /**
     * A chat image opens full screen through a static field on the adapter, where it can be shared
     * or saved. Saving is announced by a notification whose intent opens the file.
     */
    @Test
    public void aTappedChatImageOpensFullScreenToShareOrSaveWithANotification() {
        loggedIn();
        String jpeg = jpeg();
        // The message content is the Base64 JPEG itself, with type "Media", so the row renders it
        // as an image.
        server.answer("all_messages.php", "{\"result\":[" + msg("41", "9", "Ravi", jpeg, "Media", "2026-12-01 07:00:00") + "]}");
        Onca_tab_chat chat = open(Onca_tab_chat.class, club("0"));
        settle();
        rowAt(chat, 0).findViewById(R.id.chatMessageView).performClick();
        next(chat, Swipe_image_chat.class);
        // The full-screen screen is started without extras, and the image travels through the
        // static imagess field.
        assertEquals(jpeg, ChatMessageAdapter.imagess);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Swipe_image_chat image = Robolectric.buildActivity(Swipe_image_chat.class).setup().get();
        image.findViewById(R.id.image).performClick();
        // Tapping the image shows the hidden layer that holds the share and save controls.
        assertEquals(View.VISIBLE, image.findViewById(R.id.hide).getVisibility());
        image.findViewById(R.id.shareIconLayout).performClick();
        NotificationManager nm = (NotificationManager) image.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 assumes this is the only notification posted in the test.
        android.app.Notification saved = nm.getActiveNotifications()[0].getNotification();
        assertEquals("Image Downloded successfully!!", shadowOf(saved).getContentText());
        // the saved file leaves the app as a content URI that the viewer may read, never as a file URI
        Intent[] view = shadowOf(saved.contentIntent).getSavedIntents();
        // The last saved intent of the content PendingIntent is the one that opens the file.
        assertEquals("belrelia.com.jayanagarajaguars.fileprovider", view[view.length - 1].getData().getAuthority());
        assertTrue((view[view.length - 1].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        image.findViewById(R.id.backIconLayout).performClick();
        Intent chooser = shadowOf(image).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Starting the share chooser clears the static field, so a later screen does not reuse
        // this image.
        assertEquals("", ChatMessageAdapter.imagess);
    }

    /**
     * The staff list loads by menu, shades unread rows, filters by name and opens the matching
     * one-to-one chat screen.
     */
    @Test
    public void staffListLoadsByMenuShadesUnreadRowsSearchesAndOpensTheOneToOneChat() {
        loggedIn();
        server.answer("captains_chat_list.php", "{\"result\":[" + chatRow("21", "Ravi", "1") + "," + chatRow("22", "Meena", "0") + "]}");
        All_user_list list = Robolectric.buildActivity(All_user_list.class, staff("2", "4")).setup().get();
        settle();
        assertEquals("15", server.requests("captains_chat_list.php").get(0).param("sub_menu_id"));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        View ravi = row(rv, "Ravi");
        // read_status "1" is shaded with the pressed colour, and "0" stays white.
        assertEquals(list.getResources().getColor(R.color.blue_btn_bg_pressed_color), background(ravi));
        assertEquals(list.getResources().getColor(R.color.white), background(row(rv, "Meena")));
        ravi.performClick();
        Intent coach = next(list, Program_user_caoach.class);
        assertEquals("21", coach.getStringExtra("id"));
        assertEquals("4", coach.getStringExtra("type_id"));
        // Opening a row turns its shade back to white, so it is no longer shown as unread.
        assertEquals(list.getResources().getColor(R.color.white), background(row(rv, "Ravi")));

        list.findViewById(R.id.search_click_lay).performClick();
        ((EditText) list.findViewById(R.id.edt_search)).setText("mee");
        // "mee" matches "Meena", whose letters differ in case, so the filter ignores case and one
        // row remains.
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, "Meena");
        // the Back key first closes the search bar and stays on the list
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.search_bar).getVisibility());
        // Closing the search restores the full list of two rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertFalse(list.isFinishing());
        list.findViewById(R.id.notification_click).performClick();
        Intent captains = next(list, View_all_captain.class);
        assertEquals("15", captains.getStringExtra("sub_menu_id"));
        assertEquals("4", captains.getStringExtra("type_id"));
        list.onBackPressed();
        assertEquals("chat_module", next(list, Main_activity.class).getStringExtra("back"));
        // The second Back, with the search already closed, finishes the list and returns to the
        // chat tab.
        assertTrue(list.isFinishing());

        server.answer("support_chat_list.php", "{\"result\":[" + chatRow("23", "Kiran", "0") + "]}");
        All_user_list desk = Robolectric.buildActivity(All_user_list.class, staff("3", "3")).setup().get();
        settle();
        // For menu "3" the list comes from support_chat_list.php with the sub-menu id sent as
        // type, and the captains button is hidden.
        assertEquals("15", server.requests("support_chat_list.php").get(0).param("type"));
        assertEquals(View.GONE, desk.findViewById(R.id.notification_click).getVisibility());
        row(desk.findViewById(R.id.recycler_view), "Kiran").performClick();
        assertEquals("23", next(desk, helpdesk_user_admin.class).getStringExtra("id"));
    }

    /**
     * The coach and helpdesk staff chats load one member's history by that member's id and mark it
     * read. Each keeps only that member's live messages.
     */
    @Test
    public void staffChatsLoadTheMembersHistoryMarkItReadAndShowTheMembersLiveMessages() throws Exception {
        loggedIn();
        server.answer("captains_chat_messages.php", "{\"result\":[" + msg("41", "21", "Ravi", "Knee+hurts", "Text", "2026-12-01 07:00:00") + "]}");
        // "Refund%3F" is URL-encoded and shows as "Refund?" once decoded.
        server.answer("support_chat_messages.php", "{\"result\":[" + msg("42", "23", "Kiran", "Refund%3F", "Text", "2026-12-01 07:00:00") + "]}");
        Program_user_caoach coach = open(Program_user_caoach.class, staff("2", "4").putExtra("id", "21"));
        helpdesk_user_admin desk = open(helpdesk_user_admin.class, staff("3", "3").putExtra("id", "23"));
        settle();
        assertEquals("21", server.requests("captains_chat_messages.php").get(0).param("sender_id"));
        assertEquals("23", server.requests("support_chat_messages.php").get(0).param("sender_id"));
        assertEquals(List.of("Knee hurts"), contents(coach.arrayList));
        assertEquals(List.of("Refund?"), contents(desk.arrayList));
        List<standin.ClubServer.Request> read = server.requests("update_chat_read_messages.php");
        // Each of the two screens sends one read update, both with the session token.
        assertEquals(2, read.size());
        for (standin.ClubServer.Request r : read) assertEquals("tok", r.param("token"));

        Socket peer = peer();
        waitUntil(() -> ready(coach.getSocket()) && ready(desk.getSocket()));
        // Message 51 comes from sender "25", so only message 52 from member "21" reaches the coach
        // chat.
        peer.emit("registered_msg", live("51", "Other+member", "15", "2").put("sender_id", "25").put("type_id", "4"));
        peer.emit("registered_msg", live("52", "Better+now", "15", "2").put("sender_id", "21").put("type_id", "4"));
        peer.emit("support_msg", live("53", "Any+news%3F", "15", "3").put("sender_id", "23"));
        waitUntil(() -> coach.arrayList.size() == 2 && desk.arrayList.size() == 2);
        assertEquals("Better now", coach.arrayList.get(1).getContent());
        assertEquals("Any news?", desk.arrayList.get(1).getContent());
        coach.findViewById(R.id.click_profile).performClick();
        assertEquals("21", next(coach, Info_member.class).getStringExtra("id"));
    }

    /**
     * The members list picks its script by whether the intent has a type_id, and counts the
     * members in its heading. View_all_captain uses the same program script with its own type.
     */
    @Test
    public void groupMembersAndAllCaptainsListTheSubMenusMembersAndOpenOne() {
        loggedIn();
        server.answer("programs_members_list.php", "{\"result\":[" + member("21", "Ravi") + "," + member("22", "Meena") + "]}");
        Group_info group = Robolectric.buildActivity(Group_info.class,
                new Intent().putExtra("menu_id", "2").putExtra("sub_menu_id", "15").putExtra("type_id", "2")).setup().get();
        settle();
        assertEquals("2", server.requests("programs_members_list.php").get(0).param("type_id"));
        // The heading counts the rows returned, "(2)" here and "(1)" for the club list.
        assertEquals("Members List (2)", text(group.getWindow().getDecorView(), R.id.toolBarHeadingName));
        row(group.findViewById(R.id.recycler_view), "Meena").performClick();
        assertEquals("22", next(group, Info_member.class).getStringExtra("id"));

        server.answer("club_members.php", "{\"result\":[" + member("23", "Kiran") + "]}");
        // Without a type_id, menu "1" uses club_members.php with the sub-menu id.
        Group_info club = Robolectric.buildActivity(Group_info.class,
                new Intent().putExtra("menu_id", "1").putExtra("sub_menu_id", "11")).setup().get();
        settle();
        assertEquals("11", server.requests("club_members.php").get(0).param("sub_menu_id"));
        assertEquals("Members List (1)", text(club.getWindow().getDecorView(), R.id.toolBarHeadingName));

        View_all_captain captains = Robolectric.buildActivity(View_all_captain.class, staff("2", "4")
                .putExtra("sub_menu_id", "15")).setup().get();
        settle();
        // Index 1 because the first programs_members_list request came from the group screen
        // above.
        assertEquals("4", server.requests("programs_members_list.php").get(1).param("type_id"));
        row(captains.findViewById(R.id.recycler_view), "Ravi").performClick();
        assertEquals("21", next(captains, Info_member.class).getStringExtra("id"));
    }

    @Test
    public void allCaptainsOnAnExpiredSessionLeadsToLogin() {
        loggedIn();
        // A row whose message is "failed" is read as an expired session, unlike member()'s
        // "Success".
        server.answer("programs_members_list.php", "{\"result\":[{\"message\":\"failed\"}]}");
        View_all_captain captains = Robolectric.buildActivity(View_all_captain.class, staff("2", "4")
                .putExtra("sub_menu_id", "15")).setup().get();
        settle();
        assertEquals("Your Session has expired.Please Sign in again", StartTest.alert().getContentText());
        StartTest.alert().findViewById(R.id.confirm_button).performClick();
        next(captains, Activity_Login.class);
        // Confirming the alert logs the session out as well as opening the login screen.
        assertFalse(new SessionManager(captains).isLoggedIn());
    }

    @Test
    public void theMainScreensStaffEntryPassesTheMenusTypeIdToTheStaffList() {
        loggedIn();
        server.answer("chat_support_menu.php", "{\"result\":[{\"id\":\"1\",\"sub_menu_id\":\"15\",\"name\":\"Coaches\","
                + "\"status\":1,\"active_user_status\":1,\"image\":\"\",\"count\":\"0\",\"menu_id\":\"2\",\"type_id\":\"4\",\"link\":\"\"}]}");
        Main_activity main = Robolectric.buildActivity(Main_activity.class,
                new Intent().putExtra("back", "chat_module")).setup().get();
        settle();
        // The type_id in the new list intent, "4", comes from the support menu row loaded earlier,
        // not from the URL.
        main.link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=7&token=tok", "coach");
        settle();
        Intent list = next(main, All_user_list.class);
        assertEquals("4", list.getStringExtra("type_id"));
    }

    // ---------------------------------------------------------------- helpers

    static String menu(String id, String name, String status, String typeName, String count, String sub, String type) {
        // Builds one chat_list.php row. status and count stay strings, sub becomes sub_menu_id and
        // type becomes type_id.
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"image\":\"\",\"status\":\"" + status + "\",\"type_name\":\""
                + typeName + "\",\"count\":\"" + count + "\",\"sub_menu_id\":\"" + sub + "\",\"type_id\":\"" + type + "\"}";
    }

    static String msg(String id, String sender, String name, String message, String type, String created) {
        // One history row with sender_type "User", no media, unread and no reply. message is
        // passed already URL-encoded, as "+" for a space.
        return "{\"id\":\"" + id + "\",\"sender_id\":\"" + sender + "\",\"sender_type\":\"User\",\"sender_name\":\"" + name
                + "\",\"sender_image\":\"\",\"message\":\"" + message + "\",\"type\":\"" + type + "\",\"media\":\"\","
                + "\"read_status\":\"0\",\"created\":\"" + created + "\",\"reply_to\":\"\"}";
    }

    /** A message as the chat server sends it to the room. */
    static JSONObject live(String id, String message, String sub, String menu) throws Exception {
        // Starts from msg() with sender "9" and a fixed time. Callers override fields with put,
        // which replaces the existing value, as in receiver_id or sender_type.
        return new JSONObject(msg(id, "9", "Ravi", message, "Text", "2026-12-01 08:00:00"))
                .put("sub_menu_id", sub).put("menu_id", menu).put("receiver_id", "");
    }

    static String chatRow(String sender, String name, String read) {
        // The row id is "1" followed by the sender id, so sender "21" gives id "121".
        // receiver_type is always "15".
        return "{\"id\":\"1" + sender + "\",\"sender_id\":\"" + sender + "\",\"sender_type\":\"User\",\"sender_name\":\"" + name
                + "\",\"sender_image\":\"\",\"receiver_id\":\"\",\"receiver_type\":\"15\",\"receiver_name\":\"\","
                + "\"last_message\":\"Hello\",\"type\":\"Text\",\"media\":\"\",\"read_status\":\"" + read
                + "\",\"created\":\"2026-12-01 07:00:00\"}";
    }

    static String member(String id, String name) {
        // message "Success" marks a valid member row, as opposed to the "failed" row used for an
        // expired session.
        return "{\"message\":\"Success\",\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"image\":\"\",\"prgram_name\":\"\","
                + "\"group_name\":\"\",\"location\":\"\",\"best_timings_event\":\"\",\"best_timings\":\"\",\"blood_group\":\"\"}";
    }

    static Intent staff(String menu, String type) {
        // Every staff intent uses sub-menu "15"; only the menu and type_id vary.
        return new Intent().putExtra("menu_id", menu).putExtra("submenu", "15").putExtra("name", "Members")
                .putExtra("image", "").putExtra("type_id", type);
    }

    static int background(View row) {
        // The row's read_layout background must be a ColorDrawable, or the cast fails the test.
        return ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.read_layout).getBackground()).getColor();
    }

    static Intent club(String unread) {
        // unread decides whether the club screen posts a read update: "1" does and "0" does not.
        return new Intent().putExtra("menu_id", "1").putExtra("submenu", "11").putExtra("name", "Club")
                .putExtra("image", "").putExtra("unread", unread);
    }

    static Intent program(String backNote, String type) {
        return new Intent().putExtra("menu_id", "2").putExtra("submenu", "15").putExtra("name", "Tempo Group")
                .putExtra("image", "").putExtra("unread", "0").putExtra("type_id", type).putExtra("back_note", backNote);
    }

    static Intent helpdesk(String sidemenu, int count) {
        // sidemenu and count are the two extras that choose the screen Back goes to.
        return new Intent().putExtra("menu_id", "3").putExtra("submenu", "31").putExtra("name", "Helpdesk")
                .putExtra("image", "").putExtra("unread", "0").putExtra("sidemenu", sidemenu).putExtra("count", count);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume before its socket is read.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        try {
            // getMethod finds only public methods, so every screen passed here must expose a
            // public getSocket. Otherwise the test fails with an AssertionError.
            sockets.add((Socket) screen.getMethod("getSocket").invoke(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    /** The test's own client of the chat relay, recording the events named. */
    Socket peer(String... events) throws Exception {
        // One OkHttpClient serves both HTTP polling and the websocket.
        OkHttpClient ok = new OkHttpClient();
        IO.Options options = new IO.Options();
        options.callFactory = ok;
        options.webSocketFactory = ok;
        // forceNew gives the peer its own Manager, so it never shares a connection with the app's
        // sockets to the same URL.
        options.forceNew = true;
        Socket peer = IO.socket(new URI("https://club.example:3000/"), options);
        // Each listener records the event name with its first argument, the JSON payload.
        for (String event : events) peer.on(event, args -> heard.add(new Object[]{event, args[0]}));
        // The peer is registered before connecting, so it is closed even if the wait below times
        // out.
        sockets.add(peer);
        peer.connect();
        waitUntil(() -> ready(peer));
        return peer;
    }

    /** Connected and moved from polling to the websocket, so that no event is lost while the transport changes. */
    static boolean ready(Socket socket) {
        // A socket that is not yet connected is never ready, so the reflective check runs only on
        // a live connection.
        if (!socket.connected()) return false;
        try {
            // Reads the private engine of the socket's Manager and then that engine's current
            // transport; a missing field fails the test.
            java.lang.reflect.Field engine = io.socket.client.Manager.class.getDeclaredField("engine");
            java.lang.reflect.Field transport = io.socket.engineio.client.Socket.class.getDeclaredField("transport");
            engine.setAccessible(true);
            transport.setAccessible(true);
            Object current = transport.get(engine.get(socket.io()));
            // Only the websocket transport counts as ready; while the transport is still polling,
            // emitted events could be lost during the upgrade.
            return "websocket".equals(((io.socket.engineio.client.Transport) current).name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first event of that name the peer heard whose payload has key = value. */
    JSONObject heard(String event, String key, String value) {
        // A one-element array lets the lambda hand its match back to this method.
        JSONObject[] found = new JSONObject[1];
        waitUntil(() -> {
            for (Object[] e : heard) {
                // Each pass scans the whole record and keeps the last matching entry seen, so
                // waitUntil ends once any match exists.
                if (e[0].equals(event) && value.equals(((JSONObject) e[1]).optString(key))) found[0] = (JSONObject) e[1];
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void waitUntil(BooleanSupplier condition) {
        // The deadline is 8000 ms, about 400 passes at the 20 ms sleep below plus the time each
        // pass takes.
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Idling the main looper runs UI work posted by socket threads before the condition is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the socket threads time to deliver events between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<String> contents(List<ChatMessage> messages) {
        // Returns the displayed text of each message in list order, so a test can compare the
        // whole conversation in one assertion.
        List<String> out = new ArrayList<>();
        for (ChatMessage m : messages) out.add(m.getContent());
        return out;
    }

    static Intent next(Activity from, Class<?> screen) {
        // Pops the next started activity. If none was started, getComponent throws and fails the
        // test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void layout(Activity activity) {
        // EXACTLY specs force the decor view to a 1080x1920 size, whatever the default window
        // bounds are.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The list on the chat tab's page of that menu. */
    static RecyclerView list(Chat_main_page page, String menu) {
        // Each page is a child fragment whose "contactSphereId" argument holds its menu id.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (menu.equals(f.getArguments().getString("contactSphereId"))) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no page for menu " + menu);
    }

    static View rowAt(Activity chat, int position) {
        // Laying out first creates the view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView rv = chat.findViewById(R.id.recyclerView);
        lay(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void longPress(Activity chat, int position) {
        // The long press goes to the message view, not the row itself, because the message view is
        // what starts the action mode.
        rowAt(chat, position).findViewById(R.id.chatMessageView).performLongClick();
    }

    /** A camera photo handed back to the chat screen. */
    static void photo(Activity chat) throws Exception {
        // Writes the JPEG under the files dir, then hands the screen a camera result with request
        // code 7433 and no data intent.
        File dir = new File(chat.getFilesDir(), "your/path");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "image.jpg"))) {
            out.write(Base64.decode(jpeg(), Base64.DEFAULT));
        }
        ((Onca_tab_chat) chat).onActivityResult(7433, Activity.RESULT_OK, null);
    }

    static String jpeg() {
        // Compresses a blank 40x30 bitmap at quality 70. NO_WRAP keeps the Base64 on one line, so
        // it fits inside a JSON string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static void lay(RecyclerView rv) {
        // AT_MOST 4000 lets the short lists in these tests lay out every row, so row() and rowAt()
        // can reach any position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
    }

    static View row(RecyclerView rv, String text) {
        // Only laid-out children are searched, so the row's text must fall within the 4000-pixel
        // height.
        lay(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    static String text(View in, int id) {
        // Reads a TextView's text by id from under the given view, as a plain string for
        // assertEquals.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The first view under v that is of that class, or a TextView showing that text. */
    @SuppressWarnings("unchecked")
    static <T> T find(View v, Object what) {
        // A Class matches by instance. Anything else matches a TextView whose text equals its
        // toString(), with contentEquals comparing the CharSequence directly.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.toString().contentEquals(((TextView) v).getText())) return (T) v;
        // Depth-first and parent before children, so the first match in layout order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }
}
