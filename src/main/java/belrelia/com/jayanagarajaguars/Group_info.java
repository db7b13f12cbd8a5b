/*
 * Shows a member list as a three-column grid. onCreate reads sub_menu_id, menu_id and type_id from
 * the launching intent and the user credentials from the session. menu_id "2" selects the programs
 * member list, which also takes type_id; any other value selects the club member list.
 * group_list_info shows a progress overlay, fetches the members with Volley, rebuilds list from
 * "Success" entries, titles the toolbar with their count and binds Adapter_group_info. Tapping a
 * member opens Info_member with that member's id.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.Adapter_group_info;
import Bellevik.Array_class.Array_member_info;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class Group_info extends AppCompatActivity {
    /**
     * Overlay made by callProgress. Both Volley callbacks read this field when the reply arrives.
     */
    Dialog pDialog;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    GridLayoutManager gridLayoutManager;
    CustomFontTextView toolBarHeadingName;
    String userid = "", token = "";
    RecyclerView recycler_view;
    /**
     * Member rows. Each reply clears this list before filling it, and it is the list the adapter
     * and the click handler index.
     */
    ArrayList<Array_member_info> list = new ArrayList<>();
    LinearLayout backIconLayout;

    String sub_menu_id = "";
    String menu_id = "";
    String type_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        sub_menu_id = getIntent().getStringExtra("sub_menu_id");
        menu_id = getIntent().getStringExtra("menu_id");
        type_id = getIntent().getStringExtra("type_id");

        sessionManager = new SessionManager(this);
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        userid = userDetails.get("UserId");
        token = userDetails.get("UserToken");

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The intent must carry menu_id, because equals is called on it directly. Example: menu_id
        // "2", sub_menu_id "4" and type_id "1" query programs_members_list.php with
        // sub_menu_id=4&type_id=1; any other menu_id queries club_members.php with sub_menu_id
        // only.
        if (menu_id.equals("2")){
          group_list_info("https://www.clubportal.example/jjs/admin/json_new/programs_members_list.php?user_id="+userid+"&token="+token+"&sub_menu_id="+sub_menu_id+"&type_id="+type_id);
        }else {
            group_list_info("https://www.clubportal.example/jjs/admin/json_new/club_members.php?user_id="+userid+"&token="+token+"&sub_menu_id="+sub_menu_id);
        }
    }

    public void group_list_info(String logUrl) {
        callProgress();
        // A ChatApplication is built on every call, but its hurlStack is only used while
        // requestQueue is null.
        ChatApplication chatApplication = new ChatApplication(this);
        // The first call builds the queue over the hurlStack of a new ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        // The token value is masked in the log: everything after "token=" up to the next '&' is
        // logged as "***".
        Log.e("logUrl", "" + String.valueOf(logUrl).replaceAll("token=[^&]*", "token=***"));
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing first makes a repeated fetch replace the members instead of
                        // appending to them.
                        list.clear();
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject details = jsonArray.getJSONObject(i);
                                String message = details.getString("message");
                                // The per-entry message is compared to "Success" ignoring case.
                                // Any other message shows the logout alert inside the loop.
                                if (message.equalsIgnoreCase("Success")) {
                                    String id = details.getString("id");
                                    String name = details.getString("name");
                                    String image = details.getString("image");
                                    // The key "prgram_name" is read as it stands. A missing key
                                    // throws JSONException and stops parsing, keeping the rows
                                    // added so far.
                                    String prgram_name = details.getString("prgram_name");
                                    String group_name = details.getString("group_name");
                                    String location = details.getString("location");
                                    String best_timings_event = details.getString("best_timings_event");
                                    String best_timings = details.getString("best_timings");
                                    String blood_group = details.getString("blood_group");

                                    // The nine values are passed in this fixed order: id, name,
                                    // image, prgram_name, group_name, location,
                                    // best_timings_event, best_timings, blood_group.
                                    Array_member_info Array_member_info = new Array_member_info(id, name, image, prgram_name, group_name, location, best_timings_event, best_timings, blood_group);
                                    list.add(Array_member_info);

                                } else {
                                    // This local SweetAlertDialog shadows the pDialog field. The
                                    // overlay dismissed after the loop is still the field's
                                    // dialog.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(Group_info.this, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Stride Club");
                                    pDialog.setContentText("Your Session has expired.Please Sign in again");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // On confirm, the stored login is erased and
                                            // update_Strava_token is given an empty string. Then
                                            // the login screen opens and this activity finishes.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent_push = new Intent(Group_info.this, Activity_Login.class);
                                            intent_push.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent_push);
                                            finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                            Log.e("group", "->" + list.size());
                            // The count covers only "Success" entries: twelve of them title the
                            // screen "Members List (12)". A JSONException skips this line and
                            // leaves the heading unchanged.
                            toolBarHeadingName.setText("Members List (" + list.size() + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The grid is set up even if the user cancelled the overlay with back
                        // before the reply.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {

                            // A new three-column GridLayoutManager and adapter are set on every
                            // reply.
                            gridLayoutManager = new GridLayoutManager(Group_info.this, 3);
                            recycler_view.setLayoutManager(gridLayoutManager);

                            final Adapter_group_info adapter_group_info = new Adapter_group_info(Group_info.this, list);
                            recycler_view.setAdapter(adapter_group_info);


                            adapter_group_info.SetOnItemClickListener(new Adapter_group_info.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position, String click, final int poss) {
                                    Intent intent = new Intent(Group_info.this, Info_member.class);
                                    intent.putExtra("id", list.get(poss).getId());
                                    // No flags are added, so back from Info_member returns to this
                                    // list.
                                    startActivity(intent);
                                }
                            });


                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the overlay is closed and a toast shown; the grid and list keep
                        // their earlier state.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        //displaying the error in toast if occur
                        Log.e("Volley", "Error");
                        Toast.makeText(Group_info.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                    }
                });
        requestQueue.add(stringRequest);
        // 600000 ms is a ten-minute socket timeout per attempt, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds a translucent, title-less, cancelable overlay from progress_dialog_layout and starts
     * its loading indicator. Back closes it, but the request keeps running.
     */
    protected void callProgress() {
        pDialog = new Dialog(Group_info.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
