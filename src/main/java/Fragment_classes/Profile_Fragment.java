/*
 * Shows the signed-in user's name, email, mobile number and picture. It first fills them from the
 * values SessionManager holds, then fills them again through the same show method when the GET in
 * profile_link answers, so the screen has data at once and is overwritten later. A profile answer
 * whose message is not Success opens a dialog that cannot be cancelled; its button erases the
 * login and moves to Activity_Login. onResume gives the root view focus so its key listener sees
 * the back key.
 */
package Fragment_classes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.Activity_EditProfile;
import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.hdodenhof.circleimageview.CircleImageView;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * The user's profile (name, picture, email, mobile) from the session, then as profile.php holds it,
 * with a button to Activity_EditProfile; back returns to Main_activity's tab "count", as Settings_fragment does.
 */
public class Profile_Fragment extends Fragment {
    /**
     * Tab index handed back to Main_activity on back. It is 0 when there are no arguments or no
     * "count" key, and 0 means back is consumed without leaving.
     */
    int count = 0;
    /**
     * Kept as a field so the session-expired dialog can erase the login long after onCreateView
     * has returned.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        count = getArguments() != null ? getArguments().getInt("count", 0) : 0;
        sessionManager = new SessionManager(getActivity());
        // Keys read from this map are Name, Email, MobileNum, user_image, UserId and UserToken;
        // the first four fill the screen before any network answer.
        HashMap<String, String> user = sessionManager.getUserDetails();
        show(view, user.get("Name"), user.get("Email"), user.get("MobileNum"), user.get("user_image"));
        ((Button) view.findViewById(R.id.edit_profile_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_EditProfile.class));
            }
        });
        // The user id and token travel in the query string of the GET, and its answer repaints
        // this same view.
        profile_link(view, "https://www.runclub.example/api/admin/json_new/profile.php?user_id=" + user.get("UserId") + "&token=" + user.get("UserToken"));
        return view;
    }

    /**
     * Sets the three text fields and loads the picture with Glide tied to this fragment, showing
     * default_image1 until the image is loaded.
     */
    private void show(View view, String name, String email, String mobile, String image) {
        ((CustomFontTextView) view.findViewById(R.id.profile_name)).setText(name);
        ((CustomFontTextView) view.findViewById(R.id.profile_email)).setText(email);
        ((CustomFontTextView) view.findViewById(R.id.profile_mobile)).setText(mobile);
        Glide.with(this).load(image).placeholder(R.drawable.default_image1)
                .into((CircleImageView) view.findViewById(R.id.profile_picture));
    }

    /**
     * Reads the "result" array of the JSON answer and handles each element on its own: an element
     * with message Success repaints the profile, and each other element opens its own
     * expired-session dialog.
     */
    public void profile_link(final View view, String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The answer can arrive after the fragment has left its activity. getActivity is
                // then null and neither the dialog nor the logout intent could be built, so the
                // answer is dropped.
                if (getActivity() == null) return;
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // Compared without case, so "success" and "SUCCESS" count as well.
                        if (jo.getString("message").equalsIgnoreCase("Success")) {
                            show(view, jo.getString("name"), jo.getString("email"), jo.getString("mobile_no"), jo.getString("user_image"));
                        } else {
                            SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            sd.setTitleText("Onca Run");
                            sd.setContentText("Your Session has expired. Please Sign in again.");
                            sd.setConfirmText("Ok");
                            sd.setCancelable(false);
                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Both the login info and the token kept by
                                    // update_Strava_token are cleared before Activity_Login
                                    // starts, so no session is left behind.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent i_login = new Intent(getActivity(), Activity_Login.class);
                                    // NEW_TASK with CLEAR_TOP, followed by finishing the host
                                    // activity, means back from the login screen does not return
                                    // to this expired screen.
                                    i_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i_login);
                                    getActivity().finish();
                                }
                            });
                            sd.show();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the session values already shown stay on
                    // screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // Any network or HTTP failure ends in a toast. The toast is skipped once the
                // fragment has no activity.
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        // Each call builds a new request queue over the hurlStack of a fresh ChatApplication.
        Volley.newRequestQueue(getActivity(), new ChatApplication(getActivity()).hurlStack).add(request);
        // 600000 ms timeout, one retry and backoff multiplier 1.0. Volley grows the timeout by
        // timeout × multiplier, so the retry waits 1200000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus in touch mode lets the root view hold focus and so receive key events, which the
        // back handling below depends on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of back is handled, so one press acts once. Returning true
                // consumes it even when count is 0, and back then does nothing on this screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (count != 0) {
                        // Main_activity is restarted with count as an extra so it reopens that
                        // tab, and the current host activity is finished.
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
