package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_noti_list;

import Array_class.Notification_array;

import Fragment_classes.Home_Fragment;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
 * Screen that loads the user's notifications, shows them in a list or an empty view, and then
 * tells the backend to reset the unread count.
 */
public class Notification_list extends AppCompatActivity{
    private static final String BASE_URL = "https://www.app-backend.example/app/admin/json_new/";

    /**
     * Rebuilt on each successful response; the adapter shares this same list instance, so clearing
     * it also empties what is displayed.
     */
    ArrayList<Notification_array>Vender_notification_array = new ArrayList<>();
    RecyclerView list_view_id;
    LinearLayout backIconLayout;
    CustomFontTextView empty_view;
    RequestQueue requestQueue;
    Dialog pDialog;
    SessionManager sessionManager;
    /**
     * Empty until read from the session; if the session has no values, get() returns null and the
     * URL carries the text "null".
     */
    String user_id = "",token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        list_view_id = findViewById(R.id.recycler_view);
        empty_view = findViewById(R.id.empty_view);
        backIconLayout = findViewById(R.id.backIconLayout);

        // Hides the badge on the home screen directly through a static view, so the home fragment
        // must have created count_noti before this screen opens.
        Home_Fragment.count_noti.setVisibility(View.GONE);
        // Stored badge count is reset locally before the server is told, so the badge stays
        // cleared even if the later count update fails.
        sessionManager.add_user_badge_count("0");

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both the user id and the token go in the query string, unencoded; a token containing '&'
        // or '#' would split the parameters.
        link_url(BASE_URL + "notification_list.php?user_id="+ user_id +"&token="+ token);
    }

    /**
     * Shows a progress dialog, fetches the list, and fills the recycler on success; the first
     * call builds requestQueue.
     */
    public void link_url(final String url) {
        callProgress();
        ChatApplication chatApplication = new ChatApplication(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        // Query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest str_req = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so that a repeated load does not duplicate
                        // entries.
                        Vender_notification_array.clear();
                        try
                        {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String message_replace = jsonObject.getString("message");
                                // Any entry whose message is not "Success" is taken as an expired
                                // session; one dialog opens for each such entry, so several bad
                                // entries stack several dialogs.
                                if(message_replace.equalsIgnoreCase("Success")){
                                    String Id = jsonObject.getString("id");
                                    String title = jsonObject.getString("name");
                                    // The "image" field fills the description slot of
                                    // Notification_array; slots four and seven are always passed
                                    // as empty strings.
                                    String desc = jsonObject.getString("image");
                                    String created_ts = jsonObject.getString("date");
                                    String type = jsonObject.getString("type");
                                    String scheduled_dt = jsonObject.getString("scheduled_dt");

                                    Notification_array notification_array = new Notification_array(Id,title,desc,"",created_ts,type,"",scheduled_dt);
                                    Vender_notification_array.add(notification_array);
                                }
                                else
                                {
                                    final SweetAlertDialog alertDialog = new SweetAlertDialog(Notification_list.this, SweetAlertDialog.WARNING_TYPE);
                                    alertDialog.setTitleText("Onca Run");
                                    alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    alertDialog.setConfirmText("Ok");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent = new Intent(Notification_list.this, Activity_Login.class);
                                            // CLEAR_TOP with NEW_TASK returns to login and drops
                                            // the activities above it, so Back cannot return to a
                                            // screen of the expired session.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        }
                        catch (JSONException e) {
                            // A missing "result" or field stops parsing here; entries already
                            // added are still shown below.
                            e.printStackTrace();
                        }
                        // The list is shown and the count reset even if the user cancelled the
                        // progress dialog (it is cancelable) first.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // uncount_link calls callProgress and replaces pDialog, so the dialog
                            // dismissed just above is not the one this request later dismisses.
                            uncount_link(BASE_URL + "update_notification_count.php?user_id="+ user_id +"&token="+ token);

                            if(Vender_notification_array.size() == 0)
                            {
                                list_view_id.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                list_view_id.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);

                                Adapter_noti_list adapter_notification_list = new Adapter_noti_list(Notification_list.this,Vender_notification_array);
                                list_view_id.setLayoutManager(new LinearLayoutManager(Notification_list.this));
                                list_view_id.setItemAnimator(new DefaultItemAnimator());
                                list_view_id.setAdapter(adapter_notification_list);
                                adapter_notification_list.SetOnItemClickListener(new Adapter_noti_list.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String Id, String type) {
                                        // Any type other than these four makes the tap do nothing.
                                        if(type.equals("News"))
                                        {
                                            Intent news = new Intent(Notification_list.this, News_Details.class);
                                            news.putExtra("id",Id);
                                            startActivity(news);
                                        }
                                        else if(type.equals("Programs"))
                                        {
                                            Intent programs = new Intent(Notification_list.this, Program_detiles.class);
                                            programs.putExtra("id",Id);
                                            startActivity(programs);
                                        }
                                        else if(type.equals("Broadcast"))
                                        {
                                            Intent broadcast = new Intent(Notification_list.this, Broadcast_details.class);
                                            broadcast.putExtra("id",Id);
                                            startActivity(broadcast);
                                        }
                                        else if(type.equals("Events"))
                                        {
                                            Intent events = new Intent(Notification_list.this, Event_Details.class);
                                            events.putExtra("id",Id);
                                            startActivity(events);
                                        }
                                    }
                                });
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Log.e("Volley", "Error");
                        Toast.makeText(Notification_list.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(str_req);
        // 600 * 1000 ms = 600000 ms, the initial timeout per attempt; default retries and backoff
        // multiplier still apply on top of it.
        int socketTimeout2 = 600 * 1000;//10 Min
        RetryPolicy policy2 = new DefaultRetryPolicy(socketTimeout2, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Set after add(); it still takes effect because the policy is read when the request is
        // dispatched.
        str_req.setRetryPolicy(policy2);
    }

    /**
     * Tells the backend the notifications were seen; the "message" values are read but ignored,
     * and only the progress dialog is managed here.
     */
    public void uncount_link(final String url) {
        callProgress();
        ChatApplication chatApplication = new ChatApplication(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        // Query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest str_req = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                jsonObject.getString("message");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Log.e("Volley", "Error");
                        Toast.makeText(Notification_list.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(str_req);
        int socketTimeout2 = 600 * 1000;//10 Min
        RetryPolicy policy2 = new DefaultRetryPolicy(socketTimeout2, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        str_req.setRetryPolicy(policy2);
    }

    /**
     * Each call creates and shows a new dialog and overwrites pDialog, so the one shown before can
     * no longer be dismissed through this field.
     */
    protected void callProgress() {
        pDialog = new Dialog(Notification_list.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so Back can hide the dialog while a request is still running, which then
        // blocks the display step in link_url.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
