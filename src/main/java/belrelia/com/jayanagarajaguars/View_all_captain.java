/*
 * Lists the captains of one sub-menu. onCreate takes sub_menu_id and type_id from the Intent and
 * the user id and token from SessionManager, builds the query and calls captain_list once. The
 * response fills list, which the adapter shows and the click listener indexes into, so both read
 * the same list. Any row whose message is not Success shows a session-expired dialog that signs
 * the user out and returns to Activity_Login.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.Adapter_group_info;
import Bellevik.Array_class.Array_member_info;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * All captains of a sub-menu, opened from All_user_list: the members from
 * programs_members_list.php (as in Group_info), one per row; a tap opens Info_member.
 */
public class View_all_captain extends AppCompatActivity {

    RecyclerView recycler_view;
    LinearLayout backIconLayout;
    CustomFontTextView toolBarHeadingName;
    /**
     * Cleared at the start of every response, so a repeated call replaces the rows rather than
     * appending to them.
     */
    ArrayList<Array_member_info> list = new ArrayList<>();
    RequestQueue requestQueue;
    String userid = "", token = "", sub_menu_id = "", type_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_captain);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        sub_menu_id = getIntent().getStringExtra("sub_menu_id");
        type_id = getIntent().getStringExtra("type_id");

        HashMap<String, String> userDetails = new SessionManager(this).getUserDetails();
        userid = userDetails.get("UserId");
        token = userDetails.get("UserToken");

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The values are concatenated as they are, without URL encoding.
        captain_list("https://www.clubportal.example/jjs/admin/json_new/programs_members_list.php?user_id=" + userid + "&token=" + token + "&sub_menu_id=" + sub_menu_id + "&type_id=" + type_id);
    }

    public void captain_list(String logUrl) {
        // Created on the first call and reused for any later one, built with the hurlStack of a
        // new ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Masks the token before logging, so "...&token=abc123&sub_menu_id=4" is logged as
        // "...&token=***&sub_menu_id=4".
        Log.e("logUrl", "" + logUrl.replaceAll("token=[^&]*", "token=***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                list.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject details = jsonArray.getJSONObject(i);
                        // Each row carries its own message. A row without Success adds nothing and
                        // opens the session-expired dialog, once for each such row.
                        if (details.getString("message").equalsIgnoreCase("Success")) {
                            // getString throws JSONException for any missing key, which ends the
                            // loop; rows added before that point stay and are shown.
                            list.add(new Array_member_info(details.getString("id"), details.getString("name"), details.getString("image"),
                                    details.getString("prgram_name"), details.getString("group_name"), details.getString("location"),
                                    details.getString("best_timings_event"), details.getString("best_timings"), details.getString("blood_group")));
                        } else {
                            sessionExpired();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the heading counts only the rows that were
                // added, for example "All Captains (0)" for an empty result.
                toolBarHeadingName.setText("All Captains (" + list.size() + ")");
                // A new adapter is built for each response, over the shared list.
                Adapter_group_info adapter = new Adapter_group_info(View_all_captain.this, list);
                recycler_view.setAdapter(adapter);
                adapter.SetOnItemClickListener(new Adapter_group_info.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String click, int poss) {
                        Intent intent = new Intent(View_all_captain.this, Info_member.class);
                        // The fourth argument, poss, is the index used into list to get the member
                        // id.
                        intent.putExtra("id", list.get(poss).getId());
                        startActivity(intent);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // On a network error the previous list and heading stay as they were.
                Toast.makeText(View_all_captain.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
        // Sets a ten-minute timeout (600000 ms), one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    private void sessionExpired() {
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Stride Club");
        alertDialog.setContentText("Your Session has expired.Please Sign in again");
        alertDialog.setConfirmText("Ok");
        // The dialog cannot be cancelled, so the only way out is Ok, which signs the user out.
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                SessionManager sessionManager = new SessionManager(View_all_captain.this);
                // Both the stored login and the Strava token are cleared before leaving.
                sessionManager.eraseLoginInfo();
                sessionManager.update_Strava_token("");
                Intent intent = new Intent(View_all_captain.this, Activity_Login.class);
                // CLEAR_TOP with NEW_TASK removes any activities above the login screen in its
                // task, and finish() removes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();
    }
}
