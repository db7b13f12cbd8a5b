/*
 * Shows one category of club content (programs, broadcasts, events or news) as a grid, chosen by
 * the "cat" intent extra. onCreate reads the user id and token from SessionManager, builds the
 * matching GET URL and calls one of four loader methods. Each loader shows a progress dialog
 * through callProgress, sends a Volley JSON request on a lazily created shared queue, refills
 * program_lists from the "result" array, then binds a fresh GridViewAdapter and item-click
 * listener. A result entry whose message is not Success ends the session and leads to the login
 * screen. Tapping an unread item clears its read flag, lowers the stored badge count and updates
 * the badge on Home_Fragment before opening a detail screen; back always returns to Main_activity.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.GridViewAdapter;

import Array_class.progra_array;

import Fragment_classes.Home_Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Activity hosting the "view all" grid; the four loaders share its queue, list, adapter and dialog
 * fields, and the last loader to respond owns what the grid shows.
 */
public class View_all_Fragment extends AppCompatActivity {
    /**
     * Null until the first loader runs; every loader creates it only while it is still null, so at
     * most one queue exists per activity instance.
     */
    RequestQueue requestQueue;
    String message = "";
    /**
     * cat picks which loader onCreate calls; tax is written only by the Programs parser, once per
     * entry, so it ends up holding the last parsed program's tax.
     */
    String cat = "", tax = "";
    String userid = "", token = "";
    String catname = "";
    GridView gridView;

    SessionManager sessionManager;
    GridViewAdapter gridViewAdapter;
    CustomFontTextView toolBarHeadingName ;
    LinearLayout backIconLayout;

    /**
     * Replaced by every callProgress call; the response and error handlers dismiss whichever
     * dialog this field refers to when they run.
     */
    Dialog pDialog ;
    /**
     * Backing list shared by the adapter and the click listeners; responses clear and refill this
     * same instance, so a grid position indexes straight into it.
     */
    ArrayList<progra_array> program_lists = new ArrayList<progra_array>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_layout);


        // Views are looked up after setContentView, since findViewById searches the layout just
        // inflated.
        toolBarHeadingName = (CustomFontTextView)findViewById(R.id.toolBarHeadingName);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);


        sessionManager = new SessionManager(View_all_Fragment.this);
        // Credentials come from the stored session map under the keys "UserId" and "UserToken";
        // either is null if the session lacks it.
        HashMap<String, String> user = sessionManager.getUserDetails();
        userid = user.get("UserId");
        token = user.get("UserToken");

        gridView = (GridView) findViewById(R.id.gridView);

        // cat decides which endpoint is called, while catname is only shown as the toolbar
        // heading.
        cat = getIntent().getStringExtra("cat");
        catname = getIntent().getStringExtra("catname");

        toolBarHeadingName.setText(catname);

        // Only these four exact, case-sensitive values start a request; any other value sends
        // nothing, shows no progress dialog and leaves the grid empty.
        if (cat.equals("Programs")) {
            String logUrl = "https://api.sports-club.example/app/admin/json_new/programs.php?user_id=" + userid + "&token=" + token;
            progams_link(logUrl);
        } else if (cat.equals("Broadcast")) {
            String logUrl = "https://api.sports-club.example/app/admin/json_new/broadcast.php?user_id=" + userid + "&token=" + token;
            broadcast_link(logUrl);
        } else if (cat.equals("Events")) {
            String logUrl = "https://api.sports-club.example/app/admin/json_new/events.php?user_id=" + userid + "&token=" + token;
            events_list(logUrl);
        } else if (cat.equals("News")) {
            String logUrl = "https://api.sports-club.example/app/admin/json_new/news.php?user_id=" + userid + "&token=" + token;
            news_list(logUrl);
        }

        // The toolbar back icon goes through the same onBackPressed path as the system back key.
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }

    /**
     * Fetches the programs list and binds it in "Programs" mode; tapping an item opens
     * Program_detiles with its id.
     */
    public void progams_link(String logUrl) {
        callProgress();
        // The queue is created by the first list call, using the hurlStack from a fresh
        // ChatApplication, and shared by the others.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(View_all_Fragment.this, new ChatApplication(View_all_Fragment.this).hurlStack);
        // Query string is left out of the log since it carries the session token
        Log.e("View_all_Fragment", "logUrl ==> " + String.valueOf(logUrl).split("\\?")[0]);

        // GET with no body; Volley runs the two listeners below on the main thread, so they can
        // touch views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                logUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so a second response replaces rather than
                        // appends; the adapter is rebuilt afterwards anyway.
                        program_lists.clear();
                        try {

                            // getJSONArray throws when "result" is missing or not an array,
                            // jumping to the catch with the list still empty, so an empty grid is
                            // bound.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each entry carries its own message; the comparison ignores case,
                                // so "success" and "SUCCESS" both count as a valid entry.
                                if (jsonObject1.getString("message").equalsIgnoreCase("Success")) {
                                    String id = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String description = jsonObject1.getString("description");
                                    String from_date = jsonObject1.getString("from_date");
                                    String to_date = jsonObject1.getString("to_date");
                                    String month = jsonObject1.getString("month");
                                    String amount = jsonObject1.getString("amount");
                                    // Stored in the field rather than a local, so each entry
                                    // overwrites the previous value.
                                    tax = jsonObject1.getString("tax");
                                    String image = jsonObject1.getString("image");
                                    String joined_users = jsonObject1.getString("joined_users");
                                    String joined_users_male = jsonObject1.getString("joined_users_male");
                                    String joined_users_female = jsonObject1.getString("joined_users_female");
                                    String registered_status = jsonObject1.getString("registered_status");
                                    String read_status = jsonObject1.getString("read_status");
                                    String annual_membership_status = jsonObject1.getString("annual_membership_status");
                                    String events_status = jsonObject1.getString("fm_status");
                                    // Always empty for programs; it fills the display slot that
                                    // broadcasts use for feedback_sent_status.
                                    String display_registered_status = "";
                                    String discount = jsonObject1.getString("discount");


                                    // Eighteen positional arguments; the other loaders reuse these
                                    // same slots for different fields, and their click handlers
                                    // read them back through the program-style getters.
                                    progra_array ara_class = new progra_array(id, title, description, from_date, to_date, month,
                                            amount, image, joined_users, joined_users_male, joined_users_female, registered_status,
                                            read_status, display_registered_status, annual_membership_status,
                                            events_status, "", discount);

                                    program_lists.add(ara_class);


                                } else {
                                    // One warning dialog is built for every failing entry;
                                    // setCancelable(false) means only the Ok button dismisses it,
                                    // and that button ends the session.
                                    SweetAlertDialog y = new SweetAlertDialog(View_all_Fragment.this, SweetAlertDialog.WARNING_TYPE);
                                    y.setTitleText("Stride Club");
                                    y.setContentText("Your Session has expired. Please Sign in again.");
                                    y.setConfirmText("Ok");
                                    y.setCancelable(false);
                                    y.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Logging out clears the stored login, resets the
                                            // extra token to an empty string, opens Activity_Login
                                            // with CLEAR_TOP and finishes this screen.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent = new Intent(View_all_Fragment.this, Activity_Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();

                                        }
                                    });
                                    y.show();
                                }

                            }
                        } catch (JSONException e1) {
                            // Entries parsed before a malformed one stay in program_lists, because
                            // the grid is bound after the catch; with three entries and a bad
                            // second one, only the first is shown.
                            e1.printStackTrace();
                        }
                        // The progress dialog is dismissed if still showing; the grid is bound
                        // either way, so a response that arrives after the user dismissed it
                        // (setCancelable(true)) is still shown with its click listener.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // The third argument tells the adapter which layout mode to use for
                            // this category.
                            gridViewAdapter = new GridViewAdapter(View_all_Fragment.this, program_lists, "Programs");
                            gridView.setAdapter(gridViewAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // A read_status of "1" marks the item as unread; setting it to
                                    // "0" and notifying redraws it as read, and a second tap skips
                                    // the badge update.
                                    if (program_lists.get(position).getRead_status().equals("1")) {
                                        program_lists.get(position).setRead_status("0");
                                        gridViewAdapter.notifyDataSetChanged();

                                        // The badge is lowered only when a stored count exists and
                                        // is not "0": a count of "3" is stored as "2" and shown,
                                        // while "1" becomes "0" and hides the badge.
                                        if (sessionManager.get_badge_user_count() != null && !sessionManager.get_badge_user_count().equals("0")) {
                                            int badge_count = Integer.parseInt(sessionManager.get_badge_user_count()) - 1;
                                            sessionManager.add_user_badge_count(String.valueOf(badge_count));

                                            // The count is read back from the session after
                                            // storing it, so the view shows exactly what was
                                            // saved.
                                            if (sessionManager.get_badge_user_count().equals("0")) {
                                                // count_noti is a static view on Home_Fragment, so
                                                // the home badge changes without going back to that
                                                // screen.
                                                Home_Fragment.count_noti.setVisibility(View.GONE);
                                            } else {
                                                Home_Fragment.count_noti.setVisibility(View.VISIBLE);
                                                Home_Fragment.count_noti.setText(sessionManager.get_badge_user_count());
                                            }
                                        }
                                    }

                                    // Only the id is passed; the read-status update above happens
                                    // before the detail screen starts.
                                    Intent intent = new Intent(View_all_Fragment.this, Program_detiles.class);
                                    intent.putExtra("id", program_lists.get(position).getId());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list and adapter are left untouched, so whatever grid was already
                // bound stays visible.
                Log.e("Volley", "Error");

                Toast.makeText(View_all_Fragment.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                // Without this the full-screen progress dialog would stay up after a failed
                // request.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        // The request is queued here; the response arrives asynchronously on the main thread.
        requestQueue.add(jsonObjReq);
        // Policy values: an initial 600000 ms (ten minutes) timeout, at most one retry, and a
        // multiplier of 1.0 that raises the retry's timeout to 600000 + 600000 × 1.0 = 1200000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Fetches broadcasts; entries are typed "Broadcast" or "News", and the click handler routes
     * each type to its own detail screen.
     */
    public void broadcast_link(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(View_all_Fragment.this, new ChatApplication(View_all_Fragment.this).hurlStack);
        // Only the part before the first "?" is logged.
        Log.e("logUrl", "" + String.valueOf(logUrl).split("\\?")[0]);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                logUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Clearing here means a repeated response replaces the grid contents
                        // instead of doubling them.
                        program_lists.clear();
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Unlike the Programs loader, a non-Success entry here logs out at
                                // once, with no dialog and no confirmation.
                                if (jsonObject1.getString("message").equalsIgnoreCase("Success")) {

                                    String id = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String details = jsonObject1.getString("details");
                                    String image = jsonObject1.getString("image");
                                    String program_name = jsonObject1.getString("program_name");
                                    String date = jsonObject1.getString("date");
                                    String type = jsonObject1.getString("type");
                                    String created_by = jsonObject1.getString("created_by");
                                    String feedbackStatus = jsonObject1.getString("feedback_status");
                                    String readStatus = jsonObject1.getString("read_status");
                                    String feedback_sent_status = jsonObject1.getString("feedback_sent_status");


                                    // Slot use by position: details in description, date in
                                    // from_date, created_by in month, program_name in
                                    // joined_users, feedback_status in registered_status,
                                    // feedback_sent_status in the display slot and type in the
                                    // seventeenth argument.
                                    progra_array ara_class = new progra_array(id, title, details, date, "", created_by,
                                            "", image, program_name, "", "", feedbackStatus, readStatus,
                                            feedback_sent_status, "", "", type, "");

                                    program_lists.add(ara_class);


                                } else {

                                    // Clears the login and reset token, returns to Activity_Login
                                    // with CLEAR_TOP and finishes this activity.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(View_all_Fragment.this, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } catch (JSONException e1) {
                            // Entries parsed before a malformed one stay in the list and are still
                            // bound below.
                            e1.printStackTrace();
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // "Broadcast" mode lets the adapter lay out these reused slots for
                            // broadcasts.
                            gridViewAdapter = new GridViewAdapter(View_all_Fragment.this, program_lists, "Broadcast");
                            gridView.setAdapter(gridViewAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                    // Same unread handling as the other loaders: "1" turns to "0"
                                    // once and the stored badge count drops by one.
                                    if (program_lists.get(position).getRead_status().equals("1")) {
                                        program_lists.get(position).setRead_status("0");
                                        gridViewAdapter.notifyDataSetChanged();

                                        // A null or "0" stored count is left unchanged, so it
                                        // never goes below zero through this path.
                                        if (sessionManager.get_badge_user_count() != null && !sessionManager.get_badge_user_count().equals("0")) {
                                            int badge_count = Integer.parseInt(sessionManager.get_badge_user_count()) - 1;
                                            sessionManager.add_user_badge_count(String.valueOf(badge_count));

                                            if (sessionManager.get_badge_user_count().equals("0")) {
                                                Home_Fragment.count_noti.setVisibility(View.GONE);
                                            } else {
                                                Home_Fragment.count_noti.setVisibility(View.VISIBLE);
                                                Home_Fragment.count_noti.setText(sessionManager.get_badge_user_count());
                                            }
                                        }
                                    }

                                    // Routing depends on the type value: "Broadcast" opens
                                    // Broadcast_details, "News" opens News_Details, and any other
                                    // type opens nothing, though its read flag has already been
                                    // cleared.
                                    if (program_lists.get(position).getType().equals("Broadcast")) {
                                        Intent intent = new Intent(View_all_Fragment.this, Broadcast_details.class);
                                        intent.putExtra("id", program_lists.get(position).getId());
                                        intent.putExtra("image", program_lists.get(position).getImage());
                                        intent.putExtra("name", program_lists.get(position).getTitle());
                                        // The feedback status travels under this key, read back
                                        // from the registered_status slot where the parser stored
                                        // it.
                                        intent.putExtra("feeback_status", program_lists.get(position).getRegistered_status());
                                        // Details and date are read from the description and
                                        // from_date slots that the parser filled.
                                        intent.putExtra("detiles", program_lists.get(position).getDescription());
                                        intent.putExtra("date", program_lists.get(position).getFrom_date());
                                        intent.putExtra("feedback_sent_status", program_lists.get(position).getFeedback_sent_status());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else if (program_lists.get(position).getType().equals("News")) {

                                        // For news-type entries only the id is passed;
                                        // News_Details receives nothing else.
                                        Intent intent = new Intent(View_all_Fragment.this, News_Details.class);
                                        intent.putExtra("id", program_lists.get(position).getId());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }

                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error handler only logs, shows a toast and dismisses the dialog; the grid
                // keeps its earlier contents.
                Log.e("Volley", "Error");

                Toast.makeText(View_all_Fragment.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        // Queued on the shared queue; the retry policy below uses the same values as the other
        // loaders.
        requestQueue.add(jsonObjReq);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Fetches news and binds it with an empty adapter mode; tapping an item opens News_Details
     * with its id.
     */
    public void news_list(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(View_all_Fragment.this, new ChatApplication(View_all_Fragment.this).hurlStack);
        Log.e("News_Url", "" + String.valueOf(logUrl).split("\\?")[0]);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                logUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        // Emptied first so the grid shows only this response's items.
                        program_lists.clear();
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // A non-Success entry ends the session right away, as in the
                                // broadcast and events loaders.
                                if (jsonObject1.getString("message").equalsIgnoreCase("Success")) {

                                    String id = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String details = jsonObject1.getString("details");
                                    String image = jsonObject1.getString("image");
                                    String date = jsonObject1.getString("date");
                                    String readStatus = jsonObject1.getString("read_status");


                                    // Only id, title, details (description slot), date (from_date
                                    // slot), image and read status are filled; every other slot is
                                    // an empty string.
                                    progra_array ara_class = new progra_array(id, title, details, date, "", "",
                                            "", image, "", "", "", "", readStatus,
                                            "", "", "", "", "");

                                    program_lists.add(ara_class);


                                } else {

                                    // Logging out clears stored credentials and the reset token
                                    // before starting the login screen and finishing.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(View_all_Fragment.this, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } catch (JSONException e1) {
                            // Items parsed before an exception remain and are shown.
                            e1.printStackTrace();
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // An empty mode string is passed, the same one the events loader uses.
                            gridViewAdapter = new GridViewAdapter(View_all_Fragment.this, program_lists, "");
                            gridView.setAdapter(gridViewAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                    // Marks the tapped item read and, if a positive badge count is
                                    // stored, lowers it by one and refreshes the home badge.
                                    if (program_lists.get(position).getRead_status().equals("1")) {
                                        program_lists.get(position).setRead_status("0");
                                        gridViewAdapter.notifyDataSetChanged();

                                        if (sessionManager.get_badge_user_count() != null && !sessionManager.get_badge_user_count().equals("0")) {
                                            int badge_count = Integer.parseInt(sessionManager.get_badge_user_count()) - 1;
                                            sessionManager.add_user_badge_count(String.valueOf(badge_count));

                                            if (sessionManager.get_badge_user_count().equals("0")) {
                                                Home_Fragment.count_noti.setVisibility(View.GONE);
                                            } else {
                                                Home_Fragment.count_noti.setVisibility(View.VISIBLE);
                                                Home_Fragment.count_noti.setText(sessionManager.get_badge_user_count());
                                            }
                                        }
                                    }

                                    // News_Details gets only the id; no other fields are passed.
                                    Intent intent = new Intent(View_all_Fragment.this, News_Details.class);
                                    intent.putExtra("id", program_lists.get(position).getId());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs, shows a toast and closes the dialog; the list is untouched.
                Log.e("Volley", "Error");

                Toast.makeText(View_all_Fragment.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        // Same queue, timeout and single retry as the other loaders.
        requestQueue.add(jsonObjReq);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Fetches events and opens Event_Details on tap; event fields are stored in reused program
     * slots.
     */
    public void events_list(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(View_all_Fragment.this, new ChatApplication(View_all_Fragment.this).hurlStack);
        Log.e("logUrl", "" + String.valueOf(logUrl).split("\\?")[0]);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                logUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Reset before refilling so earlier results never mix with this response.
                        program_lists.clear();
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Any entry without a Success message triggers an immediate
                                // logout.
                                if (jsonObject1.getString("message").equalsIgnoreCase("Success")) {
                                    String id = jsonObject1.getString("id");
                                    String title = jsonObject1.getString("title");
                                    String details = jsonObject1.getString("details");
                                    String date = jsonObject1.getString("date");
                                    String venue = jsonObject1.getString("venue");
                                    String image = jsonObject1.getString("image");
                                    String venuelink = jsonObject1.getString("venue_link");
                                    String registerlink = jsonObject1.getString("register_link");
                                    String readStatus = jsonObject1.getString("read_status");


                                    // By position: details in description, date in from_date,
                                    // venue_link in to_date, venue in month, register_link in
                                    // joined_users and read status in its own slot.
                                    progra_array ara_class = new progra_array(id, title, details, date, venuelink, venue, "", image, registerlink, "", "", "", readStatus,
                                            "", "", "", "", "");

                                    program_lists.add(ara_class);


                                } else {

                                    // Clears the session, resets the token, opens the login screen
                                    // with CLEAR_TOP and finishes.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(View_all_Fragment.this, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } catch (JSONException e1) {
                            // Entries parsed before the exception are kept and bound below.
                            e1.printStackTrace();
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // An empty mode string is passed, as in the news loader.
                            gridViewAdapter = new GridViewAdapter(View_all_Fragment.this, program_lists, "");
                            gridView.setAdapter(gridViewAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // A tap on an unread event clears its flag and lowers the
                                    // badge count once; a second tap skips this block.
                                    if (program_lists.get(position).getRead_status().equals("1")) {
                                        program_lists.get(position).setRead_status("0");
                                        gridViewAdapter.notifyDataSetChanged();

                                        if (sessionManager.get_badge_user_count() != null && !sessionManager.get_badge_user_count().equals("0")) {
                                            int badge_count = Integer.parseInt(sessionManager.get_badge_user_count()) - 1;
                                            sessionManager.add_user_badge_count(String.valueOf(badge_count));

                                            if (sessionManager.get_badge_user_count().equals("0")) {
                                                Home_Fragment.count_noti.setVisibility(View.GONE);
                                            } else {
                                                Home_Fragment.count_noti.setVisibility(View.VISIBLE);
                                                Home_Fragment.count_noti.setText(sessionManager.get_badge_user_count());
                                            }
                                        }
                                    }

                                    // Only the id is passed to Event_Details.
                                    Intent intent = new Intent(View_all_Fragment.this, Event_Details.class);
                                    intent.putExtra("id", program_lists.get(position).getId());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Logs the event date, taken from the from_date slot, after
                                    // the detail screen has been started.
                                    Log.e("getFrom_date", "===>" + program_lists.get(position).getFrom_date());

                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs, shows a toast and dismisses the progress dialog; no retry is made here
                // beyond the policy's single retry.
                Log.e("Volley", "Error");

                Toast.makeText(View_all_Fragment.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        // Added to the shared queue; the retry policy is the same ten-minute, one-retry policy as
        // the other loaders.
        requestQueue.add(jsonObjReq);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Builds and shows a new full-screen loading dialog and stores it in pDialog; each loader
     * calls this before sending its request.
     */
    protected void callProgress() {

        // The translucent theme lets the dialog cover the whole screen while the grid shows
        // through.
        pDialog = new Dialog(View_all_Fragment.this, android.R.style.Theme_Translucent);
        // Window features must be requested before setContentView, or the dialog throws.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back dismisses it; every handler still binds the grid when its
        // response arrives.
        pDialog.setCancelable(true);
        // The layout must contain the view with id avi, which is started below.
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        // The indicator is looked up in the dialog's own layout, not the activity's, so it is
        // searched only after the dialog's content view is set.
        AVLoadingIndicatorView threeBounce = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        threeBounce.show();
    }
    /**
     * Overrides back so leaving always lands on Main_activity rather than whatever screen was
     * below this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent_main = new Intent(View_all_Fragment.this, Main_activity.class);
        // The "back" extra is sent with an empty value; only the key's presence carries
        // information.
        intent_main.putExtra("back", "");
        // CLEAR_TOP reuses an existing Main_activity instance and removes the activities above it
        // in the task.
        intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_main);
        // Finishing here keeps this screen out of the back stack after returning to Main_activity.
        finish();
    }
}
