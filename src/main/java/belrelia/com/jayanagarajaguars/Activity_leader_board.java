/*
 * Shows a ranked list of members for one event group and lets the user narrow it by gender and
 * location. onCreate reads the group, event and distance from the launching intent and the user id
 * and token from the session. It then calls rank_detailes for the unfiltered board and
 * location_link to fill the location spinner. The fields gender, loc and dis hold the current
 * filters; the gender icons, the spinner and the filter dialog each write them and then call
 * rank_detailes with a URL built from them, so each request also carries the filters set
 * elsewhere. Both fetches share one lazily built Volley queue, and any result entry that does not
 * report success clears the stored login and sends the user to the login screen.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_rank_list;
import Adapter_class.CustomArrayAdapter;

import Array_class.Array_distance;
import Array_class.Array_ranking_list;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class Activity_leader_board extends AppCompatActivity {
    /**
     * Filled in onCreate: userid and token from the session, the rest from the launching intent.
     * They are pasted as they are into the query string of every request URL.
     */
    String event_name = "", distance = "", userid = "", event_id = "", group_id = "", group_name = "", token = "";
    /**
     * Rows of the board now shown; cleared and refilled by each accepted rank_detailes response,
     * and read by index when a row is tapped.
     */
    ArrayList<Array_ranking_list> ranking_list = new ArrayList<>();
    /**
     * One entry per location from location_link, with status "1" on the entry whose code equals
     * loc when the list loads and "0" on the rest.
     */
    ArrayList<Array_distance> distance_list = new ArrayList<>();
    /**
     * Parallel lists: locations feeds the spinner and locations_codes holds the code at the same
     * index, with "Select Location" and "0" at index 0, so a spinner position picks its code
     * directly.
     */
    ArrayList<String> locations = new ArrayList<>();
    ArrayList<String> locations_codes = new ArrayList<>();

    LinearLayout backIconLayout;
    LinearLayout rightSideIconLayout;
    CustomFontTextView toolBarHeadingName;
    RecyclerView recycler_view, accss_recyle;
    CustomFontTextView empty_view, count_noti_text_vender;

    private int lastExpandedPosition = -1;
    /**
     * Current filters. gender is "" (none), "Male", "Female" or "others", and "others" is sent as
     * an empty gender; loc is a location code or "" for none; dis is copied from the intent's
     * distance and is not changed elsewhere on this screen.
     */
    String gender = "", loc = "", dis = "";
    /**
     * Count shown in the badge: one for a non-empty gender and one for a non-empty loc, so it
     * ranges from 0 to 2.
     */
    public int filter_count = 0;
    /**
     * Progress dialog of the newest rank_detailes call; response callbacks compare against it to
     * tell whether their request is still the current one.
     */
    Dialog pDialog;

    SessionManager sessionManager;

    /**
     * Shared by both fetch methods and built by whichever of them runs first, using the HTTP stack
     * that ChatApplication supplies.
     */
    RequestQueue requestQueue;
    Spinner simpleSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_leader_screen);
        count_noti_text_vender = findViewById(R.id.count_noti_text_vender);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);
        empty_view = findViewById(R.id.empty_view);
        simpleSpinner = findViewById(R.id.distane_spinner);
        rightSideIconLayout = findViewById(R.id.rightSideIconLayout);
        backIconLayout = findViewById(R.id.backIconLayout);
        recycler_view = findViewById(R.id.recycler_view);
        sessionManager=new SessionManager(this);
        // The session map supplies the user id and token sent with each request.
        HashMap<String, String> user = sessionManager.getUserDetails();
        userid = user.get("UserId");
        token = user.get("UserToken");
        final ImageView male_gender = findViewById(R.id.male_gender);
        final ImageView female_gender = findViewById(R.id.female_gender);
        final ImageView over_all = findViewById(R.id.over_all);
        // Extras set by the launching screen pick the group and event whose board is shown;
        // group_name is also the base of the toolbar title.
        group_id = getIntent().getStringExtra("group_id");
        event_name = getIntent().getStringExtra("event_name");
        distance = getIntent().getStringExtra("distance");
        event_id = getIntent().getStringExtra("event_id");
        group_name = getIntent().getStringExtra("group_name");
        toolBarHeadingName.setText(group_name);
        Log.e("group_id", "-->" + group_id + "---" + event_id);
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The distance filter stays fixed for this screen; the first load sends empty gender and
        // location, giving the whole group's board.
        dis = distance;
        rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + gender + "&distance=" + dis + "&location_code=" + loc);
        // Runs alongside the board fetch; the spinner gets its location entries only when this
        // response arrives.
        location_link();

        simpleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected code is kept in loc, so later requests from the gender icons or the
                // filter dialog send it too, and the badge counts it.
                String loccode = locations_codes.get(position);
                ((TextView) view).setTextColor(Color.WHITE);
                ((TextView) view).setTextSize(12);
                ((TextView) view).setTypeface(Typeface.createFromAsset(Activity_leader_board.this.getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf"));
                // Code "0" belongs to the "Select Location" placeholder, so picking it leaves loc,
                // the badge and the board as they are.
                if (!loccode.equals("0")) {
                    loc = loccode;

                    // The badge count is rebuilt from scratch: gender "Female" with loc "7" gives
                    // 2, and gender "" with loc "7" gives 1.
                    filter_count = 0;
                    if (!gender.equals("")) {
                        filter_count++;
                    }


                    if (!loc.equals("")) {
                        filter_count++;
                    }
                    if (filter_count == 0) {
                        count_noti_text_vender.setVisibility(View.GONE);
                    } else {
                        count_noti_text_vender.setText(Integer.toString(filter_count));
                        count_noti_text_vender.setVisibility(View.VISIBLE);
                    }
                    // "others" means no gender filter
                    String gen2 = gender;
                    if (gen2.equals("others")) {
                        gen2 = "";
                    }
                    rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + gen2 + "&distance=" + dis + "&location_code=" + loccode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // gender still holds its initial empty value at this point, so the default branch runs and
        // the overall icon starts highlighted, matching the unfiltered first request.
        switch (gender) {
            case "Male":
                male_gender.setImageResource(R.drawable.male_color);
                female_gender.setImageResource(R.drawable.female);
                over_all.setImageResource(R.drawable.overall);
                break;
            case "Female":
                male_gender.setImageResource(R.drawable.male);
                female_gender.setImageResource(R.drawable.female_color);
                over_all.setImageResource(R.drawable.overall);
                break;
            case "others":
                male_gender.setImageResource(R.drawable.overall_color);
                female_gender.setImageResource(R.drawable.female);
                over_all.setImageResource(R.drawable.male);
                break;
            default:
                male_gender.setImageResource(R.drawable.male);
                female_gender.setImageResource(R.drawable.female);
                over_all.setImageResource(R.drawable.overall_color);
                break;
        }

        // Each gender icon writes gender, swaps the three images to mark itself, refetches with
        // the current loc and dis, and reloads the location list, which replaces the spinner's
        // adapter. The badge count is left as it was.
        male_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Male";
                male_gender.setImageResource(R.drawable.male_color);
                female_gender.setImageResource(R.drawable.female);
                over_all.setImageResource(R.drawable.overall);
                rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + gender + "&distance=" + dis + "&location_code=" + loc);
                location_link();
                Log.e("gender", "onCreate: gender " + gender);
            }
        });
        female_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
                male_gender.setImageResource(R.drawable.male);
                female_gender.setImageResource(R.drawable.female_color);
                over_all.setImageResource(R.drawable.overall);
                Log.e("gender", "onCreate: gender " + gender);
                rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + gender + "&distance=" + dis + "&location_code=" + loc);
                location_link();
            }
        });
        over_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "others";
                male_gender.setImageResource(R.drawable.male);
                female_gender.setImageResource(R.drawable.female);
                over_all.setImageResource(R.drawable.overall_color);
                // gender becomes "others", but the request sends an empty gender, so the board is
                // then filtered by location alone.
                rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + "" + "&distance=" + dis + "&location_code=" + loc);
                location_link();
                Log.e("gender", "onCreate: gender " + gender);
            }
        });
        Log.e("gender", "onCreate: gender " + gender);

        // Builds a new filter dialog on every tap. Its gender icons start from the current gender;
        // the location is changed only through the spinner.
        rightSideIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Activity_leader_board.this, R.style.NewDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filter_pop_layout);
                // The window is stretched to full width with height fitted to the content.
                WindowManager.LayoutParams lWindowParams = dialog.getWindow().getAttributes();
                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                RelativeLayout close = dialog.findViewById(R.id.close);
                close.setOnClickListener(v1 -> dialog.dismiss());
                accss_recyle = dialog.findViewById(R.id.accss_recyle);
                // Apply adds to this count, so it restarts from zero each time the dialog opens
                // and cannot pass 2.
                filter_count = 0;
                CustomFontTextView cancel_filter, apply_filter;
                ImageView male_click, female_click, other_click;
                cancel_filter = dialog.findViewById(R.id.cancel_filter);
                apply_filter = dialog.findViewById(R.id.apply_filter);
                male_click = dialog.findViewById(R.id.male_click);
                female_click = dialog.findViewById(R.id.female_click);
                other_click = dialog.findViewById(R.id.other_click);
                switch (gender) {
                    case "Male":
                        male_click.setImageResource(R.drawable.male_active);
                        female_click.setImageResource(R.drawable.female_inactive);
                        other_click.setImageResource(R.drawable.other_inactive);
                        break;
                    case "Female":
                        male_click.setImageResource(R.drawable.male_inactive);
                        female_click.setImageResource(R.drawable.female_active);
                        other_click.setImageResource(R.drawable.other_inactive);
                        break;
                    case "others":
                        male_click.setImageResource(R.drawable.male_inactive);
                        female_click.setImageResource(R.drawable.female_inactive);
                        other_click.setImageResource(R.drawable.other_active);
                        break;
                    default:
                        male_click.setImageResource(R.drawable.male_inactive);
                        female_click.setImageResource(R.drawable.female_inactive);
                        other_click.setImageResource(R.drawable.other_inactive);
                        break;
                }
                // The dialog's gender icons write gender at once without fetching, so the choice
                // stays in effect for later requests even if the dialog is closed with the close
                // button instead of apply.
                male_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = "Male";
                        male_click.setImageResource(R.drawable.male_active);
                        female_click.setImageResource(R.drawable.female_inactive);
                        other_click.setImageResource(R.drawable.other_inactive);
                    }
                });
                female_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = "Female";
                        male_click.setImageResource(R.drawable.male_inactive);
                        female_click.setImageResource(R.drawable.female_active);
                        other_click.setImageResource(R.drawable.other_inactive);
                    }
                });
                other_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = "others";
                        male_click.setImageResource(R.drawable.male_inactive);
                        female_click.setImageResource(R.drawable.female_inactive);
                        other_click.setImageResource(R.drawable.other_active);
                    }
                });

                // Counts the active filters as the spinner does, hides the dialog, and fetches
                // with "others" mapped to an empty gender. For example, gender "others" with loc
                // "" gives a badge of 1 and a request whose gender and location_code are both
                // empty.
                apply_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!gender.equals("")) {
                            filter_count++;
                        }
                        if (!loc.equals("")) {
                            filter_count++;
                        }
                        if (filter_count == 0) {
                            count_noti_text_vender.setVisibility(View.GONE);
                        } else {
                            count_noti_text_vender.setText(Integer.toString(filter_count));
                            count_noti_text_vender.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                        String gen2 = gender;
                        if (gen2.equals("others")) {
                            gen2 = "";
                        }
                        rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + gen2 + "&distance=" + dis + "&location_code=" + loc);
                    }
                });

                // Clears both filters and hides the badge, then fetches the board with empty
                // gender and location; dis is kept.
                cancel_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loc = "";
                        gender = "";
                        filter_count = 0;
                        count_noti_text_vender.setText("0");
                        count_noti_text_vender.setVisibility(View.GONE);
                        rank_detailes("https://www.runclub.example/jjs/admin/json_new/leaderboard_details.php?user_id=" + userid + "&token=" + token + "&event_id=" + event_id + "&group_id=" + group_id + "&gender=" + "" + "&distance=" + dis + "&location_code=" + "");
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });


    }


    /**
     * Fetches one page of leaderboard rows and rebuilds the list from the URL's filters. Every
     * call opens a fresh progress dialog, replacing the one held in pDialog; the request queue is
     * built on the first call.
     */
    public void rank_detailes(String logUrl) {
        // Dismisses the previous request's dialog so only one is visible; that older request then
        // fails the pDialog check below and its result is ignored.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        callProgress();
        // Each callback keeps the dialog made for its own request. If another rank_detailes call
        // has run since, pDialog points to a newer dialog and the callback returns without
        // touching the list, so an older, slower response cannot overwrite the results of a newer
        // filter.
        final Dialog requestDialog = pDialog;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // query string is left out of the log because it carries the user token
        Log.e("logUrl", "" + logUrl.split("\\?")[0]);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (requestDialog != pDialog) {
                    return;
                }
                // Cleared before parsing so the list holds only this response's rows.
                ranking_list.clear();
                try {
                    // Each result entry is one ranked member, added in the order the server sends
                    // them, which is the order the list shows.
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // An entry whose message is not "success" is treated as an ended session:
                        // the stored login and Strava token are cleared and the login screen
                        // starts on a cleared task while this screen finishes.
                        if (obj.getString("message").equalsIgnoreCase("success")) {
                            String dUser_id = obj.getString("user_id");
                            String dName = obj.getString("name");
                            String dgender = obj.getString("gender");
                            String dpersonal_best = obj.getString("personal_best");
                            String ddebuts = obj.getString("debuts");
                            String duser_image = obj.getString("user_image");
                            String ddistance = obj.getString("distance");
                            String dtimings = obj.getString("timings");
                            Array_ranking_list array_ranking_list = new Array_ranking_list("", dUser_id, dName, duser_image, ddistance, dtimings, dgender, dpersonal_best, ddebuts);
                            ranking_list.add(array_ranking_list);
                        } else {
                            sessionManager.eraseLoginInfo();
                            sessionManager.update_Strava_token("");
                            Intent log = new Intent(Activity_leader_board.this, Activity_Login.class);
                            log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(log);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, rows added before the failing entry stay in ranking_list
                    // and are still drawn below; if the third entry lacks timings, for example,
                    // getString throws there and the first two rows are shown.
                    e.printStackTrace();
                }
                // Closes this request's loading dialog, which the check above guarantees is still
                // the current pDialog.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                {
                    // Results are drawn even if the user dismissed the cancelable progress dialog
                    // before the response arrived.
                    if (ranking_list.size() == 0) {
                        // An empty result hides the list and shows the empty view instead.
                        empty_view.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    } else {
                        // The title adds the row count, so a group_name of "Juniors" with 12 rows
                        // becomes "Juniors (12)".
                        toolBarHeadingName.setText(group_name + " (" + String.valueOf(ranking_list.size()) + ")");
                        empty_view.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);

                        // A new adapter and layout manager are made on every response instead of
                        // refreshing the previous adapter.
                        final Adapter_rank_list adapter_rank_list = new Adapter_rank_list(Activity_leader_board.this, ranking_list);
                        recycler_view.setLayoutManager(new LinearLayoutManager(Activity_leader_board.this, LinearLayoutManager.VERTICAL, false));
                        recycler_view.setAdapter(adapter_rank_list);

                        adapter_rank_list.SetOnItemClickListener(new Adapter_rank_list.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, String action, int index) {
                                // Only the "view_all" action is handled; it opens the member info
                                // screen with that row's user id, looked up by index in
                                // ranking_list.
                                if (action.equalsIgnoreCase("view_all")) {
                                    Intent view_all = new Intent(Activity_leader_board.this, Info_member.class);
                                    view_all.putExtra("id", ranking_list.get(index).getUser_id());
                                    startActivity(view_all);
                                }
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // Same check as the success path: an error from a superseded request shows no
                // toast and leaves the newer dialog open.
                if (requestDialog != pDialog) {
                    return;
                }
                Toast.makeText(Activity_leader_board.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
        requestQueue.add(postRequest);
        // 600000 ms gives each attempt a ten-minute timeout, together with Volley's default retry
        // count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Fetches the user's location list and rebuilds the spinner from it. Unlike rank_detailes it
     * opens no progress dialog and has no staleness check, so when several calls overlap, each
     * response in turn rebuilds the lists and the spinner.
     */
    private void location_link() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        System.out.println("user id----------------------" + userid);

        String logUrl = "https://www.runclub.example/jjs/admin/json_new/location_list.php?user_id=" + userid + "&token=" + token;
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET,
                logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("location_list", "onResponse: response " + response);
                // All three lists are cleared together so their indexes stay aligned with the
                // spinner built from them.
                distance_list.clear();
                locations.clear();
                locations_codes.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A non-success entry ends the session the same way rank_detailes does.
                        if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                            String location = jsonObject.getString("location");
                            String location_code = jsonObject.getString("location_code");
                            String status = "0";
                            // The placeholder goes in just before the first entry, and only when
                            // that entry reports success. Entries A with code 5 and B with code 7
                            // give locations [Select Location, A, B] and codes [0, 5, 7], so
                            // spinner position 2 yields code 7.
                            if (i == 0) {
                                locations.add("Select Location");
                                locations_codes.add("0");
                            }
                            locations.add(location);
                            locations_codes.add(location_code);
                            // Marks the entry that matches the location filter already in force.
                            if (loc.equals(location_code)) {
                                status = "1";
                            }

                            Array_distance array_cities = new Array_distance(location_code, location, status);
                            distance_list.add(array_cities);
                            Log.e("values", "==>" + location);

                        } else {
                            sessionManager.eraseLoginInfo();
                            sessionManager.update_Strava_token("");
                            Intent log = new Intent(Activity_leader_board.this, Activity_Login.class);
                            log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(log);
                            finish();
                        }
                    }

                    // Reached only when the whole array parses without a JSONException.
                    simpleSpinner.setAdapter(new CustomArrayAdapter(Activity_leader_board.this, R.layout.spinner_custom_layout, locations));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_leader_board.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Opens a translucent, title-less loading dialog and stores it in pDialog, replacing the
     * earlier reference; rank_detailes dismisses the old one before calling this.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key can close it while the request keeps running; pDialog still points to this
        // dialog, so the response is still accepted when it arrives.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();

        // The loading indicator lives in the dialog's own layout, so it is looked up through the
        // dialog after setContentView and started once the dialog is showing.
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }

}
