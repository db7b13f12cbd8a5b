/*
 * onCreate binds the views and reads the member id from the intent, and the viewer's id and token
 * from SessionManager; member_info then requests that member. Only the first result entry is read.
 * On success its text fields and image fill the screen; otherwise its message is shown as a toast.
 * There is no progress dialog, so the fields stay as laid out until the answer arrives.
 */
package belrelia.com.jayanagarajaguars;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Profile of one member, opened with the extra id (a user id) from the leaderboards, the participant
 * board, the Strava board, group info and chat rows. It shows the fields a member carries in Group_info.
 */
public class Info_member extends AppCompatActivity {
    RequestQueue requestQueue;
    SessionManager sessionManager;
    /**
     * All three start as "", but onCreate overwrites them with values that are null when the extra
     * or session key is absent.
     */
    String userid = "", token = "", id = "";
    LinearLayout backIconLayout;
    CircleImageView user_image;
    CustomFontTextView toolBarHeadingName, name, prgram_name, group_name, location, best_timings_event, best_timings, blood_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_member);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        user_image = (CircleImageView) findViewById(R.id.user_image);
        name = (CustomFontTextView) findViewById(R.id.name);
        prgram_name = (CustomFontTextView) findViewById(R.id.prgram_name);
        group_name = (CustomFontTextView) findViewById(R.id.group_name);
        location = (CustomFontTextView) findViewById(R.id.location);
        best_timings_event = (CustomFontTextView) findViewById(R.id.best_timings_event);
        best_timings = (CustomFontTextView) findViewById(R.id.best_timings);
        blood_group = (CustomFontTextView) findViewById(R.id.blood_group);
        id = getIntent().getStringExtra("id");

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
        // The toolbar heading is set only from the response, so it keeps its layout text if the
        // request fails.
        member_info("https://www.clubportal.example/jjs/admin/json_new/member_info.php?user_id=" + userid + "&token=" + token + "&id=" + id);
    }

    public void member_info(String logUrl) {
        ChatApplication chatApplication = new ChatApplication(this);
        // The queue is created once for this activity and reused. A ChatApplication is built on
        // every call, but its stack is used only when the queue is missing.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        // The pattern replaces everything from token= up to the next & with ***, so
        // "&token=ab12&id=7" is logged as "&token=***&id=7".
        Log.e("logUrl", "" + String.valueOf(logUrl).replaceAll("token=[^&]*", "token=***"));
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only index 0 is used; an empty result array throws a JSONException,
                            // which is caught below, and the screen stays unfilled.
                            JSONObject details = response.getJSONArray("result").getJSONObject(0);
                            String message = details.getString("message");
                            // Compared ignoring case, so "success" also matches.
                            if (message.equalsIgnoreCase("Success")) {
                                toolBarHeadingName.setText(details.getString("name"));
                                name.setText(details.getString("name"));
                                prgram_name.setText(details.getString("prgram_name"));
                                group_name.setText(details.getString("group_name"));
                                location.setText(details.getString("location"));
                                best_timings_event.setText(details.getString("best_timings_event"));
                                best_timings.setText(details.getString("best_timings"));
                                blood_group.setText(details.getString("blood_group"));
                                // centerCrop fills the circular view by cropping the image rather
                                // than shrinking it to fit.
                                Glide.with(Info_member.this).load(details.getString("image")).centerCrop().into(user_image);
                            } else {
                                // The server's text is shown as it is; unlike Item_details, a
                                // failure here does not end the session.
                                Toast.makeText(Info_member.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only fixed text is logged; the cause of the error is not recorded.
                        Log.e("Volley", "Error");
                        Toast.makeText(Info_member.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(stringRequest);
    }
}
