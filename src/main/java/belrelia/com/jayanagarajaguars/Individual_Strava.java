/*
 * onCreate reads the signed-in user from SessionManager and builds one URL. The URL holds that
 * user's id and token, with the shown member's id as runner_id, and get_Activity_JSON_Data sends
 * it. The response refills data_list, and then either the empty view or the list is shown. Any
 * result entry whose message is not success is treated as an expired session, which signs the user
 * out and returns to login. The progress dialog opens before the request, and whichever callback
 * runs closes it.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_Following;

import Array_class.Strava_Data1;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
 * One member's activity list (extras id and user_name, from the group activity board), loaded like
 * Following_Fragment with that member as runner_id. A tap on a route opens the run details.
 */
public class Individual_Strava extends AppCompatActivity {
    /**
     * Cleared and refilled on every response and then handed to a new adapter, so the list shows
     * only the latest load.
     */
    ArrayList<Strava_Data1> data_list = new ArrayList<>();
    RecyclerView recycler_view;
    CustomFontTextView empty_view, toolBarHeadingName;
    LinearLayout backIconLayout;
    SessionManager sessionManager;
    HashMap<String, String> user;
    Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_strava);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        empty_view = (CustomFontTextView) findViewById(R.id.empty_view);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        // The heading is the user_name extra as given; setText shows nothing if the extra is
        // absent.
        toolBarHeadingName.setText(getIntent().getStringExtra("user_name"));
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sessionManager = new SessionManager(Individual_Strava.this);
        user = sessionManager.getUserDetails();
        // Values are appended without URL encoding; only the HurlStack later turns spaces and line
        // breaks into %20 and %0A.
        get_Activity_JSON_Data("https://www.runclub.example/app/admin/json_new/strava_datas_new.php?user_id=" + user.get("UserId") + "&token=" + user.get("UserToken") + "&runner_id=" + getIntent().getStringExtra("id"));
    }

    public void get_Activity_JSON_Data(String url) {
        callProgress();
        // With DEPRECATED_GET_OR_POST, Volley sends a POST when the request has a body and a GET
        // otherwise. This StringRequest supplies no params, so it goes out as a GET.
        StringRequest stringRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared first so that a repeated load does not append to the old
                        // entries.
                        data_list.clear();
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(k);
                                // Each entry carries its own message. A mix of success and failure
                                // entries adds the good ones and still raises the expiry alert,
                                // once for each failed entry.
                                if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                                    int m;
                                    // Anything that is not a whole int, such as "", "12.5" or a
                                    // value above Integer.MAX_VALUE, becomes 0, so one bad id does
                                    // not stop the list.
                                    try {
                                        m = Integer.parseInt(jsonObject.getString("strava_id"));
                                    } catch (NumberFormatException nfe) {
                                        m = 0;
                                    }
                                    // distance, average_speed and elapsed_time are parsed as
                                    // double and cast to int, which drops the fraction: "5023.7"
                                    // becomes 5023. Heart rate and cadence are passed as text, and
                                    // the fourth argument is always "".
                                    data_list.add(new Strava_Data1(m, jsonObject.getString("name"), (int) Double.parseDouble(jsonObject.getString("distance")), "", jsonObject.getString("start_date_local"), (int) Double.parseDouble(jsonObject.getString("average_speed")), (int) Double.parseDouble(jsonObject.getString("elapsed_time")), jsonObject.getString("summary_polyline"), jsonObject.getString("user_image"), jsonObject.getString("average_heartrate"), jsonObject.getString("average_cadence")));
                                } else {
                                    // A non-cancelable alert, so the only way out is Ok, which
                                    // ends the session.
                                    SweetAlertDialog sd = new SweetAlertDialog(Individual_Strava.this, SweetAlertDialog.WARNING_TYPE);
                                    sd.setTitleText("Onca Run");
                                    sd.setContentText("Your Session has expired. Please Sign in again.");
                                    sd.setConfirmText("Ok");
                                    sd.setCancelable(false);
                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Clears the stored login and sets the token through
                                            // update_Strava_token(""), so Activity_Login starts
                                            // signed out.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent i_login = new Intent(Individual_Strava.this, Activity_Login.class);
                                            // CLEAR_TOP closes any screens above an existing
                                            // Activity_Login in the task, and finish() closes this
                                            // one, so back does not return here.
                                            i_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i_login);
                                            finish();
                                        }
                                    });
                                    sd.show();
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error stops parsing at the current entry; entries added
                            // before it stay in data_list and are shown.
                            e.printStackTrace();
                        }
                        // The dialog is closed before the list is shown, and its state is checked
                        // first because the user may have cancelled it.
                        if (pDialog.isShowing()) pDialog.dismiss();
                        // An empty list shows empty_view instead of the list. It can come from no
                        // results, an expired session, or a parse failure on the first entry.
                        if (data_list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                            // A new adapter and click listener are made on every successful load
                            // instead of updating an existing adapter.
                            Adapter_Following adapter = new Adapter_Following(Individual_Strava.this, data_list);
                            adapter.SetOnItemClickListener(new Adapter_Following.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    startActivity(new Intent(Individual_Strava.this, RunActivity_Details.class));
                                }
                            });
                            recycler_view.setLayoutManager(new LinearLayoutManager(Individual_Strava.this, LinearLayoutManager.VERTICAL, false));
                            recycler_view.setAdapter(adapter);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) pDialog.dismiss();
                Toast.makeText(Individual_Strava.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        // A new queue is built on every call, with the HurlStack from ChatApplication that encodes
        // spaces and line breaks.
        RequestQueue requestQueue = Volley.newRequestQueue(Individual_Strava.this, new ChatApplication(Individual_Strava.this).hurlStack);
        // A timeout of 600000 ms and one retry. With a backoff multiplier of 1.0, Volley adds
        // 600000 × 1.0 before the retry, so it waits up to 1200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Replaces pDialog with a new spinner dialog on each call; the callbacks dismiss whichever
     * dialog is current.
     */
    protected void callProgress() {
        pDialog = new Dialog(Individual_Strava.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
