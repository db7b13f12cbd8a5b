/*
 * Runs the app's main screen. A bottom bar of tab views swaps fragments into frameContainer, and a
 * right-edge drawer lists entries rebuilt from a server menu response. onCreate reads the session
 * and the launching intent's extras to pick the first fragment and tab icons, then wires the tab,
 * logout and drawer-item listeners. link_url loads the menu rows into chat_support_models,
 * sidemenuitmes turns them into the parallel names/icons lists shown by ScrollAdapter, and the
 * side argument decides what follows the refresh, such as launching a chat screen or toggling the
 * drawer. pugmark_detailes fills the point counters in the drawer header, and both requests share
 * one lazily built Volley queue.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.ScrollAdapter;

import Bellevik.Chat_main_page;

import Fragment_classes.Feed_back_main;
import Fragment_classes.Gallery_main_Fragment;
import Fragment_classes.Home_Fragment;
import Fragment_classes.Leader_board_fragment;
import Fragment_classes.MapFragment;
import Fragment_classes.Profile_Fragment;
import Fragment_classes.Program_list_Fragment;
import Fragment_classes.Settings_fragment;

import Helper.DatabaseHelperChat;
import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.package_retail.MyOrderActivity;
import belrelia.com.jayanagarajaguars.package_retail.RetailHomePage_Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Main_activity extends AppCompatActivity {

    /**
     * Set from the launching intent's extras in onCreate. back chooses the starting screen, and
     * menu_id is forwarded to Chat_main_page only when back is "chat_module".
     */
    String back="", menu_id="";
    /**
     * Public static, like pug_mark, adpTxtView, bottomLayout and main_image, so code outside this
     * activity can reach these views. Each onCreate reassigns them to the views of the newest
     * instance.
     */
    public static DrawerLayout drawerMenuLayout ;
    LinearLayout click_main_tab, click_chat, click_faq;
    LinearLayout click_program,click_profile,log_out_click;
    ImageView chat_image,profile_image,faq_image,program_image,adpimageView,pugMarkImageView;
    public static CustomFontTextView pug_mark , adpTxtView;
    /**
     * Number of the selected bottom tab: 1 home, 2 Chat_main_page, 3 RetailHomePage_Fragment, 4
     * Faq_cat_Activity. It starts at 1, is replaced by the "count" extra when extras exist, and is
     * passed on as "count" in fragment arguments and in the intents link_url starts.
     */
    int count=1;
    /**
     * Rows parsed from the latest successful menu response. They are cleared at the start of each
     * response, then read by sidemenuitmes and by the side dispatch in link_url.
     */
    ArrayList<Chat_Support_Model> chat_support_models = new ArrayList<>();
    /**
     * Built on the first call to link_url or pugmark_detailes, shared by both, and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;
    public static RelativeLayout bottomLayout ;
    RecyclerView recycler_view;
    NavigationView navigationView ;
    SessionManager sessionManager;
    String user_id="", token="";
    RelativeLayout  adpLyout ,pugLayout;
    /**
     * icons and names are parallel lists: index i of one belongs to index i of the other. Every
     * add in sidemenuitmes pairs one label with one icon, so the two lengths stay equal.
     */
    ArrayList<Integer> icons = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    ScrollAdapter scrollAdapter;
    DatabaseHelperChat databaseHelperChat;
    View view1;
    LayoutInflater inflater;
    public static ImageView main_image;
    /**
     * painMenuName and painMenuLink hold the label and link of the row with id "50" and status 1.
     * They are only ever set, never reset, so they keep the last values seen.
     * challengeBadgeMenuName is the fixed label of the badge entry that the drawer click handler
     * matches.
     */
    String painMenuName="", painMenuLink="",challengeBadgeMenuName="Badges";

    /**
     * Runs after every resume, including the first one that follows onCreate, so the drawer menu
     * is fetched again each time the screen returns to the foreground. The empty side value
     * rebuilds names/icons and launches nothing.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id="+user_id+"&token="+token, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The queue exists only after a first request, hence the null check. stop() halts its
        // dispatchers, so requests still queued for this instance are not processed.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The user map supplies user_id and token, which are appended to every request URL. The
        // same map is read again for user_image and, inside the drawer listener, for Email.
        sessionManager = new SessionManager(Main_activity.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");
        System.out.println("User ID---   " + user_id);

        Log.e("start", "==>" + sessionManager.get_first_count());
        // Normalises the stored first count: "2" is kept, and null or any other value is stored as
        // "1". For example, a stored "3" becomes "1".
        if (sessionManager.get_first_count() == null) {
            sessionManager.add_first_count("1");
        }
        else if (!sessionManager.get_first_count().equals("2")){
            sessionManager.add_first_count("1");
        }
        databaseHelperChat = new DatabaseHelperChat(Main_activity.this);
        Bundle bundle = getIntent().getExtras();
        // With extras present, a missing "count" key yields 0, which falls through to the last
        // else below and resets the tab to 1. With no extras at all, count keeps its field value
        // of 1.
        if (bundle != null) {
            back = bundle.getString("back");
            menu_id = bundle.getString("menu_id");
            count = bundle.getInt("count", 0);
            Log.e("selection", "==>" + back);
            Log.e("selection1", "==>" + menu_id);
        }
        navigationView = findViewById(R.id.nav_view);
        drawerMenuLayout = findViewById(R.id.drawerMenuLayout);
        click_main_tab = (LinearLayout) findViewById(R.id.click_main_tab);
        click_chat = (LinearLayout) findViewById(R.id.click_chat);
        click_faq = (LinearLayout) findViewById(R.id.click_faq);
        click_program = (LinearLayout) findViewById(R.id.click_program);
        click_profile = (LinearLayout) findViewById(R.id.click_profile);
        log_out_click = (LinearLayout) findViewById(R.id.log_out_click);
        main_image = (ImageView) findViewById(R.id.main_image);
        chat_image = (ImageView) findViewById(R.id.chat_image);
        faq_image = (ImageView) findViewById(R.id.faq_image);
        program_image = (ImageView) findViewById(R.id.program_image);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        pug_mark = (CustomFontTextView) findViewById(R.id.pug_mark);
        adpTxtView = (CustomFontTextView) findViewById(R.id.adp_points_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        recycler_view = (RecyclerView) findViewById(R.id.nav_items);
        adpimageView = (ImageView) findViewById(R.id.adp_image_view);
        pugMarkImageView = (ImageView) findViewById(R.id.pug_mark_image_view);
        pugLayout = (RelativeLayout) findViewById(R.id.pug_layout);
        adpLyout = (RelativeLayout) findViewById(R.id.adp_layout);
        // The adp layout stays hidden until pugmark_detailes reports points above zero.
        adpLyout.setVisibility(View.GONE);
        // The user cannot swipe the drawer open. It opens only through the openDrawer call in
        // link_url's "side" branch, since a locked-closed drawer can still be opened from code.
        drawerMenuLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        final CircleImageView imageView = (CircleImageView) findViewById(R.id.profile_img);
        // Loads the profile picture only when user_image is non-empty. equals is called on the
        // value, so the session map must contain that key.
        if (!user.get("user_image").equals("")) {
            Glide.with(this).
                    load(user.get("user_image")).
                    asBitmap().centerCrop().
                    into(new BitmapImageViewTarget(imageView) {
                        // Replaces Glide's default bitmap handling so the loaded image is wrapped
                        // in a RoundedBitmapDrawable with setCircular(true) before it is shown.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // Bundle.getString returns null for an absent key. Turning it into "" lets the equals
        // chain below run without a null check on each branch.
        if (back == null)
            back = "";
        // back chooses the screen first, and count decides it only when back matches none of the
        // four values. The profile screen receives the current count as its "count" argument.
        if (back.equals("profile_edited")){
            Fragment fragment = new Profile_Fragment();
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("count", count);
            fragment.setArguments(bundle1);
            fragmentManager.replace(R.id.frameContainer, fragment);
            fragmentManager.commit();
            click_profile.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
            main_image.setImageResource(R.drawable.main_tab_icon_inactive);
            chat_image.setImageResource(R.drawable.chat_icon_inactive);
            faq_image.setImageResource(R.drawable.shop_inactive1);
            program_image.setImageResource(R.drawable.faq_icon_inactive);
            profile_image.setImageResource(R.drawable.more_selected_active);
        }else if (back.equals("chat_module")){
            click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
            Fragment fragment1 = new Chat_main_page();
            Bundle bundle1 = new Bundle();
            bundle1.putString("menu_id", menu_id);
            fragment1.setArguments(bundle1);
            FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
            fragmentManager1.replace(R.id.frameContainer, fragment1);
            fragmentManager1.commit();
            main_image.setImageResource(R.drawable.main_tab_icon_inactive);
            chat_image.setImageResource(R.drawable.chat_icon_active);
            faq_image.setImageResource(R.drawable.shop_inactive1);
            program_image.setImageResource(R.drawable.faq_icon_inactive);
            profile_image.setImageResource(R.drawable.more_btn_inactive);
        }else if (back.equals("back")){
            click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
            Fragment fragment2 = new Home_Fragment();
            FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
            fragmentManager2.replace(R.id.frameContainer, fragment2);
            fragmentManager2.commit();
            main_image.setImageResource(R.drawable.main_tab_icon_active);
            chat_image.setImageResource(R.drawable.chat_icon_inactive);
            faq_image.setImageResource(R.drawable.shop_inactive1);
            program_image.setImageResource(R.drawable.faq_icon_inactive);
            profile_image.setImageResource(R.drawable.more_btn_inactive);
        }else if (back.equals("shop")){
            click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
            Fragment fragment2 = new RetailHomePage_Fragment();
            FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
            fragmentManager2.replace(R.id.frameContainer, fragment2);
            fragmentManager2.commit();
            main_image.setImageResource(R.drawable.main_tab_icon_inactive);
            chat_image.setImageResource(R.drawable.chat_icon_inactive);
            faq_image.setImageResource(R.drawable.shop_active1);
            program_image.setImageResource(R.drawable.faq_icon_inactive);
            profile_image.setImageResource(R.drawable.more_btn_inactive);
        }else {
            // Each numbered branch restores the tab it names and reassigns the same number. For
            // example, count 3 lights shop_active1 in faq_image and opens RetailHomePage_Fragment.
            if (count == 1) {
                click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 1;
                Fragment fragment = new Home_Fragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameContainer, fragment);
                fragmentManager.commit();
                main_image.setImageResource(R.drawable.main_tab_icon_active);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
            } else if (count == 2) {
                click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 2;
                Fragment fragment1 = new Chat_main_page();
                FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
                fragmentManager1.replace(R.id.frameContainer, fragment1);
                fragmentManager1.commit();
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_active);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
            } else if (count == 3) {
                click_faq.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 3;
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_active1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
                Fragment fragment2 = new RetailHomePage_Fragment();
                FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
                fragmentManager2.replace(R.id.frameContainer, fragment2);
                fragmentManager2.commit();
            }
            else if (count == 4) {
                click_program.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 4;
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_active);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
                Faq_cat_Activity fragment2 = new Faq_cat_Activity();
                FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
                fragmentManager2.replace(R.id.frameContainer, fragment2);
                fragmentManager2.commit();
            }
             else {
                count = 1;
                Fragment fragment = new Home_Fragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameContainer, fragment);
                fragmentManager.commit();
                faq_image.setImageResource(R.drawable.shop_inactive1);
            }
        }
        // Runs after the chain above, so its Program_list_Fragment replaces whatever fragment was
        // just committed. The activity's own extras bundle, with count added, becomes that
        // fragment's arguments.
        if ((bundle != null) && (Boolean.valueOf(bundle.getBoolean("isFromRegister")))) {
            main_image.setImageResource(R.drawable.main_tab_icon_inactive);
            chat_image.setImageResource(R.drawable.chat_icon_inactive);
            faq_image.setImageResource(R.drawable.shop_inactive1);
            program_image.setImageResource(R.drawable.faq_icon_inactive);
            profile_image.setImageResource(R.drawable.more_selected_active);
            Fragment fragment4 = new Program_list_Fragment();
            FragmentTransaction fragmentManager4 = getSupportFragmentManager().beginTransaction();
            fragmentManager4.replace(R.id.frameContainer, fragment4);
            bundle.putInt("count", count);
            fragment4.setArguments(bundle);
            fragmentManager4.commit();
        }
        // Each tab listener sets count, plays the modal_in animation, activates one icon while
        // deactivating the rest, and replaces frameContainer. None of the transactions is added to
        // the back stack.
        click_main_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = 1;
                click_main_tab.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                main_image.setImageResource(R.drawable.main_tab_icon_active);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
                Fragment fragment = new Home_Fragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameContainer, fragment);
                fragmentManager.commit();
            }
        });
        // Chat tab, count 2. Chat_main_page opens here with no arguments, unlike the "chat_module"
        // start, which passes menu_id.
        click_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_chat.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 2;
                Fragment fragment1 = new Chat_main_page();
                FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
                fragmentManager1.replace(R.id.frameContainer, fragment1);
                fragmentManager1.commit();
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_active);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
            }
        });

        // click_faq is the shop tab, count 3: it lights shop_active1 in faq_image and opens
        // RetailHomePage_Fragment.
        click_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_faq.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 3;
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_active1);
                program_image.setImageResource(R.drawable.faq_icon_inactive);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
                Fragment fragment2 = new RetailHomePage_Fragment();
                FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
                fragmentManager2.replace(R.id.frameContainer, fragment2);
                fragmentManager2.commit();
            }
        });

        // click_program is tab 4: it lights faq_icon_active and opens Faq_cat_Activity.
        click_program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_program.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                count = 4;
                main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                chat_image.setImageResource(R.drawable.chat_icon_inactive);
                faq_image.setImageResource(R.drawable.shop_inactive1);
                program_image.setImageResource(R.drawable.faq_icon_active);
                profile_image.setImageResource(R.drawable.more_btn_inactive);
                Faq_cat_Activity fragment2 = new Faq_cat_Activity();
                FragmentTransaction fragmentManager2 = getSupportFragmentManager().beginTransaction();
                fragmentManager2.replace(R.id.frameContainer, fragment2);
                fragmentManager2.commit();
            }
        });

        // The fifth tab swaps no fragment. It requests the point counters and the menu with side
        // "side", and the drawer toggles only when the menu response arrives. On a failed request
        // the drawer stays as it was and a toast appears.
        click_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_profile.startAnimation(AnimationUtils.loadAnimation(Main_activity.this, R.anim.modal_in));
                pugmark_detailes("https://www.runclub.example/jjs/admin/json_new/pugmarks.php?user_id=" + user_id + "&token=" + token);
                link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "side");
            }
        });
        // Asks for confirmation first. Only the confirm button clears local data and leaves for
        // the login screen, while the cancel button just dismisses the dialog.
        log_out_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(Main_activity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Onca Run")
                        .setContentText("Do you want to logout?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                                    /*
                                      Check && delete the Database
                                     */
                                if (databaseHelperChat.checkDataBase()) {
                                    databaseHelperChat.deleteDataBase();
                                } else {
                                    Log.e("Main_activity", "checkDataBase ==> " +
                                            databaseHelperChat.checkDataBase());
                                }
                                // Session data and a stored token are erased before the login
                                // activity starts. The CLEAR_TOP and NEW_TASK flags plus finish()
                                // keep this activity from staying beneath it.
                                sessionManager.eraseLoginInfo();
                                sessionManager.update_Strava_token("");
                                Intent logout_intent = new Intent(Main_activity.this, Activity_Login.class);
                                logout_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(logout_intent);
                                finish();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        System.out.println("count value in home fragment----" + count);
        // The adapter is given the same names and icons lists that link_url clears and
        // sidemenuitmes refills in place. They are empty at this point, so the drawer shows
        // nothing until the first menu response.
        scrollAdapter = new ScrollAdapter(Main_activity.this, names, icons);
        // A vertical list, despite the variable name.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(Main_activity.this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(horizontalManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(scrollAdapter);
        scrollAdapter.notifyDataSetChanged();
        // Receives the tapped label and closes the drawer first. Fixed labels are compared before
        // painMenuName and challengeBadgeMenuName, so a server label equal to a fixed one opens
        // the fixed screen.
        scrollAdapter.SetOnItemClickListener(new ScrollAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String menuName) {
                drawerMenuLayout.closeDrawers();

                // Drawer entries that open a fragment mark the fifth tab icon as selected, clear
                // the other four, and pass the current count as the fragment's "count" argument.
                if (menuName.equals("Profile")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment1 = new Profile_Fragment();
                    FragmentTransaction fragmentManager1 = getSupportFragmentManager().beginTransaction();
                    fragmentManager1.replace(R.id.frameContainer, fragment1);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("count", count);
                    fragment1.setArguments(bundle1);
                    fragmentManager1.commit();
                }
                else  if (menuName.equals("Programs")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new Program_list_Fragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else  if (menuName.equals("Leaderboard")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new Leader_board_fragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else  if (menuName.equals("Gallery")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new Gallery_main_Fragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else  if (menuName.equals("Coach")){
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "coach");

                }
                else  if (menuName.equals("Captains Chat")){
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "captains");
                }
                else  if (menuName.equals("Helpdesk")){
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "helpdesk");

                }
                else  if (menuName.equals("Retail Helpdesk")){
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "retail");

                }
                else  if (menuName.equals("LLs Chat")){
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    link_url("https://www.runclub.example/jjs/admin/json_new/chat_support_menu.php?user_id=" + user_id + "&token=" + token, "leads");

                }

                else  if (menuName.equals("My Activity")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new MapFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else  if (menuName.equals("My Orders")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Intent intent=new Intent(Main_activity.this,MyOrderActivity.class);
                    intent.putExtra("status","0");
                    intent.putExtra("from","home");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else  if (menuName.equals("Orders List")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Intent intent=new Intent(Main_activity.this,MyOrderActivity.class);
                    intent.putExtra("status","1");
                    intent.putExtra("from","home");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else  if (menuName.equals("Feedback")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new Feed_back_main();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else  if (menuName.equals("Settings")) {
                    main_image.setImageResource(R.drawable.main_tab_icon_inactive);
                    chat_image.setImageResource(R.drawable.chat_icon_inactive);
                    faq_image.setImageResource(R.drawable.shop_inactive1);
                    program_image.setImageResource(R.drawable.faq_icon_inactive);
                    profile_image.setImageResource(R.drawable.more_selected_active);
                    Fragment fragment = new Settings_fragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.frameContainer, fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", count);
                    fragment.setArguments(bundle);
                    fragmentManager.commit();
                }
                else if (menuName.equals(painMenuName)){
                    // Server-provided menu entry, opened in the browser
                    String url = painMenuLink;
                    if (!url.startsWith("https://") && !url.startsWith("http://")){
                        Toast.makeText(getApplicationContext(), "Invalid Url", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Uri webpage = Uri.parse(url);
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(myIntent);
                    }

                }
                else if (menuName.equals(challengeBadgeMenuName)){

                    // user is onCreate's local session map, captured by this listener. Its Email
                    // value goes through Utils.convertPassMd5, and the result becomes the badge
                    // parameter.
                    String strEmail = Utils.convertPassMd5(user.get("Email"));
                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("badge", strEmail);
                    Uri uri = Utils.buildURI("https://badge.runclub.example", queryMap);
                    String url = uri.toString();
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        Toast.makeText(getApplicationContext(), "Invalid Url", Toast.LENGTH_SHORT).show();
                    } else {
                        Uri webpage = Uri.parse(url);
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(myIntent);
                    }
                }

            }
        });
    }

    /**
     * Appends drawer entries in a fixed order and inserts the conditional ones from
     * chat_support_models. It never clears the lists itself; link_url's response handler does that
     * first. Example: rows id "1" with active_user_status 1 and id "5" with status 0 yield
     * Profile, Programs, Leaderboard, Gallery, Coach, Helpdesk, Retail Helpdesk, My Activity, My
     * Orders, Feedback, Settings.
     */
    private void sidemenuitmes() {

        names.add("Profile");
        icons.add(R.drawable.side_profile);
        names.add("Programs");
        icons.add(R.drawable.program_icon_inactive);
        names.add("Leaderboard");
        icons.add(R.drawable.rank1);
        // A row with id "50" and status 1 adds the fixed badge label here. The loop further down
        // adds a second entry from the same row, carrying the server's name and link.
        for (int i = 0; i < chat_support_models.size(); i++) {
            if(chat_support_models.get(i).getId().equals("50")){
                if(chat_support_models.get(i).getStatus()==1){
                    names.add(challengeBadgeMenuName);
                    icons.add(R.drawable.badgemin);
                }
            }
        }
        names.add("Gallery");
        icons.add(R.drawable.side_gallery);
        // Coach visibility depends on active_user_status, not status, unlike the other conditional
        // entries.
        for (int i = 0; i < chat_support_models.size(); i++) {
            if (chat_support_models.get(i).getId().equals("1")) {
                if (chat_support_models.get(i).getActive_user_status() == 1) {
                    names.add("Coach");
                    icons.add(R.drawable.coach_icon);
                }
            }
        }

        names.add("Helpdesk");
        icons.add(R.drawable.help_desk_icon);

        names.add("Retail Helpdesk");
        icons.add(R.drawable.help_desk_icon);

        // Captains Chat and LLs Chat are added in the order their rows appear in the response,
        // each only when status is 1.
        for (int i = 0; i < chat_support_models.size(); i++) {
            if (chat_support_models.get(i).getId().equals("3")) {
                if (chat_support_models.get(i).getStatus() == 1) {
                    names.add("Captains Chat");
                    icons.add(R.drawable.captains_icon);
                }
            }
            if (chat_support_models.get(i).getId().equals("4")) {
                if (chat_support_models.get(i).getStatus() == 1) {
                    names.add("LLs Chat");
                    icons.add(R.drawable.lls_icon);
                }
            }
        }
        // Records the label and link that the drawer listener compares against and opens for this
        // entry.
        for (int i = 0; i < chat_support_models.size(); i++) {
            if (chat_support_models.get(i).getId().equals("50")) {
                if (chat_support_models.get(i).getStatus()==1) {
                    names.add(chat_support_models.get(i).getName());
                    painMenuName = chat_support_models.get(i).getName();
                    painMenuLink = chat_support_models.get(i).getLink();
                    icons.add(R.drawable.book);
                }
            }
        }

        names.add("My Activity");
        icons.add(R.drawable.map_activity);

        // Row id "5": status 1 gives "Orders List", status 0 gives "My Orders", and any other
        // status adds neither.
        for (int i = 0; i < chat_support_models.size(); i++) {
            if (chat_support_models.get(i).getId().equals("5")) {
                if (chat_support_models.get(i).getStatus() == 1) {
                    names.add("Orders List");
                    icons.add(R.drawable.my_orders_icon);
                }
                else if (chat_support_models.get(i).getStatus() == 0){
                    names.add("My Orders");
                    icons.add(R.drawable.my_orders_icon);
                }
            }
        }


        names.add("Feedback");
        icons.add(R.drawable.help_desk_icon);
        names.add("Settings");
        icons.add(R.drawable.menu_setting_select1);
        // Called once, after all adds, so the adapter redraws the complete list in one pass.
        scrollAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the menu with a GET request. On success it rebuilds the drawer, then acts on side:
     * "" only rebuilds, "side" toggles the drawer, and "helpdesk", "retail", "coach", "captains"
     * and "leads" open a chat screen for the row with id "2", "5", "1", "3" or "4". On error it
     * shows a toast and leaves the lists untouched.
     */
    public void link_url(final String logUrl, final String side) {
        // The RequestQueue is built on the first call, using the hurlStack from a ChatApplication
        // constructed here, and reused afterwards.
        if (requestQueue == null)
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Masks the token before logging. The regex stops at the next '&', so
        // "user_id=7&token=abc&x=1" is logged as "user_id=7&token=***&x=1".
        Log.e("logUrl", "" + (logUrl == null ? null : logUrl.replaceAll("token=[^&]*", "token=***")));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing before parsing makes each response replace the menu instead of
                        // adding to it.
                        chat_support_models.clear();
                        names.clear();
                        icons.clear();

                        try {
                            // Every listed key is required. A missing key or wrong type throws
                            // JSONException, which the catch below absorbs, keeping the rows
                            // parsed so far; the menu is then rebuilt from those rows.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String Id = jsonObject.getString("id");
                                String sub_menu = jsonObject.getString("sub_menu_id");
                                String name = jsonObject.getString("name");
                                int status = jsonObject.getInt("status");
                                int activeUserStatus = jsonObject.getInt("active_user_status");
                                String image = jsonObject.getString("image");
                                // This local count shadows the field only inside the loop body.
                                // The "count" extras put below still carry the int tab field.
                                String count = jsonObject.getString("count");
                                String menu_id = jsonObject.getString("menu_id");
                                String type_id = jsonObject.getString("type_id");
                                String link = jsonObject.getString("link");

                                // Arguments follow the constructor's order: id, sub_menu_id, name,
                                // status, active_user_status, image, count, menu_id, type_id,
                                // link.
                                Chat_Support_Model viewModel = new Chat_Support_Model(Id, sub_menu, name, status, activeUserStatus,
                                        image, count, menu_id, type_id, link);
                                chat_support_models.add(viewModel);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The drawer is rebuilt before the side dispatch, so the menu reflects the
                        // new response even when another screen is launched.
                        sidemenuitmes();

                        // Helpdesk uses row id "2". Status 1 opens All_user_list with type_id, and
                        // status 0 opens Support_tab_chat with sidemenu "1". Any other status, or
                        // no such row, launches nothing, and every matching row launches its own
                        // screen.
                        if (side.equals("helpdesk")){
                            for (int i = 0; i < chat_support_models.size(); i++) {
                                if (chat_support_models.get(i).getId().equals("2")){
                                    if (chat_support_models.get(i).getStatus()==1){
                                        Intent intent1=new Intent(Main_activity.this, All_user_list.class);
                                        intent1.putExtra("menu_id", chat_support_models.get(i).getMenu_id());
                                        intent1.putExtra("name",chat_support_models.get(i).getName());
                                        intent1.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent1.putExtra("image",chat_support_models.get(i).getImage());
                                        intent1.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent1.putExtra("type_id",chat_support_models.get(i).getType_id());
                                        intent1.putExtra("count",count);
                                        // CLEAR_TOP with NEW_TASK is applied to every chat screen
                                        // launched from this dispatch.
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                    }
                                    else if (chat_support_models.get(i).getStatus()==0){
                                        Intent intent=new Intent(Main_activity.this, Support_tab_chat.class);
                                        intent.putExtra("menu_id",chat_support_models.get(i).getMenu_id());
                                        intent.putExtra("name",chat_support_models.get(i).getName());
                                        intent.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent.putExtra("image",chat_support_models.get(i).getImage());
                                        intent.putExtra("sidemenu", "1");
                                        intent.putExtra("count",count);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        else if (side.equals("retail")){
                            for (int i = 0; i < chat_support_models.size(); i++) {
                                if (chat_support_models.get(i).getId().equals("5")){
                                    if (chat_support_models.get(i).getStatus()==1){
                                        Intent intent1=new Intent(Main_activity.this, All_user_list.class);
                                        intent1.putExtra("menu_id", chat_support_models.get(i).getMenu_id());
                                        intent1.putExtra("name",chat_support_models.get(i).getName());
                                        intent1.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent1.putExtra("image",chat_support_models.get(i).getImage());
                                        intent1.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent1.putExtra("type_id",chat_support_models.get(i).getType_id());
                                        intent1.putExtra("count",count);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                    }
                                    else if (chat_support_models.get(i).getStatus()==0){
                                        Intent intent=new Intent(Main_activity.this, Support_tab_chat.class);
                                        intent.putExtra("menu_id",chat_support_models.get(i).getMenu_id());
                                        intent.putExtra("name",chat_support_models.get(i).getName());
                                        intent.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent.putExtra("image",chat_support_models.get(i).getImage());
                                        intent.putExtra("sidemenu", "1");
                                        intent.putExtra("count",count);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        else if (side.equals("coach")){
                            for (int i = 0; i < chat_support_models.size(); i++) {
                                if (chat_support_models.get(i).getId().equals("1")){
                                    if (chat_support_models.get(i).getStatus()==1){
                                        Intent intent1=new Intent(Main_activity.this, All_user_list.class);
                                        intent1.putExtra("menu_id", chat_support_models.get(i).getMenu_id());
                                        intent1.putExtra("name",chat_support_models.get(i).getName());
                                        intent1.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent1.putExtra("image",chat_support_models.get(i).getImage());
                                        intent1.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent1.putExtra("type_id",chat_support_models.get(i).getType_id());
                                        intent1.putExtra("count",count);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                    }
                                    else if (chat_support_models.get(i).getStatus()==0){
                                        Intent intent=new Intent(Main_activity.this, Support_tab_chat.class);
                                        intent.putExtra("menu_id",chat_support_models.get(i).getMenu_id());
                                        intent.putExtra("name",chat_support_models.get(i).getName());
                                        intent.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent.putExtra("image",chat_support_models.get(i).getImage());
                                        intent.putExtra("sidemenu", "1");
                                        intent.putExtra("count",count);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        else if (side.equals("captains")){
                            for (int i = 0; i < chat_support_models.size(); i++) {
                                if (chat_support_models.get(i).getId().equals("3")){
                                    if (chat_support_models.get(i).getStatus()==1){
                                        Intent intent1=new Intent(Main_activity.this, Program_tab_chat.class);
                                        intent1.putExtra("menu_id", chat_support_models.get(i).getMenu_id());
                                        intent1.putExtra("name",chat_support_models.get(i).getName());
                                        intent1.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent1.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent1.putExtra("image",chat_support_models.get(i).getImage());
                                        intent1.putExtra("type_id",chat_support_models.get(i).getType_id());
                                        intent1.putExtra("sidemenu", "1");
                                        intent1.putExtra("back_note","All Captains");
                                        intent1.putExtra("count",count);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                    }
                                }
                            }
                        }
                        else if (side.equals("leads")){
                            for (int i = 0; i < chat_support_models.size(); i++) {
                                if (chat_support_models.get(i).getId().equals("4")){
                                    if (chat_support_models.get(i).getStatus()==1){
                                        Intent intent1=new Intent(Main_activity.this, Program_tab_chat.class);
                                        intent1.putExtra("menu_id", chat_support_models.get(i).getMenu_id());
                                        intent1.putExtra("name",chat_support_models.get(i).getName());
                                        intent1.putExtra("submenu",chat_support_models.get(i).getSub_menu_id());
                                        intent1.putExtra("unread",chat_support_models.get(i).getCount());
                                        intent1.putExtra("image",chat_support_models.get(i).getImage());
                                        intent1.putExtra("type_id",chat_support_models.get(i).getType_id());
                                        intent1.putExtra("sidemenu", "1");
                                        intent1.putExtra("back_note","All Location Leads");
                                        intent1.putExtra("count",count);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                    }
                                }
                            }
                        }
                        else if (side.equals("side")){
                            if (drawerMenuLayout.isDrawerOpen(Gravity.END)) {
                                drawerMenuLayout.closeDrawer(Gravity.END);
                            } else {
                                drawerMenuLayout.openDrawer(Gravity.END);

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the previous menu rows and drawer entries stay as they were, and the
                // pending side action is dropped.
                Log.e("Volley", "Error");
                Toast.makeText(Main_activity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        // Sets a 600000 ms (ten minute) timeout, one retry, and a backoff multiplier of 1, so the
        // retry keeps the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
    }

    /**
     * Fetches the user's point totals and writes them into the drawer header views. It shares the
     * Volley queue with link_url and builds it if this is the first request.
     */
    public void pugmark_detailes(final String logUrl1) {
        if (requestQueue == null)
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Masks the token value in the logged URL the same way link_url does.
        Log.e("Activity_Registration", "logUrl ==> " + (logUrl1 == null ? null : logUrl1.replaceAll("token=[^&]*", "token=***")));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, logUrl1, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Each array element writes to the same views, so with several
                            // elements the last one is what stays on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // The value is discarded, but the call still requires the
                                // "message" key, and a missing key throws JSONException, ending
                                // the loop.
                                jsonObject.getString("message");
                                String pugmark = jsonObject.getString("pugmarks");
                                String adp_points = jsonObject.getString("adp_points");

                                Log.e("Activity_Registration", "pugmarks ==> " + pugmark);
                                // adp_points must be numeric text for Float.parseFloat. Above
                                // zero, for example "12.5", shows the adp layout in dark grey with
                                // "#PugMarks" and "#JFP" labels above their values. "0" or a
                                // negative value shows the pug-mark image instead, with white bare
                                // numbers and the adp layout hidden.
                                if (Float.parseFloat(adp_points) > 0) {

                                    pugMarkImageView.setVisibility(View.GONE);
                                    adpimageView.setVisibility(View.GONE);
                                    adpLyout.setVisibility(View.VISIBLE);
                                    adpTxtView.setTextColor(Color.DKGRAY);
                                    pug_mark.setTextColor(Color.DKGRAY);
                                    // The line.separator property puts each label and its number
                                    // on separate lines of the same text view.
                                    pug_mark.setText("#PugMarks" + System.getProperty ("line.separator") + pugmark);
                                    adpTxtView.setText("#JFP" + System.getProperty ("line.separator") + adp_points);

                                } else {

                                    pugMarkImageView.setVisibility(View.VISIBLE);
                                    adpimageView.setVisibility(View.GONE);
                                    adpLyout.setVisibility(View.GONE);
                                    adpTxtView.setTextColor(Color.WHITE);
                                    pug_mark.setTextColor(Color.WHITE);
                                    pug_mark.setText(pugmark);
                                    adpTxtView.setText(adp_points);

                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // The error path only logs and shows a toast, so the header keeps whatever values it
            // showed before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Activity_Registration", "volley Error");
                Toast.makeText(Main_activity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
    }

    /**
     * An empty override with no super call: the Back key neither pops fragments nor closes this
     * activity.
     */
    @Override
    public void onBackPressed() {
    }
}
