/*
 * Shows the home feed: it fetches grouped items (programs, broadcasts, news, events) with Volley,
 * parses them into per-category lists for a RecyclerView, and sends taps to the matching detail
 * screen. onCreateView reads the user id and token from the session and wires up the notification
 * badge and swipe-to-refresh. onResume fetches offers on every resume but loads the home feed only
 * on the first resume after the view is created; later reloads come from the swipe gesture. Both
 * requests share one lazily created request queue, which onDestroy stops and clears. The unread
 * count lives in the session as a string and drops by one each time an unread item is opened.
 */
package Fragment_classes;

import Adapter_class.Program_list_Adapter;

import Array_class.Array_all_list_program;
import Array_class.Array_program_list;

import Helper.DatabaseHelperChat;
import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.Broadcast_details;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Event_Details;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.News_Details;
import belrelia.com.jayanagarajaguars.Notification_list;
import belrelia.com.jayanagarajaguars.Program_detiles;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.View_all_Fragment;
import belrelia.com.jayanagarajaguars.models.Offers;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Home_Fragment extends Fragment {
    String strava_token = "";
    String refresh_token = "";
    ShimmerFrameLayout shimmer_view_container;
    RecyclerView recycler_view;
    SwipeRefreshLayout swipeLayout ;
    /**
     * Set to true whenever a view is created and cleared by the first onResume after that, so the
     * feed request runs once per created view rather than on every resume.
     */
    private boolean firstVisit= false;
    String token="";
    String userid="";
    String message="";
    /**
     * Numeric string compared against the installed versionCode. Every parsed item overwrites it,
     * so the last item's value wins. An empty result array resets it to "0", so no update dialog
     * appears.
     */
    String android_app_update_status="0";
    HashMap<String, String> user1;
    DatabaseHelperChat databaseHelperChat;
    /**
     * Holds the "pugmarks" value of the last Programs item parsed so far. It is passed into every
     * item built after that, including Broadcast, News and Events items, which therefore carry the
     * preceding Programs value, or "" if none came before them.
     */
    String pugmarks="";
    /**
     * Static, so it points at the badge view of the most recently created instance; both
     * onCreateView and the item click handler update it.
     */
    public static CustomFontTextView count_noti;
    RelativeLayout notification_click;
    /**
     * Created fresh on each callProgress call.
     */
    Dialog pDialog;
    /**
     * Created by whichever request method runs first and reused by both; onDestroy stops it and
     * sets it to null, so the next request builds a new queue.
     */
    RequestQueue requestQueue;
    Program_list_Adapter adapter;
    ArrayList<Array_program_list>program_lists= new ArrayList<>();
    /**
     * One entry per category that has at least one recognised item, in response order; the adapter
     * and the click handler both index it with the category position.
     */
    ArrayList<Array_all_list_program>Cat_program_lists= new ArrayList<>();
    SessionManager sessionManager;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page, container, false);
        // A new view means a new first visit, so the following onResume reloads the feed into the
        // fresh RecyclerView.
        firstVisit = true;
        recycler_view=(RecyclerView) view.findViewById(R.id.recycler_view);
        count_noti = (CustomFontTextView)view.findViewById(R.id.count_noti);
        notification_click = (RelativeLayout)view.findViewById(R.id.notification_click);
        shimmer_view_container=(ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        user1 = sessionManager.getUserDetails();

        // Both values are concatenated into every request URL; if the session lacks them, Java
        // string concatenation puts the text "null" into the URL.
        userid=user.get("UserId");
        token=user.get("UserToken");

        swipeLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        Log.e("type_status","-->"+user.get("type_status"));

        // Clears only the launcher icon badge; the in-app count stays in the session and is shown
        // below.
        ShortcutBadger.removeCount(getActivity());
        // The count is kept as a string. When it is null the view keeps its layout visibility, "0"
        // hides it, and any other value is shown as it is, for example "5".
        if(sessionManager.get_badge_user_count()!=null){
            if(sessionManager.get_badge_user_count().equals("0")){
                count_noti.setVisibility(View.GONE);
            }else {
                count_noti.setVisibility(View.VISIBLE);
                count_noti.setText(sessionManager.get_badge_user_count());
            }
        }
        notification_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Notification_list.class);
                startActivity(intent);
            }
        });
        databaseHelperChat =new DatabaseHelperChat(getActivity());


        // The built-in spinner is stopped at once because the shimmer animation started by
        // callHomePageApi shows progress instead.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
                callHomePageApi();
            }
        });

        return view;
    }

    /**
     * This method loads the home page categories from Url into Cat_program_lists, binds them to
     * the list, checks whether a store update is needed, and handles item clicks. The request
     * queue is created on the first call and reused afterwards.
     */
    public void progams_link(String Url){

        // A ChatApplication is built on every call only to supply the hurlStack the queue is
        // created with.
        ChatApplication chatApplication = new ChatApplication(getActivity());
        if (requestQueue == null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        }
        Log.e("Home_Fragment","Url_progams ==> "+ Url);
        // GET request with no body; the lambdas below run when Volley delivers the response or the
        // error.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, Url, null,
                response -> {
                    // Both lists are emptied before parsing. If a JSONException stops parsing
                    // partway, the categories already added are still bound to the list below.
                    program_lists.clear();
                    Cat_program_lists.clear();
                    try {
                        // A missing "result" or "service_provider_id" throws here, which skips all
                        // parsing, so neither the provider id nor any category is stored.
                        JSONArray jsonArray=response.getJSONArray("result");
                        String service_provider_id=response.getString("service_provider_id");
                        sessionManager.UpdateServiceProvider(service_provider_id);
                        if(jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                String message_status = job.getString("message");
                                // Any category whose message is not "Success" is treated as an
                                // expired session. A dialog that cannot be cancelled is shown once
                                // per such category, and its confirm button erases the login,
                                // resets the token through update_Strava_token and restarts at the
                                // login screen with the task cleared.
                                if (message_status.equalsIgnoreCase("Success")) {
                                    String title = job.getString("title");
                                    String title_id = job.getString("title_id");
                                    String type = job.getString("type1");
                                    String default_image = job.getString("default_image");
                                    Log.e("Home_Fragment","default_images ==> "+ default_image);
                                    // Stored for each successful category, so the last category's
                                    // image is the one that remains.
                                    sessionManager.update_default_image(default_image);
                                    ArrayList<Array_program_list> program_list = new ArrayList<Array_program_list>();
                                    JSONArray array = job.getJSONArray("list");
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject object = array.getJSONObject(j);
                                        String s_id = object.getString("id");
                                        String s_name = object.getString("name");
                                        String s_image = object.getString("image");
                                        String s_amount = object.getString("amount");
                                        String s_date = object.getString("date");
                                        String s_type = object.getString("type");
                                        String s_read_status = object.getString("read_status");
                                        // Read for every item whatever its type; a missing key
                                        // throws and abandons the rest of the response.
                                        android_app_update_status = object.getString("android_app_update_status");

                                        // Items are built according to their type string; any type
                                        // other than the four below is silently dropped.
                                        if (s_type.equals("Programs")) {
                                            String s_joined_users = object.getString("joined_users");
                                            String s_Joined_Female = object.getString("joined_users_male");
                                            String s_Joined_Male = object.getString("joined_users_female");
                                            String s_description = object.getString("description");
                                            String s_from_date = object.getString("from_date");
                                            String s_to_date = object.getString("to_date");
                                            String s_month = object.getString("month");
                                            String s_target = object.getString("tax");
                                            String registered_status = object.getString("registered_status");
                                            String s_annual_membership_status = object.getString("annual_membership_status");
                                            String s_fm_status = object.getString("fm_status");
                                            String discount = object.getString("discount");
                                            pugmarks = object.getString("pugmarks");
                                            // Writes straight into the activity's static view, so
                                            // the last Programs item's value is the one displayed.
                                            Main_activity.pug_mark.setText(pugmarks);
                                            // The constructor has 21 positional slots, and the
                                            // item types reuse them. For Programs, slots 10–12
                                            // hold the from date, to date and month, slot 13 holds
                                            // the tax value and slot 14 the registered status.
                                            // Slot 16 is empty for Programs.
                                            Array_program_list array_program_list = new Array_program_list(s_id, s_name, s_image, s_amount, s_date, s_joined_users, s_Joined_Female
                                                    , s_Joined_Male, s_description, s_from_date, s_to_date, s_month, s_target, registered_status, s_read_status, "", s_annual_membership_status, s_fm_status, s_type, discount,pugmarks);
                                            program_list.add(array_program_list);
                                        } else if (s_type.equals("Broadcast")) {
                                            String s_joined_users = object.getString("joined_users");
                                            String s_Joined_Female = object.getString("joined_users_male");
                                            String s_Joined_Male = object.getString("joined_users_female");
                                            String s_description = object.getString("details");
                                            String created_by = object.getString("created_by");
                                            String s_feedback_status = object.getString("feedback_status");
                                            String sent_status = object.getString("feedback_sent_status");

                                            // Broadcast puts the feedback status in slot 13,
                                            // created_by in slot 14 and the sent status in slot
                                            // 16; its gender counts and date slots are empty.
                                            Array_program_list array_program_list = new Array_program_list(s_id, s_name, s_image, s_amount, s_date, s_joined_users, ""
                                                    , "", s_description, "", "", "", s_feedback_status, created_by, s_read_status, sent_status, "", "", s_type, "",pugmarks);
                                            program_list.add(array_program_list);

                                        } else if (s_type.equals("News")) {
                                            String s_joined_users = object.getString("joined_users");
                                            String s_Joined_Female = object.getString("joined_users_male");
                                            String s_Joined_Male = object.getString("joined_users_female");
                                            String s_description = object.getString("details");
                                            Array_program_list array_program_list = new Array_program_list(s_id, s_name, s_image, s_amount, s_date, s_joined_users, s_Joined_Female
                                                    , s_Joined_Male, s_description, "", "", "", "", "", s_read_status, "", "", "", s_type, "",pugmarks);
                                            program_list.add(array_program_list);
                                        } else if (s_type.equals("Events")) {
                                            String s_joined_users = object.getString("joined_users");
                                            String s_Joined_Female = object.getString("joined_users_male");
                                            String s_Joined_Male = object.getString("joined_users_female");
                                            String s_description = object.getString("details");

                                            String s_venue = object.getString("venue");
                                            String s_venue_link = object.getString("venue_link");
                                            String s_register_link = object.getString("register_link");
                                            // Events put the venue, venue link and register link
                                            // in slots 10–12, which Programs use for dates.
                                            Array_program_list array_program_list = new Array_program_list(s_id, s_name, s_image, s_amount, s_date, s_joined_users, s_Joined_Female
                                                    , s_Joined_Male, s_description, s_venue, s_venue_link, s_register_link, "", "", s_read_status, "", "", "", s_type, "",pugmarks);
                                            program_list.add(array_program_list);
                                        }
                                    }
                                    // Categories with no recognised items are left out, so adapter
                                    // positions count only the categories that are shown.
                                    if(program_list.size()!=0){
                                        Array_all_list_program array_all_list_program = new Array_all_list_program(title, title_id, program_list, type);
                                        Cat_program_lists.add(array_all_list_program);
                                    }
                                } else {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Onca Run");
                                    sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    sweetAlertDialog.setConfirmText("Ok");
                                    sweetAlertDialog.setCancelable(false);
                                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent logout = new Intent(getActivity(), Activity_Login.class);
                                            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(logout);
                                            getActivity().finish();
                                        }
                                    });
                                    sweetAlertDialog.show();
                                }
                            }
                        }else {
                            android_app_update_status="0";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A response that arrives after the fragment is detached skips all UI work. On
                    // that path, and on the error path, the shimmer is not stopped.
                    if(getActivity()!=null) {
                        shimmer_view_container.stopShimmerAnimation();
                        shimmer_view_container.setVisibility(View.GONE);
                        // A new adapter and layout manager are built on every response, so the
                        // click listener below is attached again each time.
                        adapter = new Program_list_Adapter(getActivity(), Cat_program_lists);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(adapter);

                        //---------------Play store update---------------
                        int currentVersion=0;
                        try {
                            PackageManager manager = getActivity().getPackageManager();
                            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                            // versionCode is the integer build number. Example: the server sends
                            // "42" and the installed code is 41, so the dialog shows; "41" or "0"
                            // shows nothing.
                            currentVersion = info.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Log.e("update", "Current version "+currentVersion+" Playstore version "+android_app_update_status);
                        // Integer.valueOf needs a numeric string; the dialog cannot be cancelled,
                        // and its confirm handler opens the store listing without dismissing, so
                        // the dialog stays up.
                        if (Integer.valueOf(android_app_update_status)>currentVersion){
                            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("A new version is available! To continue, please update the app from play store");
                            sweetAlertDialog.setConfirmText("Update");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=belrelia.com.jayanagarajaguars")));
                                }
                            });
                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                        //---------------Play store update---------------

                        adapter.SetOnItemClickListener(new Program_list_Adapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, String type, int pos) {
                                if (type.equalsIgnoreCase("view_all")) {
                                    Intent intent = new Intent(getActivity(), View_all_Fragment.class);
                                    intent.putExtra("cat", Cat_program_lists.get(pos).getType());
                                    intent.putExtra("catname", Cat_program_lists.get(pos).getTitle());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    // A read status of "1" marks an unread item. Opening it sets
                                    // the status to "0" and lowers the badge. Example: "3" becomes
                                    // "2", while "1" becomes "0" and hides the badge view.
                                    // notifyItemChanged(pos) redraws the whole category row.
                                    if (Cat_program_lists.get(pos).getProgram_lists().get(position).getRead_status().equals("1")) {
                                        Cat_program_lists.get(pos).getProgram_lists().get(position).setRead_status("0");
                                        adapter.notifyItemChanged(pos);
                                        if (sessionManager.get_badge_user_count() != null) {
                                            if (!sessionManager.get_badge_user_count().equals("0")) {
                                                // The stored count must parse as an integer; "0" is
                                                // skipped above, so the count never goes below zero
                                                // through this path.
                                                int currentCount = Integer.parseInt(sessionManager.get_badge_user_count());
                                                int afterCount = currentCount - 1;
                                                String add_Count = String.valueOf(afterCount);

                                                sessionManager.add_user_badge_count(add_Count);
                                                if (sessionManager.get_badge_user_count().equals("0")) {
                                                    count_noti.setVisibility(View.GONE);
                                                } else {
                                                    count_noti.setVisibility(View.VISIBLE);
                                                    count_noti.setText(sessionManager.get_badge_user_count());
                                                }
                                            }
                                        }
                                    }
                                    // Each of the four item types opens its own detail screen and
                                    // passes only the item id; other types do nothing on tap.
                                    if (Cat_program_lists.get(pos).getProgram_lists().get(position).getType().equals("Programs")) {
                                        Intent intent = new Intent(getActivity(), Program_detiles.class);
                                        intent.putExtra("id", Cat_program_lists.get(pos).getProgram_lists().get(position).getId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (Cat_program_lists.get(pos).getProgram_lists().get(position).getType().equals("Broadcast")) {
                                        Intent intent = new Intent(getActivity(), Broadcast_details.class);
                                        intent.putExtra("id", Cat_program_lists.get(pos).getProgram_lists().get(position).getId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (Cat_program_lists.get(pos).getProgram_lists().get(position).getType().equals("News")) {
                                        Intent intent = new Intent(getActivity(), News_Details.class);
                                        intent.putExtra("id", Cat_program_lists.get(pos).getProgram_lists().get(position).getId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (Cat_program_lists.get(pos).getProgram_lists().get(position).getType().equals("Events")) {
                                        Intent intent = new Intent(getActivity(), Event_Details.class);
                                        intent.putExtra("id", Cat_program_lists.get(pos).getProgram_lists().get(position).getId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }

                        });

                    }

                }, error -> {
            // Error handling
            Log.e("Volley", String.valueOf(error.getMessage()));
            if(getActivity()!=null) {
                Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });


        requestQueue.add(req);
        // Timeout of 600000 ms (ten minutes), one retry, and a backoff multiplier of 1.0, so a
        // retry waits just as long.
        req.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));

    }

    /**
     * Full-screen translucent dialog with a loading indicator; the back key can cancel it because
     * setCancelable is true.
     */
    protected void callProgress() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView pavi=(AVLoadingIndicatorView)pDialog.findViewById(R.id.avi);
        pavi.show();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d("lifecycle", "onStart invoked");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Offers are fetched on every resume, unlike the home feed.
        callOffersApi("https://www.club-portal.example/admin/json_new/offers_list.php?user_id="+userid+"&token="+token);


        // The feed loads only on the first resume after onCreateView; the flag is cleared after
        // the call so later resumes skip it.
        if(firstVisit){
            callHomePageApi();
            firstVisit=false;
        }


        Log.d("lifecycle", "onResume invoked");
        // Key events reach the root view's listener only while it has focus, which is why it is
        // made focusable and focused first.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on back-key release only. An open end drawer is closed first; otherwise a
                // confirm dialog appears, and confirming ends the process with System.exit(1). The
                // key is consumed either way, and other keys return false so they pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (Main_activity.drawerMenuLayout.isDrawerOpen(GravityCompat.END)) {
                        Main_activity.drawerMenuLayout.closeDrawer(GravityCompat.END);
                    }else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Onca Run");
                        sweetAlertDialog.setContentText("Are you sure want to exit?");
                        sweetAlertDialog.setConfirmText("Done");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                System.exit(1);

                            }
                        });
                        sweetAlertDialog.setCancelText("Cancel");
                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                    }
                    return true;
                }
                return false;
            }
        });


    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d("lifecycle", "onPause invoked");
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.d("lifecycle", "onStop invoked");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests and nulls the queue, so either request method builds a new one if
        // it is called later.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        Log.d("lifecycle", "onDestroy invoked");
    }
    void callHomePageApi(){

        // Stays empty if the package lookup fails, and is then sent as an empty app_version.
        String currentVersion = "";
        try {
            PackageInfo packageInfo=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
            currentVersion =packageInfo.versionName;
            // Removes letters and hyphens from versionName; for example, "1.4.2-beta" becomes
            // "1.4.2".
            currentVersion=currentVersion.replaceAll("[a-zA-Z]|-","");

        }catch (PackageManager.NameNotFoundException e) {
            Log.e(VolleyLog.TAG, e.getMessage());
        }
        Log.e("currentVersion" , ""+currentVersion);
        // Started here and stopped only by a successful response handled while the fragment is
        // attached.
        shimmer_view_container.startShimmerAnimation();
        progams_link("https://www.club-portal.example/admin/json_new/homepage1.php?user_id="+userid+"&token="+token+"&device_id="+ FirebaseInstanceId.getInstance().getToken()+"&device_type=Android&app_version="+currentVersion);
    }

    /**
     * Fetches offers for the home screen and hands them to Utils for storage and display; the
     * request shares the fragment's request queue.
     */
    public void callOffersApi(String url) {
        ChatApplication chatApplication = new ChatApplication(getActivity());
        if (requestQueue == null) {
            if (requestQueue == null) requestQueue= Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        }
        Log.e("bage_url" , ""+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONArray("result");
                        // One list gathers offers across all "Success" entries. Each such entry
                        // saves the whole list so far and shows the alert, so with two entries the
                        // second save also includes the first entry's offers.
                        ArrayList<Offers> mOffers = new ArrayList<Offers>();

                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String message_status = jsonObject.getString("message");
                            // Entries whose message is not "Success" are ignored here, with no
                            // session-expiry handling, unlike the feed request.
                            if(message_status.equalsIgnoreCase("Success")) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                for (int j=0; j<array.length(); j++){
                                    JSONObject object = array.getJSONObject(j);
                                    // "time_to_hide" must be an integer in the JSON; a missing key
                                    // throws and stops parsing the remaining entries.
                                    Offers offers = new Offers(object.getString("title"), object.getString("image"),
                                            object.getInt("time_to_hide"), object.getString("screen_name"));
                                    mOffers.add(offers);
                                }
                                Utils.saveOffersData(mOffers, getActivity());
                                Utils.showOffersAlert(getActivity(), "App Home Screen");
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Error handling
            Log.e("Volley", String.valueOf(error.getMessage()));
            if(getActivity()!=null) {
                Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });


        requestQueue.add(req);

        // Same retry settings as the feed request: ten-minute timeout, one retry, no backoff
        // growth.
        req.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));

    }

}
