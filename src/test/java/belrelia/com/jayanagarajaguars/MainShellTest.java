package belrelia.com.jayanagarajaguars;

import static belrelia.com.jayanagarajaguars.StartTest.alert;
import static belrelia.com.jayanagarajaguars.StartTest.answer;
import static belrelia.com.jayanagarajaguars.StartTest.give;
import static belrelia.com.jayanagarajaguars.StartTest.next;
import static belrelia.com.jayanagarajaguars.StartTest.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import Bellevik.Chat_main_page;
import Fragment_classes.Home_Fragment;
import Fragment_classes.Profile_Fragment;
import Fragment_classes.Program_list_Fragment;
import Fragment_classes.Settings_fragment;
import belrelia.com.jayanagarajaguars.package_retail.RetailHomePage_Fragment;
import obvimex.MyFirebaseMessagingService;
import standin.ClubServer;

/** The main screen and what it holds: drawer, home feed, details, notifications, settings, profile, push messages. */
public class MainShellTest extends StandInTest {
    /**
     * Six menu entries that mix status and active_user_status (1/1, 0/1, 1/0) as well as ids. The
     * drawer test checks only the resulting row list, that the Helpdesk row passes menu_id m2 from
     * entry 2, and that Pain Clinic opens the shared link.
     */
    static final String MENU = "{'result':[" + menu("1", 1, 1, "Coach") + "," + menu("2", 0, 1, "Helpdesk") + ","
            + menu("3", 0, 1, "Captains") + "," + menu("4", 1, 0, "Leads") + "," + menu("5", 1, 1, "Retail") + ","
            + menu("50", 1, 1, "Pain Clinic") + "]}";

    /**
     * Builds one entry, prefixing the id to get the other ids: id "2" gives sub_menu_id "s2" and
     * menu_id "m2". Every entry carries the same link, and count is always "2".
     */
    static String menu(String id, int status, int active, String name) {
        return "{'id':'" + id + "','sub_menu_id':'s" + id + "','name':'" + name + "','status':" + status
                + ",'active_user_status':" + active + ",'image':'','count':'2','menu_id':'m" + id
                + "','type_id':'t','link':'https://pain.example/clinic'}";
    }

    /** A home item with every field any type reads. */
    static String item(String type, String id, String name, String update) {
        // Only type, id, name and the update status vary. Every other field is fixed, so a News
        // and an Events item can both be parsed from the same template.
        return "{'id':'" + id + "','name':'" + name + "','image':'','amount':'500','date':'2024-05-01','type':'"
                + type + "','read_status':'1','android_app_update_status':'" + update + "','joined_users':'4',"
                + "'joined_users_male':'2','joined_users_female':'2','description':'d','details':'d',"
                + "'from_date':'2024-05-01','to_date':'2024-06-01','month':'1','tax':'18','registered_status':'0',"
                + "'annual_membership_status':'0','fm_status':'0','discount':'0','pugmarks':'12','created_by':'c',"
                + "'feedback_status':'0','feedback_sent_status':'0','venue':'v','venue_link':'','register_link':''}";
    }

    /**
     * One "Latest News" section of type News, holding a News item with id 11 and an Events item
     * with id 12. Both share the given update status. The settings screen shows version code 100,
     * and the refresh that sends "101" is the one that raises the update alert. The
     * service_provider_id of 3 is what the feed test expects to find in the session afterwards.
     */
    static String home(String update) {
        return "{'service_provider_id':'3','result':[{'message':'Success','title':'Latest News','title_id':'2',"
                + "'type1':'News','default_image':'','list':[" + item("News", "11", "Club run", update) + ","
                + item("Events", "12", "Hill race", update) + "]}]}";
    }

    static Main_activity main(Intent intent) {
        // setup() runs create, start and resume, so the first fragment transaction is already
        // shown when this returns. A null intent is allowed and gives the default launch.
        return Robolectric.buildActivity(Main_activity.class, intent).setup().get();
    }

    static Fragment shown(FragmentActivity a) {
        // Returns the fragment currently in frameContainer, or null if none was added.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /**
     * Walks the tree depth first and adds the text of every TextView, including subclasses such as
     * buttons. It returns the same list, so calls can be chained or checked with contains().
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static View row(View list, String text) {
        // Forces a measure and layout, 1080 px wide exactly and at most 4000 px tall, so a
        // RecyclerView binds its rows before they are searched. Rows that would fall past 4000 px
        // are never created, and a lookup for them fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // Searches only direct children and returns the first whose subtree has a text exactly
        // equal to the one given.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (texts(child, new ArrayList<>()).contains(text)) return child;
        }
        // Fails the test with the missing text named, rather than returning null for the caller to
        // click.
        throw new AssertionError("no row shows " + text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpensTheScreenItsExtrasAndTabsName() {
        // The intent extras choose the first fragment. back=profile_edited gives the profile and
        // passes count through as an argument. chat_module passes menu_id on, and shop opens
        // retail. A count of 2 gives chat and 4 gives the FAQ screen, while an unmatched 9 falls
        // back to home. isFromRegister opens the program list.
        loggedIn();
        assertTrue(shown(main(null)) instanceof Home_Fragment);
        Main_activity edited = main(new Intent().putExtra("back", "profile_edited").putExtra("count", 3));
        assertTrue(shown(edited) instanceof Profile_Fragment);
        assertEquals(3, shown(edited).getArguments().getInt("count"));
        assertEquals("m2", shown(main(new Intent().putExtra("back", "chat_module").putExtra("menu_id", "m2"))).getArguments().getString("menu_id"));
        assertTrue(shown(main(new Intent().putExtra("back", "shop"))) instanceof RetailHomePage_Fragment);
        assertTrue(shown(main(new Intent().putExtra("count", 2))) instanceof Chat_main_page);
        assertTrue(shown(main(new Intent().putExtra("count", 4))) instanceof Faq_cat_Activity);
        assertTrue(shown(main(new Intent().putExtra("count", 9))) instanceof Home_Fragment);
        assertTrue(shown(main(new Intent().putExtra("isFromRegister", true))) instanceof Program_list_Fragment);

        // Each tab is clicked on the same activity, so this also checks that switching replaces
        // the previous tab's fragment.
        Main_activity tabs = main(null);
        assertTrue(tab(tabs, R.id.click_faq) instanceof RetailHomePage_Fragment);
        assertTrue(tab(tabs, R.id.click_program) instanceof Faq_cat_Activity);
        assertTrue(tab(tabs, R.id.click_chat) instanceof Chat_main_page);
        assertTrue(tab(tabs, R.id.click_main_tab) instanceof Home_Fragment);
    }

    static Fragment tab(Main_activity main, int id) {
        // A click only queues the fragment transaction. Without executePendingTransactions,
        // shown() would still return the old fragment.
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return shown(main);
    }

    /** Lets the drawer's slide run its frames (Robolectric draws none, so nothing calls computeScroll). */
    static boolean drawerOpen() {
        // Runs 40 frames of 16 ms, about 640 ms of looper time. Each frame calls computeScroll so
        // the drawer's settle animation advances to its end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Main_activity.drawerMenuLayout.computeScroll();
        }
        return Main_activity.drawerMenuLayout.isDrawerOpen(Gravity.END);
    }

    @Test
    public void drawerListsTheServersEntriesAndOpensThem() {
        loggedIn();
        // The menu, point totals and profile are all loaded when the drawer opens, so all three
        // answers must be given before the click.
        give("chat_support_menu.php", MENU);
        give("pugmarks.php", "{'result':[{'message':'Success','pugmarks':'12','adp_points':'3.5'}]}");
        give("profile.php", PROFILE);
        Main_activity main = main(null);
        main.findViewById(R.id.click_profile).performClick();
        settle();
        assertTrue(drawerOpen());
        // The point views are static fields of the activity and join a label and a value with a
        // newline.
        assertEquals("#PugMarks\n12", Main_activity.pug_mark.getText().toString());
        assertEquals("#JFP\n3.5", Main_activity.adpTxtView.getText().toString());
        ClubServer.Request menu = server.requests("chat_support_menu.php").get(0);
        // user_id 7 and token "tok" come from the session set up by loggedIn().
        assertEquals("7", menu.param("user_id"));
        assertEquals("tok", menu.param("token"));
        RecyclerView drawer = main.findViewById(R.id.nav_items);
        // The first lookup lays the rows out so their icon loads can start. settle() lets those
        // loads finish before the icon is checked on a fresh lookup.
        row(drawer, "Profile");
        settle();
        // each entry's icon, which Glide reads through a file descriptor (surefire's --add-opens java.io)
        assertTrue(((ImageView) row(drawer, "Profile").findViewById(com.razorpay.R.id.icon)).getDrawable() != null);
        // The exact order fixes where the entries from the server land among the app's fixed rows.
        // A missing, extra or reordered row fails this.
        assertEquals("[Profile, Programs, Leaderboard, Badges, Gallery, Coach, Helpdesk, Retail Helpdesk, LLs Chat, Pain Clinic, "
                + "My Activity, Orders List, Feedback, Settings]", texts(drawer, new ArrayList<>()).toString());

        row(drawer, "Helpdesk").performClick();
        settle();
        // getNextStartedActivity consumes the started intent, so each later click is checked
        // against the intent it starts itself.
        Intent helpdesk = shadowOf(main).getNextStartedActivity();
        assertEquals(Support_tab_chat.class.getName(), helpdesk.getComponent().getClassName());
        assertEquals("m2", helpdesk.getStringExtra("menu_id"));
        row(drawer, "Retail Helpdesk").performClick();
        settle();
        assertEquals(All_user_list.class.getName(), next(main));
        row(drawer, "Pain Clinic").performClick();
        // The Pain Clinic row opens its link as intent data rather than naming an activity.
        assertEquals("https://pain.example/clinic", shadowOf(main).getNextStartedActivity().getDataString());
        row(drawer, "Profile").performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof Profile_Fragment);
        // the user goes on to the home tab before the profile's answer arrives
        assertTrue(tab(main, R.id.click_main_tab) instanceof Home_Fragment);
        settle();
        assertFalse(drawerOpen());
    }

    @Test
    public void logoutAfterConfirmErasesTheSessionAndOpensLogin() {
        loggedIn();
        Main_activity main = main(null);
        // Creates the chat database file first, so that its removal on logout can be seen.
        new Helper.DatabaseHelperChat(main).getWritableDatabase().close();
        assertTrue(main.getDatabasePath("onca_chat_user").exists());
        main.findViewById(R.id.log_out_click).performClick();
        assertEquals("Do you want to logout?", alert().getContentText());
        // Nothing is erased before the confirm. The single click removes the database file, clears
        // the session, starts login and finishes the activity.
        alert().findViewById(R.id.confirm_button).performClick();
        assertFalse(main.getDatabasePath("onca_chat_user").exists());
        assertFalse(session().isLoggedIn());
        assertNull(session().getUserDetails().get("UserId"));
        assertEquals(Activity_Login.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeFeedShowsSectionsAndOpensItems() throws Exception {
        loggedIn();
        // A badge of 2 is stored before launch so the count view starts at "2". Opening an item
        // then lowers it to "1" in both the session and the view.
        session().add_user_badge_count("2");
        give("homepage1.php", home("100"));
        // An offer whose screen_name matches the home screen raises a popup on load. It is
        // dismissed so later dialog lookups don't find it.
        give("offers_list.php", "{'result':[{'message':'Success','list':[{'title':'Half price shoes',"
                + "'image':'','time_to_hide':30,'screen_name':'App Home Screen'}]}]}");
        Main_activity main = main(null);
        settle();
        assertEquals("Half price shoes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.offer_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("3", session().getServiceProvider());
        assertEquals("7", server.requests("homepage1.php").get(0).param("user_id"));
        // The feed request carries the app's version name, the same 1.9.8 the settings screen
        // shows.
        assertEquals("1.9.8", server.requests("homepage1.php").get(0).param("app_version"));
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        View section = row(feed, "Latest News");
        // Items sit in a nested list inside each section row, so the section is found first and
        // then searched in turn.
        View news = row(section.findViewById(R.id.recycler_view_list), "Club run");
        assertEquals("2", text(main, R.id.count_noti));

        news.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(News_Details.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("id"));
        assertEquals("1", session().get_badge_user_count());
        assertEquals("1", text(main, R.id.count_noti));
        row(section.findViewById(R.id.recycler_view_list), "Hill race").performClick();
        assertEquals(Event_Details.class.getName(), next(main));

        // The More button passes the section's type as cat and its title as catname. The list
        // screen is then built from that same intent.
        section.findViewById(R.id.btnMore).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals("News", all.getStringExtra("cat"));
        assertEquals("Latest News", all.getStringExtra("catname"));
        give("news.php", "{'result':[{'message':'Success','id':'11','title':'Club run','details':'d',"
                + "'image':'','date':'2024-05-01','read_status':'0'}]}");
        View_all_Fragment list = Robolectric.buildActivity(View_all_Fragment.class, all).setup().get();
        settle();
        assertEquals("Latest News", text(list, R.id.toolBarHeadingName));
        GridView grid = list.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(News_Details.class.getName(), next(list));

        give("homepage1.php", home("101"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, and no swipe
        // gesture is simulated. Reflection calls onRefresh directly, and this breaks if the
        // library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        // The refresh makes a second feed request, answered with "101", which brings up the update
        // alert.
        assertEquals(2, server.requests("homepage1.php").size());
        assertEquals("A new version is available! To continue, please update the app from play store", alert().getContentText());
        alert().dismiss();

        // Only an ACTION_UP back key is sent to the fragment's view, and it is enough to raise the
        // exit confirmation.
        shown(main).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Are you sure want to exit?", alert().getContentText());
    }

    @Test
    public void anExpiredSessionAnswerLogsOut() {
        loggedIn();
        // An "Invalid token" message inside result is handled as an expired session rather than an
        // empty feed.
        give("homepage1.php", "{'service_provider_id':'3','result':[{'message':'Invalid token'}]}");
        Main_activity main = main(null);
        settle();
        assertEquals("Your Session has expired. Please Sign in again.", alert().getContentText());
        // The session stays logged in until the alert is confirmed.
        assertTrue(session().isLoggedIn());
        alert().findViewById(R.id.confirm_button).performClick();
        assertFalse(session().isLoggedIn());
        assertEquals(Activity_Login.class.getName(), next(main));
    }

    @Test
    public void detailScreensLoadTheirItemAndMarkItRead() {
        loggedIn();
        give("news_details.php", "{'result':[{'message':'success','name':'Club run','image':'',"
                + "'date':'2024-05-01','details':'<b>Sunday</b> run'}]}");
        Activity news = Robolectric.buildActivity(News_Details.class, new Intent().putExtra("id", "11")).setup().get();
        settle();
        assertEquals("Club run", text(news, R.id.title_text));
        // The details arrive as HTML and are shown with the tags removed, so "<b>Sunday</b> run"
        // reads "Sunday run".
        assertEquals("Sunday run", text(news, R.id.details_text));
        assertEquals("2024-05-01", text(news, R.id.date_text));
        assertEquals("11", server.requests("news_details.php").get(0).param("news_id"));
        // Loading a detail screen also marks the item read, sending its id and its type.
        ClubServer.Request read = server.requests("update_read_status.php").get(0);
        assertEquals("11", read.param("id"));
        assertEquals("News", read.param("type"));

        give("event_details.php", "{'result':[{'message':'success','name':'Hill race','image':'','date':'2024-06-01',"
                + "'details':'d','venue':'Lalbagh','venue_link':'https://maps.example/l','register_link':'https://reg.example/h'}]}");
        Activity event = Robolectric.buildActivity(Event_Details.class, new Intent().putExtra("id", "12")).setup().get();
        settle();
        assertEquals("Lalbagh", text(event, R.id.venue_text));
        assertEquals("https://reg.example/h", text(event, R.id.register_link));
        // Index 1, because the server's request log runs through the whole test, and the news
        // screen's mark-read is entry 0.
        assertEquals("Events", server.requests("update_read_status.php").get(1).param("type"));

        // The broadcast load fails with an expired token. Even so, the feedback button still opens
        // the workout screen with id 13 before the alert is confirmed.
        give("broadcast_details.php", answer("Invalid token"));
        Activity broadcast = Robolectric.buildActivity(Broadcast_details.class, new Intent().putExtra("id", "13")).setup().get();
        settle();
        broadcast.findViewById(R.id.feedback_button).performClick();
        Intent feedback = shadowOf(broadcast).getNextStartedActivity();
        assertEquals(Work_out_activity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("13", feedback.getStringExtra("id"));
        assertEquals("Your Session has expired. Please Sign in again.", alert().getContentText());
        alert().findViewById(R.id.confirm_button).performClick();
        assertFalse(session().isLoggedIn());
        assertEquals(Activity_Login.class.getName(), next(broadcast));
    }

    @Test
    public void notificationsListResetsTheBadgeAndOpensTheItem() {
        loggedIn();
        session().add_user_badge_count("4");
        Main_activity main = main(null);
        // The intent started from the main screen is kept and reused to build the list, so it has
        // exactly the extras the bell sends.
        main.findViewById(R.id.notification_click).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        give("notification_list.php", "{'result':[{'message':'Success','id':'11','name':'Club run',"
                + "'image':'https://www.runclub.example/img/n11.png','date':'2024-05-01','type':'News',"
                + "'scheduled_dt':'2020-03-05 15:04:00'},{'message':'Success','id':'12','name':'Noon run','image':'','date':'2024-05-01',"
                + "'type':'News','scheduled_dt':'2020-03-05 12:04:00'}]}");
        Notification_list list = Robolectric.buildActivity(Notification_list.class, open).setup().get();
        settle();
        // Opening the list resets the badge to "0", hides the count on the still-living main
        // screen, and reports the reset once.
        assertEquals("0", session().get_badge_user_count());
        assertEquals(View.GONE, main.findViewById(R.id.count_noti).getVisibility());
        assertEquals(1, server.requests("update_notification_count.php").size());
        View row = row(list.findViewById(R.id.recycler_view), "Club run");
        // scheduled_dt is shown as day-month-year with a 12-hour clock: 15:04 becomes "3:04 PM",
        // and noon, 12:04, stays "12:04 PM" rather than turning into 0.
        assertTrue(texts(row, new ArrayList<>()).contains("05-Mar-2020 3:04 PM"));
        assertTrue(texts(row(list.findViewById(R.id.recycler_view), "Noon run"), new ArrayList<>()).contains("05-Mar-2020 12:04 PM"));
        assertEquals(1, server.requests("n11.png").size());
        row.performClick();
        Intent news = shadowOf(list).getNextStartedActivity();
        assertEquals(News_Details.class.getName(), news.getComponent().getClassName());
        assertEquals("11", news.getStringExtra("id"));

        give("notification_list.php", "{'result':[]}");
        // A second list built from the same intent, with an empty result, shows the empty view
        // instead of rows.
        Notification_list empty = Robolectric.buildActivity(Notification_list.class, open).setup().get();
        settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void settingsStoreTheSwitchesAndClearTheChatCount() {
        loggedIn();
        give("chat_support_menu.php", MENU);
        // The unread chat count is fetched once on load, so the first clear brings the total
        // number of count requests to 2.
        give("chat_notification_count.php", "{'result':[{'message':'Success','count':3}]}");
        give("update_chat_notification_count.php", answer("Success"));
        Main_activity main = main(null);
        settle();
        row(main.findViewById(R.id.nav_items), "Settings").performClick();
        settle();
        assertTrue(shown(main) instanceof Settings_fragment);
        assertEquals("Version: 1.9.8(100)", text(main, R.id.version_tv));
        main.findViewById(R.id.switch_btn).performClick();
        main.findViewById(R.id.switch_btn2).performClick();
        assertEquals("0", session().getUserDetails().get("noti1"));
        assertEquals("1", session().getUserDetails().get("noti2"));
        assertEquals("0", session().getUserDetails().get("noti3"));
        main.findViewById(R.id.switch_btn).performClick();
        assertEquals("1", session().getUserDetails().get("noti1"));

        // Clearing asks for a confirm, sends the user's id, then fetches the count again.
        main.findViewById(R.id.read_btn).performClick();
        assertEquals("Are you sure want to clear chat count?", alert().getContentText());
        alert().findViewById(R.id.confirm_button).performClick();
        settle();
        assertEquals("7", server.requests("update_chat_notification_count.php").get(0).param("user_id"));
        assertEquals(2, server.requests("chat_notification_count.php").size());

        // the user cancels the loader and goes to the home tab before the clear is answered
        main.findViewById(R.id.read_btn).performClick();
        alert().findViewById(R.id.confirm_button).performClick();
        // The loader is cancelled and the tab changed before the answer comes. The clear request
        // is still sent, making 2, but the count is not fetched again and stays at 2.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(tab(main, R.id.click_main_tab) instanceof Home_Fragment);
        settle();
        assertEquals(2, server.requests("update_chat_notification_count.php").size());
        assertEquals(2, server.requests("chat_notification_count.php").size());
    }

    /**
     * One full profile answer feeds both the profile screen and the edit form. The form's save is
     * expected to carry its location L2, gender and distance_options_id 2 forward unchanged.
     */
    static final String PROFILE = "{'result':[{'message':'Success','name':'Asha Rao','mobile_no':'9876543210',"
            + "'email':'asha@example.com','whatsapp_no':'9876543211','emergency_name':'Ravi','emergency_no':'9876543212',"
            + "'gender':'Female','tshirt_size':'M','birthday':'1990-01-02','blood_group':'B+','address':'Jayanagar',"
            + "'location_name':'JP','location':'L2','city_name':'Bengaluru','state_name':'KA','country_name':'India',"
            + "'max_distance':'','healthy_problem':'','user_image':'','distance_options_id':'2','distance_options':'10K',"
            + "'best_timings':'00:50:00','best_timings_event':'TCS 10K'}]}";

    @Test
    public void profileShowsTheUserAndEditProfileSavesIt() {
        loggedIn();
        give("profile.php", PROFILE);
        // back=profile_edited opens straight on the profile fragment, which requests profile.php
        // with the session's user id.
        Main_activity main = main(new Intent().putExtra("back", "profile_edited"));
        settle();
        assertEquals("7", server.requests("profile.php").get(0).param("user_id"));
        assertEquals("Asha Rao", text(main, R.id.profile_name));
        assertEquals("asha@example.com", text(main, R.id.profile_email));
        assertEquals("9876543210", text(main, R.id.profile_mobile));
        main.findViewById(R.id.edit_profile_button).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_EditProfile.class.getName(), edit.getComponent().getClassName());

        give("all_locations.php", "{'result':[{'location':'JP Nagar','location_code':'L2','country_id':'1',"
                + "'country_name':'India','state_id':'2','state_name':'KA','city_id':'3','city_name':'Bengaluru'}]}");
        // The edit form loads its location and distance choices on start. Both answers must be
        // given before it is built, or the location and distance fields cannot be filled.
        give("distance_options.php", "{'result':[{'id':'1','distance_option':'5K'},{'id':'2','distance_option':'10K'}]}");
        Activity_EditProfile form = Robolectric.buildActivity(Activity_EditProfile.class, edit).setup().get();
        settle();
        assertEquals("Ravi", form.emergency_name_reg.getText().toString());
        assertEquals("Bengaluru", form.edt_city.getText().toString());
        // An emergency number equal to the mobile number is rejected first. A five-digit one is
        // then rejected as invalid, and neither sends a save.
        form.emergency_No_reg.setText("9876543210");
        form.submit_button.performClick();
        assertEquals("Emergency No. is not same for mobile number", form.emergency_No_reg.getError().toString());
        form.emergency_No_reg.setText("98765");
        form.submit_button.performClick();
        assertEquals("Enter Valid Emergency No.", form.emergency_No_reg.getError().toString());
        assertTrue(server.requests("update_full_profile.php").isEmpty());

        form.emergency_No_reg.setText("9876543212");
        form.edtusername_reg.setText("Asha R");
        give("update_full_profile.php", answer("Success"));
        // Only the name is changed. The saved form shows the other fields came from the loaded
        // profile.
        form.submit_button.performClick();
        settle();
        ClubServer.Request saved = server.requests("update_full_profile.php").get(0);
        assertEquals("Asha R", saved.form.get("fullname"));
        assertEquals("Female", saved.form.get("gender"));
        assertEquals("L2", saved.form.get("location"));
        assertEquals("2", saved.form.get("distance_options_id"));
        alert().findViewById(R.id.confirm_button).performClick();
        // Confirming the success alert returns to the main screen with back=profile_edited, and
        // that intent then opens the profile again with the new name.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(Main_activity.class.getName(), back.getComponent().getClassName());
        assertEquals("profile_edited", back.getStringExtra("back"));

        give("profile.php", PROFILE.replace("Asha Rao", "Asha R"));
        Main_activity after = main(back);
        settle();
        assertEquals("Asha R", text(after, R.id.profile_name));
    }

    @Test
    public void profileOnAnExpiredSessionLeadsToLogin() {
        loggedIn();
        // A "failed" message from the profile endpoint is handled as an expired session, the same
        // as "Invalid token".
        give("profile.php", answer("failed"));
        Main_activity main = main(new Intent().putExtra("back", "profile_edited"));
        settle();
        assertEquals("Your Session has expired. Please Sign in again.", alert().getContentText());
        alert().findViewById(R.id.confirm_button).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().isLoggedIn());
    }

    static Notification push(String... kv) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("club@gcm.googleapis.com");
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) message.addData(kv[i], kv[i + 1]);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first ensures that the notification read back below came from this message
        // alone.
        manager.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Returns null when the message posted nothing, such as when logged out or when its
        // settings flag is off.
        if (shown.isEmpty()) return null;
        Notification n = shown.get(0);
        // Every posted notification must name a channel that exists, since a missing channel stops
        // it showing on newer Android.
        assertTrue(manager.getNotificationChannel(n.getChannelId()) != null);
        return n;
    }

    static Intent target(Notification n) {
        // The Intent saved in the notification's PendingIntent, which is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The screen the notification of that message opens. */
    static String opens(String... kv) {
        // The short class name is relative to the package, e.g. ".News_Details". Removing dots
        // leaves "News_Details", but a class in a subpackage would lose its inner dot too.
        return target(push(kv)).getComponent().getShortClassName().replace(".", "");
    }

    @Test
    public void pushMessagesShowTheirNotificationByTheSettings() {
        // With no one logged in, a message posts nothing.
        assertNull(push("type", "News", "id", "11", "message", "m"));
        loggedIn();
        Notification news = push("type", "News", "id", "11", "title", "Club run", "message", "Sunday");
        assertEquals(News_Details.class.getName(), target(news).getComponent().getClassName());
        assertEquals("11", target(news).getStringExtra("id"));
        assertEquals("Club run", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Broadcast_details", opens("type", "Broadcast", "id", "13", "message", "m"));
        assertEquals("Program_detiles", opens("type", "Programs", "id", "14", "message", "m"));
        assertEquals("Event_Details", opens("type", "Events", "id", "12", "message", "m"));
        // Chat messages are routed by menu_id: 1, 2 and 3 each open a different chat screen. The
        // status sent with menu 3 is stored in the session as type_status.
        assertEquals("Onca_tab_chat", opens("type", "chat", "menu_id", "1", "message", "m"));
        assertEquals("Program_tab_chat", opens("type", "chat", "menu_id", "2", "message", "m"));
        assertEquals("All_user_list", opens("type", "chat", "menu_id", "3", "status", "1", "message", "m"));
        assertEquals("1", session().getUserDetails().get("type_status"));
        // A message type without its own screen opens the main activity on the default channel.
        Notification birthday = push("type", "Birthday", "title", "Happy birthday", "message", "m");
        assertEquals(Main_activity.class.getName(), target(birthday).getComponent().getClassName());
        assertEquals(MyFirebaseMessagingService.CHANNEL_ID, birthday.getChannelId());

        // With all three flags at "0", broadcast, news and chat messages post nothing. The chat
        // message's status is still saved, which now turns type_status to "0".
        session().update_noti1("0");
        session().update_noti2("0");
        session().update_noti3("0");
        assertNull(push("type", "Broadcast", "id", "13", "message", "m"));
        assertNull(push("type", "News", "id", "11", "message", "m"));
        assertNull(push("type", "chat", "menu_id", "1", "message", "m", "status", "0"));
        assertEquals("0", session().getUserDetails().get("type_status"));

        // This exact message text logs the user out and starts login from the application context,
        // since no activity exists here.
        push("message", "User blocked by admin.");
        assertFalse(session().isLoggedIn());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
    }
}
