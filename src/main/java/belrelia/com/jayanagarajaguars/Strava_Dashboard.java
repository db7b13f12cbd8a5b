/*
 * Loads a group activity leaderboard from the server and shows it as a list. onCreate reads the
 * group id from the launching intent and the user id and token from the session. get_strava_data
 * then shows a progress dialog and sends one Volley request; the response callback rebuilds
 * data_list, picks between the list and an empty view, and wires item clicks to member or per-user
 * activity screens. An entry whose message is not Success opens a session-expired dialog that logs
 * the user out, and both callbacks close the shared pDialog.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_Strava;

import Array_class.Strava_data;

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

public class Strava_Dashboard extends AppCompatActivity {
    private static final String TAG = "Strava_Dashboard";
 RecyclerView recycler_view;
 CustomFontTextView empty_view;
 LinearLayout backIconLayout;
 ArrayList<Strava_data> data_list = new ArrayList<>();
 Dialog pDialog;
 Adapter_Strava strava_adapter;
 SessionManager sessionManager;
 HashMap<String, String> user;
 String id = "";

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.act_strava_dash);
  empty_view = (CustomFontTextView) findViewById(R.id.empty_view);
  recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
  backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);

  sessionManager = new SessionManager(Strava_Dashboard.this);
  // user must be set before get_strava_data, which reads UserId and UserToken from it.
  user = sessionManager.getUserDetails();
  // A missing group_ID extra makes id null, and the concatenated URL then carries the text null as
  // group_id.
  id = getIntent().getStringExtra("group_ID");
  Log.e(TAG, "onCreate: Group _Id " + id);
  //customize back button
  backIconLayout.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    onBackPressed();
   }
  });
  get_strava_data(id);
 }

 private void get_strava_data(String id) {
  callProgress();
  // A new request queue is built on each call, using the hurlStack from a fresh ChatApplication
  // instance.
  RequestQueue queue = Volley.newRequestQueue(Strava_Dashboard.this, new ChatApplication(Strava_Dashboard.this).hurlStack);
  // All parameters travel in the query string; no request body is sent.
  String url = "https://www.runclub.example/app/admin/json_new/activity_leaderboard.php?user_id=" + user.get("UserId") + "&token=" + user.get("UserToken") + "&group_id=" + id;
  Log.e(TAG, "get_strava_data: URL => 1 " + url);

  final JsonObjectRequest jsAr = new JsonObjectRequest(Request.Method.DEPRECATED_GET_OR_POST, url, null, new Response.Listener<JSONObject>() {
   @Override
   public void onResponse(JSONObject response) {
    Log.e(TAG, "onResponse: response " +response );
    // Cleared first so a repeated fetch replaces, rather than appends to, the previous rows.
    data_list.clear();
    JSONArray contactArray1;
    try {
     contactArray1 = response.getJSONArray("result");
     for (int i1 = 0; i1 < contactArray1.length(); i1++) {
      JSONObject obj = contactArray1.getJSONObject(i1);
      String message = obj.getString("message");
      // The status is checked per entry, so valid rows before and after a failing one are still
      // kept, and each failing entry opens its own alert.
      if (message.equalsIgnoreCase("Success")) {
       String user_id = obj.getString("user_id");
       String name = obj.getString("name");
       String user_image = obj.getString("user_image");
       String distance = obj.getString("distance");
       String time = obj.getString("time");
       String elevation = obj.getString("elevation");
       Strava_data data_object = new Strava_data(user_id, name, user_image, distance, time, elevation);
       data_list.add(data_object);
      } else {
       SweetAlertDialog alertDialog = new SweetAlertDialog(Strava_Dashboard.this, SweetAlertDialog.WARNING_TYPE);
       alertDialog.setTitleText("Onca Run");
       alertDialog.setContentText("Your Session has expired.Please Sign in again");
       alertDialog.setConfirmText("Ok");
       alertDialog.setCancelable(false);
       alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
         // Clears the login data and Strava token before sending the user to login; CLEAR_TOP with
         // NEW_TASK plus finish drops this screen from the stack.
         sessionManager.eraseLoginInfo();
         sessionManager.update_Strava_token("");
         Intent intent = new Intent(Strava_Dashboard.this, Activity_Login.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);
         finish();
        }
       });
       alertDialog.show();
      }
     }
    } catch (JSONException e) {
     // A parse error stops the loop at the bad entry; rows already added are still shown by the
     // code below.
     e.printStackTrace();
    }
    // The list is filled even if the user dismissed the cancelable dialog first.
    if (pDialog.isShowing()) {
     pDialog.dismiss();
    }
    {
     // Visibility is decided only from the row count, so a parse that yields no rows shows the
     // empty view.
     if (data_list.size() == 0) {
      recycler_view.setVisibility(View.GONE);
      empty_view.setVisibility(View.VISIBLE);
     } else {
      recycler_view.setVisibility(View.VISIBLE);
      empty_view.setVisibility(View.GONE);
      recycler_view.setLayoutManager(new
       LinearLayoutManager(Strava_Dashboard.this, LinearLayoutManager.VERTICAL, false));

      // The adapter holds the same data_list, and positions from clicks index into it directly.
      strava_adapter = new Adapter_Strava(Strava_Dashboard.this, data_list);
      recycler_view.setAdapter(strava_adapter);

      strava_adapter.SetOnItemClickListener(new Adapter_Strava.OnItemClickListener() {

       @Override
       public void onItemClick(View view, int position) {
        // Clicks on the user_info view open the member profile; any other clickable part opens
        // that user's activity screen with id and name.
        if (view.getId() == R.id.user_info) {
        Intent intent = new Intent(Strava_Dashboard.this, Info_member.class);
        intent.putExtra("id", data_list.get(position).getUser_id());
        startActivity(intent);
       }
        else {
         Intent intent = new Intent(Strava_Dashboard.this, Individual_Strava.class);
         intent.putExtra("id", data_list.get(position).getUser_id());
         intent.putExtra("user_name", data_list.get(position).getName());
         startActivity(intent);
        }
       }
      });
     }
    }
   }
  }, new Response.ErrorListener() {
   @Override
   public void onErrorResponse(VolleyError error) {
    // When the request as a whole fails, only the progress dialog closes and a toast appears; the
    // list and empty views are left untouched.
    if (pDialog.isShowing())
     pDialog.dismiss();
    Toast.makeText(Strava_Dashboard.this, "Opps! Some error occured " + error.getMessage(), Toast.LENGTH_SHORT).show();

   }
  });

  queue.add(jsAr);
  // 600000 ms gives each attempt a ten-minute timeout, retried with Volley's default retry count
  // and backoff multiplier.
  jsAr.setRetryPolicy(new DefaultRetryPolicy(600000,
   DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
   DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
 }

 /**
  * Each call creates a new dialog and overwrites pDialog; it is cancelable, so back dismisses it
  * while the request keeps running.
  */
 protected void callProgress() {
  pDialog = new Dialog(Strava_Dashboard.this, android.R.style.Theme_Translucent);
  pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  pDialog.setCancelable(true);
  pDialog.setContentView(R.layout.progress_dialog_layout);
  pDialog.show();
  AVLoadingIndicatorView avi=(AVLoadingIndicatorView)pDialog. findViewById(R.id.avi);
  avi.show();
 }

 @Override
 public void onBackPressed() {
  super.onBackPressed();
 }
}
