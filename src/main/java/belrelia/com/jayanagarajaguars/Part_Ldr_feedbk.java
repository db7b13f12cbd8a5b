/*
 * Shows a leaderboard of members' workout totals fetched from a server, filtered by program, group
 * or location depending on the "type" extra. onCreate picks one of three start paths. For
 * programs, it shows two spinners, fills them with get_spinner_data and loads an unfiltered list
 * with get_workout_data. For a group or a location, it hides the spinners and calls
 * get_workout_data1 with menu_id as the single filter. Spinner selections write the shared city
 * and group_id fields and reload; both loaders open the dialog from callProgress first, and their
 * responses update the list only while that dialog is still showing.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.CustomArrayAdapter;
import Adapter_class.Part_Ldr_fbdk_adapter;

import Array_class.Array_distance;
import Array_class.Group_Data;
import Array_class.Workout_Data;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class Part_Ldr_feedbk extends AppCompatActivity {

    LinearLayout backIconLayout,spinner_container;
    RecyclerView feedbak_recycler_view;
    CustomFontTextView empty_view;
    SessionManager sessionManager;
    HashMap<String, String> user;
    ArrayList<Array_distance> distance_list = new ArrayList<>();
    ArrayList<Group_Data> group_list = new ArrayList<>();
    ArrayList<Workout_Data> workout_data_list = new ArrayList<>();
    /**
     * These are parallel lists: locations shares indices with locations_codes, and group_name_list
     * with group_id_list, so a spinner position picks the code or id at the same index, and index
     * 0 is the "All" entry with an empty code or id.
     */
    ArrayList<String> locations = new ArrayList<>();
    ArrayList<String> locations_codes = new ArrayList<>();
    ArrayList<String> group_id_list = new ArrayList<>();
    ArrayList<String> group_name_list = new ArrayList<>();
    /**
     * city and group_id hold the current filters sent by get_workout_data, and an empty string
     * sends the parameter with no value. menu_id is sent as program_id on the programs path and as
     * the group or location filter on the other two paths.
     */
    String loc = "",menu_id = "",program_id = "",city = "",group_id ="",type="";
    Part_Ldr_fbdk_adapter adapter;
    Spinner location_spinner,program_spinner;
    /**
     * Each callProgress replaces this field, and the response handlers check isShowing on
     * whichever dialog it refers to when they run.
     */
    Dialog pDialog;
    /**
     * These count the selections each spinner has reported; only the one seen at count 0 is
     * skipped, and every later one triggers a reload.
     */
    int groupSelectionCount = 0,citySelectionCount = 0;
    private static final String TAG = "Part_Ldr_feedbk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participent_leaderboard_feedback );
        //for session
        sessionManager = new SessionManager(this);
        user = sessionManager.getUserDetails();

        // Without extras, type stays empty, none of the three branches at the end of onCreate
        // matches, and nothing is loaded.
        if(getIntent().getExtras()!= null){
            type = getIntent().getStringExtra("type");
            menu_id = getIntent().getStringExtra("menu_id");
            program_id = getIntent().getStringExtra("program_id");
            Log.e(TAG, "onCreate: menu id "+menu_id );
            Log.e(TAG, "onCreate: program_id "+program_id );
            Log.e(TAG, "onCreate: program_id "+type );
        }

        backIconLayout = findViewById(R.id.backIconLayout);
        feedbak_recycler_view = findViewById(R.id.feedbak_recycler_view);
        empty_view = findViewById(R.id.empty_view);
        location_spinner = findViewById(R.id.location_spinner);
        program_spinner = findViewById(R.id.program_spinner);
        spinner_container = findViewById(R.id.spinner_container);
        //spinner onSelect Click
        location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes locations_codes because get_spinner_data filled it in step
                // with the displayed names; position 0 gives the empty code for "All".
                city = locations_codes.get(i);
                // Restyles the shown spinner item to white 12sp text in the Poppins font on each
                // selection, including the skipped first one.
                CustomFontTextView view1 = (CustomFontTextView) view;
                view1.setTextColor(Color.WHITE);
                view1.setTextSize(12);
                view1.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf"));
                // the first selection fires when the adapter is set; skip it
                if (citySelectionCount != 0) {
                    //get data
                    Log.e(TAG, "onItemSelected: city "+city);
                    // Both branches reload with the current city and the current group_id, so the
                    // other spinner's filter is kept; choosing "All" sends an empty location_code.
                    if (!city.equals("")) {
                        get_workout_data(city, group_id);
                    } else  {
                        city = "";
                        get_workout_data(city, group_id);
                    }
                }
                citySelectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //spinner onSelect Click
        program_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: groups A (id 5) and B (id 7) give ids ["", "5", "7"], so position 2
                // sets group_id to "7" and position 0 clears the group filter.
                group_id = group_id_list.get(i);

                TextView view1 = (TextView) view;
                view1.setTextColor(Color.WHITE);
                view1.setTextSize(12);
                view1.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf"));

                if (groupSelectionCount != 0) {
                    //get data
                    Log.e(TAG, "onItemSelected: group_id "+group_id);
                    // As with the location spinner, either branch reloads with both current
                    // filters, and "All Group" sends an empty group_id.
                    if (!group_id.equals("")) {
                        get_workout_data(city, group_id);
                    } else  {
                        group_id = "";
                        get_workout_data(city, group_id);
                    }
                }
                groupSelectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //back
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // On the programs path the spinner request and the first leaderboard request run in
        // parallel; city and group_id are still empty here, so the first list has no location or
        // group filter.
        if(type.equalsIgnoreCase("for_programs")){
            spinner_container.setVisibility(View.VISIBLE);
            get_spinner_data(menu_id);
            get_workout_data(city,group_id);
        }else if(type.equalsIgnoreCase("for_Group")){
            spinner_container.setVisibility(View.GONE);
            // The group path sends menu_id as group_id, with no program or location filter.
            get_workout_data1("",menu_id);
        }else if(type.equalsIgnoreCase("for_location")){
            spinner_container.setVisibility(View.GONE);
            // The location path sends menu_id as the location code, with no program or group
            // filter.
            get_workout_data1(menu_id,"");
        }

    }

    /**
     * Fetches the groups and locations of a program and builds both spinners from them; onCreate
     * passes menu_id as the program_id parameter.
     */
    private void get_spinner_data(final String program_id) {
        ChatApplication application = new ChatApplication(this);
        // Each call builds a new Volley queue over the HTTP stack held by ChatApplication.
        RequestQueue requestQueue = Volley.newRequestQueue(this, application.hurlStack);
        String url = "https://api.runclub.example/jjs/admin/json_new/program_groups.php?program_id="+program_id;
        Log.e(TAG, "get_spinner_data: "+url );
        // With a null body, Volley sends a DEPRECATED_GET_OR_POST request as a GET.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.DEPRECATED_GET_OR_POST,url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "onResponse: get_group_name "+response );
                        // All five lists are cleared before parsing, so if parsing throws, the
                        // spinner adapters are not set and the lists stay empty or partly filled.
                        group_id_list.clear();
                        group_name_list.clear();
                        distance_list.clear();
                        locations.clear();
                        locations_codes.clear();
                        try {
                            // Both arrays are read before either loop, so a missing "result" or
                            // "location" key throws before any entry is added.
                            JSONArray jsonArray = response.getJSONArray("result");
                            JSONArray locArray = response.getJSONArray("location");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("group_id");
                                String name = object.getString("group_name");
                                // The "All Group" entry with an empty id is added only inside the
                                // loop, so an empty result array leaves the group spinner with no
                                // entries at all. Example: groups A (id 5) and B (id 7) give names
                                // [All Group, A, B] and ids ["", 5, 7].
                                if(i == 0){
                                    group_name_list.add("All Group");
                                    group_id_list.add("");
                                }
                                group_name_list.add(name);
                                group_id_list.add(id);
                            }

                            //location
                            for (int i = 0; i < locArray.length(); i++) {
                                JSONObject jsonObject = locArray.getJSONObject(i);
                                String code = jsonObject.getString("location_code");
                                String loc = jsonObject.getString("location");
                                // Locations follow the same rule: "All" with an empty code is
                                // prepended only when at least one location is returned.
                                if(i == 0){
                                    locations.add("All");
                                    locations_codes.add("");
                                }
                                locations.add(loc);
                                locations_codes.add(code);
                            }

                            // The adapters are built over the same lists the listeners index into,
                            // so spinner position i matches index i of the code or id list.
                            CustomArrayAdapter dataAdapter = new CustomArrayAdapter(Part_Ldr_feedbk.this, R.layout.spinner_custom_layout, locations);
                            location_spinner.setAdapter(dataAdapter);

                            CustomArrayAdapter dataAdapter1 = new CustomArrayAdapter(Part_Ldr_feedbk.this, R.layout.spinner_custom_layout, group_name_list);
                            program_spinner.setAdapter(dataAdapter1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a toast is shown, and the spinners keep whatever adapter
                        // they had before.
                        Toast.makeText(Part_Ldr_feedbk.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(stringRequest);
        // The initial timeout is 60*10000 = 600000 ms, which is ten minutes, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60*10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }



    /**
     * Loads the leaderboard for the program in menu_id, filtered by the given location code and
     * group id, and shows it in the recycler view; the parameters shadow the fields of the same
     * names.
     */
    private void get_workout_data(String city, String group_id) {
        // The dialog must exist before the response arrives, because both handlers read pDialog.
        callProgress();
        ChatApplication application = new ChatApplication(this);
        RequestQueue requestQueue = Volley.newRequestQueue(this, application.hurlStack);
        // Each filter is appended exactly as given, so an empty city or group_id sends
        // location_code= or group_id= with no value; user id and token come from the session map
        // read in onCreate.
        String url = "https://api.runclub.example/jjs/admin/json_new/broadcast_leaderboard.php?user_id="+user.get("UserId")+"&token="+user.get("UserToken")+"&program_id="+menu_id+"&location_code="+city+"&group_id="+group_id;
        // The token is replaced by *** before the URL is logged.
        Log.e(TAG, "get_workout_data: URL "+url.replace("&token="+user.get("UserToken"), "&token=***") );
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.DEPRECATED_GET_OR_POST,url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "onResponse: response "+response);
                        // Rows are parsed into a temporary list. If a later row throws JSONException,
                        // the rows parsed before it are still kept and shown.
                        final ArrayList<Workout_Data> loaded = new ArrayList<>();
                        try {

                            JSONArray array = response.getJSONArray("result");
                            for (int i=0;i<array.length();i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String user_id = jsonObject.getString("user_id");
                                String name = jsonObject.getString("name");
                                String user_img = jsonObject.getString("user_image");
                                // This group_id is the row's own value, local to the loop, and
                                // changes neither the field nor the parameter.
                                String group_id = jsonObject.getString("group_id");
                                String location = jsonObject.getString("location");
                                String percentage = jsonObject.getString("percentage");
                                String workouts = jsonObject.getString("workouts");
                                String total_distance = jsonObject.getString("total_distance");
                                Workout_Data workout_data = new Workout_Data(user_id,name,user_img,group_id,location,percentage,workouts,total_distance);
                                loaded.add(workout_data);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Results are applied only while the dialog in pDialog is showing. The
                        // dialog is cancelable, so if back dismissed it, the parsed rows are
                        // dropped and the previous list stays on screen.
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                            // Clearing before addAll replaces the whole list, so rows loaded under
                            // an earlier filter never mix with the new ones.
                            workout_data_list.clear();
                            workout_data_list.addAll(loaded);
                            // An empty list, including one left when the very first row fails to
                            // parse, hides the recycler view and shows empty_view instead.
                            if(workout_data_list.size() == 0){
                                feedbak_recycler_view.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                            }else {
                                feedbak_recycler_view.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                // A new layout manager and adapter are attached on every load,
                                // rather than notifying the existing adapter of the change.
                                feedbak_recycler_view.setLayoutManager(new LinearLayoutManager(Part_Ldr_feedbk.this, LinearLayoutManager.VERTICAL, false));
                                adapter = new Part_Ldr_fbdk_adapter(Part_Ldr_feedbk.this,workout_data_list);
                                feedbak_recycler_view.setAdapter(adapter);

                                adapter.SetOnItemClickListener(new Part_Ldr_fbdk_adapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String model, int position_pg) {
                                        Intent intent = new Intent(Part_Ldr_feedbk.this,Info_member.class);
                                        // position_pg, not position, indexes workout_data_list to
                                        // pick the member whose user id is passed to Info_member
                                        // as "id".
                                        intent.putExtra("id",workout_data_list.get(position_pg).getUser_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On an error the dialog is closed if it is still up, and the list on
                        // screen is left unchanged.
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                        Toast.makeText(Part_Ldr_feedbk.this, "Opps! Some error occured "+error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(stringRequest);
        // The timeout here is the same ten minutes as in get_spinner_data.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60*10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Sends the same request and builds the same display as get_workout_data, except that
     * program_id is sent empty and the two arguments are the only filters. The group path passes
     * ("", menu_id) and the location path passes (menu_id, "").
     */
    private void get_workout_data1(String city, String group_id) {
        callProgress();
        ChatApplication application = new ChatApplication(this);
        RequestQueue requestQueue = Volley.newRequestQueue(this, application.hurlStack);
        String url = "https://api.runclub.example/jjs/admin/json_new/broadcast_leaderboard.php?user_id="+user.get("UserId")+"&token="+user.get("UserToken")+"&program_id=&location_code="+city+"&group_id="+group_id;
        Log.e(TAG, "get_workout_data: URL => 1 "+url.replace("&token="+user.get("UserToken"), "&token=***") );
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.DEPRECATED_GET_OR_POST,url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e(TAG, "onResponse: response "+response);
                        // Rows parsed before a failing row are still shown, as in
                        // get_workout_data.
                        final ArrayList<Workout_Data> loaded = new ArrayList<>();
                        try {

                            JSONArray array = response.getJSONArray("result");
                            for (int i=0;i<array.length();i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String user_id = jsonObject.getString("user_id");
                                String name = jsonObject.getString("name");
                                String user_img = jsonObject.getString("user_image");
                                String group_id = jsonObject.getString("group_id");
                                String location = jsonObject.getString("location");
                                String percentage = jsonObject.getString("percentage");
                                String workouts = jsonObject.getString("workouts");
                                String total_distance = jsonObject.getString("total_distance");
                                Workout_Data workout_data = new Workout_Data(user_id,name,user_img,group_id,location,percentage,workouts,total_distance);
                                loaded.add(workout_data);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // As in get_workout_data, a dialog that has already been dismissed means
                        // this response is discarded.
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                            workout_data_list.clear();
                            workout_data_list.addAll(loaded);
                            if(workout_data_list.size() == 0){
                                feedbak_recycler_view.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                            }else {
                                feedbak_recycler_view.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                feedbak_recycler_view.setLayoutManager(new LinearLayoutManager(Part_Ldr_feedbk.this, LinearLayoutManager.VERTICAL, false));
                                adapter = new Part_Ldr_fbdk_adapter(Part_Ldr_feedbk.this,workout_data_list);
                                feedbak_recycler_view.setAdapter(adapter);

                                adapter.SetOnItemClickListener(new Part_Ldr_fbdk_adapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String model, int position_pg) {
                                        Intent intent = new Intent(Part_Ldr_feedbk.this,Info_member.class);
                                        // The clicked member is chosen by position_pg, and its
                                        // user id goes to Info_member under "id".
                                        intent.putExtra("id",workout_data_list.get(position_pg).getUser_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed only if it is still showing, and the current
                        // list is kept.
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                        Toast.makeText(Part_Ldr_feedbk.this, "Opps! Some error occured "+error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60*10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    @Override
    public void onBackPressed() {
        // Only defers to the default back handling.
        super.onBackPressed();
    }

    /**
     * Creates and shows a new full-screen translucent loading dialog with no title and stores it
     * in pDialog, replacing the reference to any earlier one. Because it is cancelable, back
     * dismisses it, and the loaders then drop their results.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView loadingIndicatorView = pDialog.findViewById(R.id.avi);
        loadingIndicatorView.show();
    }
}
