/*
 * onCreate sets the subclass's layout and reads the user id and token from SessionManager and the
 * item id from the intent. It then starts two requests on one shared queue: details fills the
 * screen and read_status marks the item read. Neither waits for the other, so the item is marked
 * read even if details fails. Subclasses supply layout(), page() and readType(), and may override
 * showMore. Every subclass layout must contain the shared view ids, because onCreate looks them up
 * for all kinds.
 */
package belrelia.com.jayanagarajaguars;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * What Broadcast_details, News_Details and Event_Details share: the item of the "id" extra is
 * loaded from &lt;page&gt;_details.php (as Program_detiles loads program_details.php), marked read
 * with update_read_status.php, and its name, image, date and details are shown.
 */
public abstract class Item_details extends AppCompatActivity {
    /**
     * Every request URL starts here; page() is appended to form the file name.
     */
    static final String BASE_URL = "https://www.runclub.example/jjs/admin/json_new/";
    LinearLayout backIconLayout;
    CustomFontTextView toolBarHeadingName, title_text, date_text, details_text;
    ImageView item_image;
    RequestQueue requestQueue;
    Dialog pDialog;
    SessionManager session;
    /**
     * Filled in onCreate and also read by subclasses; Broadcast_details passes id on to its
     * feedback screen.
     */
    String user_id_session = "", token = "", id = "";

    /** The layout, the file name stem of the details page ("news" for news_details.php) and the read_status type. */
    abstract int layout();

    abstract String page();

    abstract String readType();

    /** Shows the fields that only this kind of item has. */
    void showMore(JSONObject e) throws JSONException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, which search the layout that the
        // subclass chose.
        setContentView(layout());
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        user_id_session = user.get("UserId");
        token = user.get("UserToken");
        id = getIntent().getStringExtra("id");

        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        title_text = (CustomFontTextView) findViewById(R.id.title_text);
        date_text = (CustomFontTextView) findViewById(R.id.date_text);
        details_text = (CustomFontTextView) findViewById(R.id.details_text);
        item_image = (ImageView) findViewById(R.id.item_image);
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For page() "news" and id 12, this gives news_details.php?user_id=…&token=…&news_id=12;
        // the name of the id parameter follows the page stem.
        details(BASE_URL + page() + "_details.php?user_id=" + user_id_session + "&token=" + token + "&" + page() + "_id=" + id);
        // Sent straight after details without waiting for its answer; both requests are in flight
        // together on the same queue.
        read_status(BASE_URL + "update_read_status.php?user_id=" + user_id_session + "&token=" + token + "&id=" + id + "&type=" + readType());
    }

    /**
     * Opens the spinner, sends the GET, and fills the shared views from every success entry. Any
     * other entry ends the session.
     */
    public void details(String url) {
        callProgress();
        // Created here on the first call, so read_status, which onCreate calls next, finds the
        // queue and reuses it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is closed before parsing, so it goes away even when the JSON is
                // malformed.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    JSONArray c = response.getJSONArray("result");
                    // Every entry is applied in turn, so when there are several success entries
                    // the last one is what stays on screen.
                    for (int i = 0; i < c.length(); i++) {
                        JSONObject e = c.getJSONObject(i);
                        // Any other message is treated as an expired session: the Ok button of the
                        // non-cancelable alert clears the login and the stored token, then opens
                        // Activity_Login in place of this screen.
                        if (e.getString("message").equalsIgnoreCase("success")) {
                            toolBarHeadingName.setText(e.getString("name"));
                            title_text.setText(e.getString("name"));
                            date_text.setText(e.getString("date"));
                            // details arrives as HTML and Html.fromHtml turns it into styled text.
                            details_text.setText(Html.fromHtml(e.getString("details")));
                            // default_image2 shows while the image loads.
                            Glide.with(Item_details.this).load(e.getString("image")).placeholder(R.drawable.default_image2).into(item_image);
                            // Called last, after the shared fields are set, so a JSONException in
                            // a subclass's showMore still leaves those fields shown.
                            showMore(e);
                        } else {
                            SweetAlertDialog sd = new SweetAlertDialog(Item_details.this, SweetAlertDialog.WARNING_TYPE);
                            sd.setTitleText("Onca Run");
                            sd.setContentText("Your Session has expired. Please Sign in again.");
                            sd.setConfirmText("Ok");
                            sd.setCancelable(false);
                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    session.eraseLoginInfo();
                                    session.update_Strava_token("");
                                    Intent intent = new Intent(Item_details.this, Activity_Login.class);
                                    // NEW_TASK with CLEAR_TOP, followed by finish(), so back from
                                    // login does not return to this item.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            sd.show();
                        }
                    }
                } catch (JSONException e) {
                    // The exception stops the loop at the failing entry; fields set by earlier
                    // entries stay on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Item_details.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
        // A timeout of ten minutes (10 * 60000 ms) and one retry; with a backoff multiplier of
        // 1.0, the retry's timeout grows to twenty minutes.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /** Marks the item read; the answer is only logged. */
    public void read_status(String url) {
        // The queue is created only if it is missing; when onCreate calls this, details has
        // already created it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("read_status", "==>" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
            }
        });
        requestQueue.add(jsonObjectRequest);
        // The same timeout, single retry and backoff as details.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /**
     * Builds a new spinner dialog and stores it in pDialog, which both details callbacks dismiss;
     * read_status opens no dialog of its own.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
