/*
 * Admin screen with two collapsible panels, one listing users who have placed orders and one
 * listing order locations, from which one entry is picked to open the order list filtered by it.
 * Tapping a panel header on first expand fetches that list with Volley, shows a progress dialog
 * while waiting, fills the shared model list and builds a RecyclerView adapter over it; the next
 * tap collapses the panel. Each panel has a search box that rebuilds the adapter over the matching
 * model objects, a clear button that resets every select flag, and an apply button that starts
 * MyOrderActivity with the chosen entry's id and name as extras. A reply entry whose message is
 * not "Success" shows a dialog that wipes the stored login and returns to the login screen.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.FilterLocationAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.FilterUserAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.FilterUserModel;
import belrelia.com.jayanagarajaguars.package_retail.Model.LocationModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class FilterActivityAdmin extends AppCompatActivity {
    Activity activity;
    AppBarLayout first_layout, second_layout;
    RecyclerView user_recycler, location_recycler;
    FilterUserAdapter filterUserAdapter;
    FilterLocationAdapter filterLocationAdapter;
    LinearLayout backLayout, filter_by_user_layout, filter_by_location_layout;
    AppCompatImageView drop_down_1, drop_down_2;
    AppCompatEditText serchtxt, serchtxt_1;
    SessionManager sessionManager;
    /**
     * user_id and token are read from the session in onCreate and appended as query parameters to
     * both list URLs; total_amount, cart_id and from are not read anywhere in this class.
     */
    String user_id = "", token = "", total_amount = "", cart_id = "", from = "";
    CustomFontTextView clear_button1, clear_button2, apply1, apply2, location_empty_tv, user_empty_tv;
    /**
     * Built on the first fetch from either panel and reused by every later fetch.
     */
    RequestQueue requestQueue;
    /**
     * Progress dialog; each callProgress call replaces it, and the response and error listeners
     * dismiss whichever instance the field holds when they run.
     */
    Dialog pDialog;
    // 0 = list collapsed, 1 = list expanded
    int count_location = 0, count_user = 0;
    /**
     * Filled by the users reply and shared by reference with the adapter, the search results and
     * the clear and apply loops, so a select flag set through any of them is seen by all; select
     * is 1 for the chosen entry and 0 otherwise.
     */
    ArrayList<FilterUserModel> filterUserModels = new ArrayList<>();
    /**
     * Filled by the locations reply; it plays the same shared role for the location panel as
     * filterUserModels does for users.
     */
    ArrayList<LocationModel> locationModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_admin);
        activity = this;
        sessionManager = new SessionManager(activity);
        // The session map is read by the keys "UserId" and "UserToken".
        final HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        first_layout = (AppBarLayout) findViewById(R.id.first_layout);
        second_layout = (AppBarLayout) findViewById(R.id.second_layout);
        filter_by_user_layout = (LinearLayout) findViewById(R.id.filter_by_user_layout);
        filter_by_location_layout = (LinearLayout) findViewById(R.id.filter_by_location_layout);
        backLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        user_empty_tv = (CustomFontTextView) findViewById(R.id.user_empty_tv);
        clear_button1 = (CustomFontTextView) findViewById(R.id.clear_button1);
        serchtxt = (AppCompatEditText) findViewById(R.id.serchtxt);
        drop_down_1 = (AppCompatImageView) findViewById(R.id.drop_down_1);
        drop_down_2 = (AppCompatImageView) findViewById(R.id.drop_down_2);
        serchtxt_1 = (AppCompatEditText) findViewById(R.id.serchtxt_1);
        apply1 = (CustomFontTextView) findViewById(R.id.apply1);
        clear_button2 = (CustomFontTextView) findViewById(R.id.clear_button2);
        location_empty_tv = (CustomFontTextView) findViewById(R.id.location_empty);
        apply2 = (CustomFontTextView) findViewById(R.id.apply2);
        location_recycler = (RecyclerView) findViewById(R.id.location_recycler);
        user_recycler = (RecyclerView) findViewById(R.id.user_recycler);
        // The counter is set to 1 before the reply arrives, so a tap while loading or after a
        // failed request takes the collapse branch instead of fetching again.
        first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count_user == 0) {
                    count_user = 1;
                    String url_products = "https://retail-backend.example/api/admin/retail_json/get_ordered_users.php?user_id=" + user_id + "&token=" + token;
                    get_ordered_users_url(url_products);
                } else if (count_user == 1) {
                    filter_by_user_layout.setVisibility(View.GONE);
                    drop_down_1.setImageResource(R.drawable.drop_down);
                    count_user = 0;
                }
            }
        });
        // Opening either panel hides the other one without resetting that panel's counter, so if
        // it was 1 its header's next tap collapses an already hidden panel and only the tap after
        // that fetches.
        second_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count_location == 0) {
                    count_location = 1;
                    String url_products = "https://retail-backend.example/api/admin/retail_json/get_ordered_location.php?user_id=" + user_id + "&token=" + token;
                    get_ordered_location_url(url_products);
                } else if (count_location == 1) {
                    filter_by_location_layout.setVisibility(View.GONE);
                    drop_down_2.setImageResource(R.drawable.drop_down);
                    count_location = 0;
                }
            }
        });
        clear_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterUserAdapter is only assigned after a non-empty reply or a search, so it may
                // still be null here.
                for (int j = 0; j < filterUserModels.size(); j++) {
                    filterUserModels.get(j).setSelect(0);
                }
                if (filterUserAdapter != null) {
                    filterUserAdapter.notifyDataSetChanged();
                }
            }
        });
        clear_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets all location flags, as the user clear button does for users; the null
                // check below covers a tap before any location adapter exists.
                for (int j = 0; j < locationModels.size(); j++) {
                    locationModels.get(j).setSelect(0);
                }
                if (filterLocationAdapter != null) {
                    filterLocationAdapter.notifyDataSetChanged();
                }
            }
        });
        apply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MyOrderActivity once for each location whose select is 1, passing
                // "from"="filter", "status"="1" and the location code and name; with nothing
                // selected the tap does nothing.
                for (int j = 0; j < locationModels.size(); j++) {
                    if (locationModels.get(j).getSelect() == 1) {
                        Intent filter = new Intent(activity, MyOrderActivity.class);
                        filter.putExtra("from", "filter");
                        filter.putExtra("status", "1");
                        filter.putExtra("filter_location", locationModels.get(j).getLocation_code());
                        filter.putExtra("filter_location_name", locationModels.get(j).getLocation());
                        startActivity(filter);
                    }
                }

            }
        });

        apply1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MyOrderActivity once for each user whose select is 1, with the same
                // "from" and "status" extras plus the user id and name.
                for (int j = 0; j < filterUserModels.size(); j++) {
                    if (filterUserModels.get(j).getSelect() == 1) {
                        Intent filter = new Intent(activity, MyOrderActivity.class);
                        filter.putExtra("from", "filter");
                        filter.putExtra("status", "1");
                        filter.putExtra("filter_user_id", filterUserModels.get(j).getUser_id());
                        filter.putExtra("filter_user_name", filterUserModels.get(j).getName());
                        startActivity(filter);
                    }
                }

            }
        });

        serchtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touch makes the box focusable and shows the cursor; returning false leaves the
                // touch to the EditText itself, so focus, cursor placement and the keyboard behave
                // as usual.
                serchtxt.setFocusableInTouchMode(true);
                serchtxt.setCursorVisible(true);
                return false;
            }
        });
        serchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text1 = s.toString().trim();
                // Runs the search on every edit, but only once the users list has loaded; before
                // that there are no entries to match and no adapter to replace.
                if (filterUserModels.size() > 0) {
                    filter(text1);
                }
            }
        });

        serchtxt_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                serchtxt_1.setFocusableInTouchMode(true);
                serchtxt_1.setCursorVisible(true);
                return false;
            }
        });
        serchtxt_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text1 = s.toString().trim();
                // Same gate for locations: the search runs only when the location list holds
                // entries.
                if (locationModels.size() > 0) {
                    filter1(text1);
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the progress dialog, then GETs the URL and expects a reply shaped as result: [
     * {message, list: [ {user_id, name, mobile_no} ]} ]. Each "Success" entry's list is appended
     * to filterUserModels, and the user panel is then opened over the collected users.
     */
    public void get_ordered_users_url(String url) {
        callProgress();
        // The request queue is built on the first expand, through the application's HTTP stack.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        String _url = url;
        // Masks the token before logging: "...&token=abc123" is logged as "...&token=***", and
        // [^&]* stops at the next parameter, so one that follows is kept.
        Log.e("product_url", "" + (_url == null ? null : _url.replaceAll("token=[^&]*", "token=***")));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                _url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared first so that re-expanding the panel replaces the list rather
                        // than appending a second copy.
                        filterUserModels.clear();
                        Log.e("response in product", "" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String status = jsonObject.getString("message");
                                // Compared ignoring case; entries are handled in order, so one
                                // reply can both add users from a "Success" entry and show the
                                // session dialog for another entry.
                                if (status.equalsIgnoreCase("Success")) {
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("list");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                        // This local user_id shadows the field of the same name
                                        // only inside the loop; the field used in the URLs is
                                        // untouched.
                                        String user_id = jsonObject1.getString("user_id");
                                        String name = jsonObject1.getString("name");
                                        String mobile_no = jsonObject1.getString("mobile_no");
                                        // Each new model starts with select 0, so re-expanding the
                                        // panel drops any earlier pick.
                                        FilterUserModel filterUserModel = new FilterUserModel(user_id, name, mobile_no
                                                , 0);
                                        filterUserModels.add(filterUserModel);
                                    }
                                } else {
                                    // This local pDialog lives only in the else block; the pDialog
                                    // tested after the loop is the progress dialog field.
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Onca Run");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    // Not cancelable, so only the confirm button closes it, and
                                    // that button always leads to the login screen.
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Confirm erases the stored login info and sets a
                                            // stored token to an empty string through the session
                                            // manager, then starts the login screen with CLEAR_TOP
                                            // and NEW_TASK and finishes this one.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent logIn = new Intent(activity, Activity_Login.class);
                                            logIn.addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(logIn);
                                            finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                            // The progress dialog is dismissed if still showing; the panel opens
                            // either way, even if the user cancelled that dialog.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            {
                                // Opening the user panel hides the location panel and flips both
                                // arrows to match: up for users, down for locations.
                                filter_by_user_layout.setVisibility(View.VISIBLE);
                                filter_by_location_layout.setVisibility(View.GONE);
                                drop_down_1.setImageResource(R.drawable.drop_up);
                                drop_down_2.setImageResource(R.drawable.drop_down);
                                if (filterUserModels.size() > 0) {
                                    user_recycler.setVisibility(View.VISIBLE);
                                    user_empty_tv.setVisibility(View.GONE);
                                    // A fresh adapter is built over the full list on each
                                    // non-empty reply; after an empty reply the field keeps any
                                    // earlier adapter while the recycler is hidden and the empty
                                    // label shown.
                                    filterUserAdapter = new FilterUserAdapter(filterUserModels, activity);
                                    user_recycler.setLayoutManager(new LinearLayoutManager(activity,
                                            LinearLayoutManager.VERTICAL, false));
                                    user_recycler.setAdapter(filterUserAdapter);
                                } else {
                                    user_recycler.setVisibility(View.GONE);
                                    user_empty_tv.setVisibility(View.VISIBLE);
                                }
                                // The listener is attached to whichever adapter the field holds at
                                // this point, which after an empty reply is the earlier one.
                                if (filterUserAdapter != null) {
                                    filterUserAdapter.SetOnItemClickListener(new FilterUserAdapter.OnUserSelect() {
                                        @Override
                                        public void onItemClick(String No, int select, int position) {
                                            // Keeps one pick at most within this list: select 1
                                            // clears all then marks position, select 0 clears all.
                                            // Picking row 2 and then row 0 leaves only row 0 at 1.
                                            if (select == 1) {
                                                for (int j = 0; j < filterUserModels.size(); j++) {
                                                    filterUserModels.get(j).setSelect(0);
                                                }
                                                filterUserModels.get(position).setSelect(1);
                                            } else if (select == 0) {
                                                for (int j = 0; j < filterUserModels.size(); j++) {
                                                    filterUserModels.get(j).setSelect(0);
                                                }
                                            }
                                            filterUserAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A missing "result", "message" or "list" key, or a value of the wrong
                            // type, lands here and skips the remaining entries and the panel
                            // update.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is dismissed, the message logged and a toast shown;
                // count_user stays 1.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        }
        );

        requestQueue.add(jsonObjectRequest);
        // Timeout of 600000 ms (10 minutes), one retry, multiplier 1.0: Volley raises the timeout
        // by itself times the multiplier, so the retry waits 600000 + 600000 × 1.0 = 1200000 ms
        // (20 minutes).
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Same flow as the user fetch, for locations: the reply's list items carry location_code and
     * location and fill locationModels, then the location panel is opened.
     */
    public void get_ordered_location_url(String url) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        String _url = url;
        Log.e("product_url", "" + (_url == null ? null : _url.replaceAll("token=[^&]*", "token=***")));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                _url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared first so that re-expanding replaces the location list instead of
                        // appending to it.
                        locationModels.clear();
                        Log.e("response in product", "" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String status = jsonObject.getString("message");
                                if (status.equalsIgnoreCase("Success")) {
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("list");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                        String location_code = jsonObject1.getString("location_code");
                                        String location = jsonObject1.getString("location");
                                        // Each location model starts with select 0, so reopening
                                        // drops an earlier pick.
                                        LocationModel locationModel = new LocationModel(location_code, location
                                                , 0);
                                        locationModels.add(locationModel);
                                    }
                                } else {
                                    // Local to the else block, as in the user fetch; the pDialog
                                    // tested after the loop is the progress field.
                                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Onca Run");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Same logout steps as the user fetch: wipe stored
                                            // login, set a stored token to an empty string, start
                                            // login as a cleared task, finish this screen.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent logIn = new Intent(activity, Activity_Login.class);
                                            logIn.addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(logIn);
                                            finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                            // As for the user list, the panel opens even after the progress
                            // dialog was cancelled.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            {
                                // Opening the location panel hides the user panel and flips the
                                // arrows the other way: down for users, up for locations.
                                filter_by_location_layout.setVisibility(View.VISIBLE);
                                filter_by_user_layout.setVisibility(View.GONE);
                                drop_down_1.setImageResource(R.drawable.drop_down);
                                drop_down_2.setImageResource(R.drawable.drop_up);
                                if (locationModels.size() > 0) {
                                    location_recycler.setVisibility(View.VISIBLE);
                                    location_empty_tv.setVisibility(View.GONE);
                                    filterLocationAdapter = new FilterLocationAdapter(locationModels, activity);
                                    location_recycler.setLayoutManager(new LinearLayoutManager(activity,
                                            LinearLayoutManager.VERTICAL, false));
                                    location_recycler.setAdapter(filterLocationAdapter);
                                } else {
                                    location_recycler.setVisibility(View.GONE);
                                    location_empty_tv.setVisibility(View.VISIBLE);
                                }
                                if (filterLocationAdapter != null) {
                                    // The location adapter's setter takes the user adapter's
                                    // OnUserSelect interface, so the same callback shape serves
                                    // both panels.
                                    filterLocationAdapter.SetOnItemClickListener(new FilterUserAdapter.OnUserSelect() {
                                        @Override
                                        public void onItemClick(String No, int select, int position) {
                                            // Single pick within the location list: select 1
                                            // clears all then marks position, select 0 clears all.
                                            if (select == 1) {
                                                for (int j = 0; j < locationModels.size(); j++) {
                                                    locationModels.get(j).setSelect(0);
                                                }
                                                locationModels.get(position).setSelect(1);
                                            } else if (select == 0) {
                                                for (int j = 0; j < locationModels.size(); j++) {
                                                    locationModels.get(j).setSelect(0);
                                                }
                                            }
                                            filterLocationAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors skip the rest of the entries and the panel update,
                            // leaving the location panel unchanged.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure: dismiss, log, toast; count_location stays 1, so the next header tap
                // collapses.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        }
        );

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }


    /**
     * Builds a new full-screen translucent dialog with no title bar and a loading indicator and
     * stores it in pDialog. It is cancelable, so the back key hides it while the request keeps
     * running and the reply still opens the panel.
     */
    protected void callProgress() {
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }

    /**
     * Collects the same model objects whose name contains text ignoring case; "min" matches "Admin
     * User". The recycler then shows a new adapter over just these matches.
     */
    private void filter(String text) {


        ArrayList<FilterUserModel> filterdNames = new ArrayList<>();
        for (FilterUserModel s : filterUserModels) {
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        // The field now points to the filtered adapter, so clear_button1's refresh redraws this
        // view rather than the full list.
        filterUserAdapter = new FilterUserAdapter(filterdNames, activity);
        user_recycler.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        user_recycler.setAdapter(filterUserAdapter);
        filterUserAdapter.SetOnItemClickListener(new FilterUserAdapter.OnUserSelect() {
            @Override
            public void onItemClick(String No, int select, int position) {
                // position indexes filterdNames, not filterUserModels. The reset loops touch only
                // matched entries; since these are the shared objects, their flags show in the
                // full list too, while entries outside the match keep theirs.
                if (select == 1) {
                    for (int j = 0; j < filterdNames.size(); j++) {
                        filterdNames.get(j).setSelect(0);
                    }
                    filterdNames.get(position).setSelect(1);
                } else if (select == 0) {
                    for (int j = 0; j < filterdNames.size(); j++) {
                        filterdNames.get(j).setSelect(0);
                    }
                }
                filterUserAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * Same search for locations, matching the location name ignoring case and showing a new
     * adapter over the matches.
     */
    private void filter1(String text) {


        ArrayList<LocationModel> filterdNames = new ArrayList<>();
        for (LocationModel s : locationModels) {
            if (s.getLocation().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        // The field now points to the filtered location adapter, so clear_button2's refresh
        // redraws this view.
        filterLocationAdapter = new FilterLocationAdapter(filterdNames, activity);
        location_recycler.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        location_recycler.setAdapter(filterLocationAdapter);
        filterLocationAdapter.SetOnItemClickListener(new FilterUserAdapter.OnUserSelect() {
            @Override
            public void onItemClick(String No, int select, int position) {
                // position indexes the filtered list; only matched entries are reset, and the
                // changes are seen through the shared objects in locationModels.
                if (select == 1) {
                    for (int j = 0; j < filterdNames.size(); j++) {
                        filterdNames.get(j).setSelect(0);
                    }
                    filterdNames.get(position).setSelect(1);
                } else if (select == 0) {
                    for (int j = 0; j < filterdNames.size(); j++) {
                        filterdNames.get(j).setSelect(0);
                    }
                }
                filterLocationAdapter.notifyDataSetChanged();
            }
        });


    }
}
