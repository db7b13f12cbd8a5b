/*
 * Signs a user in with an email or user name and a password. The sign-in button checks
 * connectivity and empty fields and passes the password through Utils.convertPassMd5. It then
 * builds a GET URL with the email, the converted password, the Firebase token as device_id, the
 * device type and the default time zone's Joda ID. login_link opens the spinner and sends that URL
 * through a queue created on first use. On a success message it stores the returned profile in
 * SessionManager and opens the main screen. The other known messages show warning alerts. Links
 * open the forgot-password and sign-up screens, and setupUI hides the keyboard when the background
 * is touched.
 */
package belrelia.com.jayanagarajaguars;

import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.CheckNetwork;

public class Activity_Login extends AppCompatActivity {
    LinearLayout sign_up,forgot_pswd;
    Button signin_button;
    MaterialEditText edtemail,edtpassword;
    /**
     * Created on the first login_link call and reused by later attempts.
     */
    RequestQueue requestQueue;
    /**
     * Loaded from the app's assets. The bold face goes on the sign-in button and the light face on
     * both fields.
     */
    Typeface boldTypeface,normalTypeface;
    Dialog pDialog;
    CheckNetwork cd;
    Boolean isInternetPresent = false;
    /**
     * Written inside the response loop and read afterwards to choose navigation or an alert. It is
     * not reset between attempts.
     */
    String message="";
    SessionManager sessionManager ;
    LinearLayout click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cd = new CheckNetwork();
        sessionManager = new SessionManager(Activity_Login.this);
        boldTypeface=Typeface.createFromAsset(getAssets(),"fonts/Poppins-Bold.ttf");
        normalTypeface=Typeface.createFromAsset(getAssets(),"fonts/Poppins-Light.ttf");

        click = (LinearLayout)findViewById(R.id.click);
        forgot_pswd = (LinearLayout) findViewById(R.id.forgot_pswd);
        forgot_pswd = (LinearLayout) findViewById(R.id.forgot_pswd);
        signin_button = (Button) findViewById(R.id.signin_button);
        edtemail = (MaterialEditText)findViewById(R.id.edtemail);
        edtpassword = (MaterialEditText)findViewById(R.id.edtpassword);
        signin_button.setTypeface(boldTypeface);

        edtemail.setTypeface(normalTypeface);

        edtpassword.setTypeface(normalTypeface);


        forgot_pswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(Activity_Login.this, Activity_Forgot_password.class);
                startActivity(main);
            }
        });

        // Gives back the cursor and focus that the background listener turns off. Returning false
        // keeps normal editing.
        edtemail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtemail.setFocusableInTouchMode(true);
                edtemail.setCursorVisible(true);
                return false;
            }
        });


        // Same focus restore for the password field, undoing setupUI's changes when the field is
        // touched.
        edtpassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtpassword.setFocusableInTouchMode(true);
                edtpassword.setCursorVisible(true);
                return false;
            }
        });
        setupUI(click);

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every tap, so sign-in works again as soon as a connection returns.
                isInternetPresent = CheckNetwork.isInternetAvailable(Activity_Login.this);

                if (!isInternetPresent) {

                    Snackbar snackbar = Snackbar
                            .make(signin_button, "No Internet Connection!", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);

                    snackbar.show();

                } else if (edtemail.getText().toString().isEmpty() && edtpassword.getText().toString().isEmpty()) {
                            edtemail.setError("Enter Email Id / User name");
                            edtpassword.setError("Enter Password");
                        } else if (edtemail.getText().toString().isEmpty()) {
                            edtemail.setError("Enter Email Id / User name");
                        } else if (edtpassword.getText().toString().isEmpty()) {
                            edtpassword.setError("Enter Password");
                        } else {
                            String mdcuser = edtpassword.getText().toString();
                            // Only the value returned by Utils.convertPassMd5 goes into the URL,
                            // never the typed text.
                            String mdcPasswordUser = Utils.convertPassMd5(mdcuser);

                            // appendQueryParameter encodes each value, so characters such as @ or
                            // + in the email come through the query string intact.
                            String logUrl = Uri.parse("https://www.runclub.example/app/admin/json_new/login_new.php").buildUpon()
                                    .appendQueryParameter("email",edtemail.getText().toString())
                                    .appendQueryParameter("password",mdcPasswordUser)
                                    .appendQueryParameter("device_id", FirebaseInstanceId.getInstance().getToken())
                                    .appendQueryParameter("device_type","Android")
                                    .appendQueryParameter("timezone", String.valueOf(DateTimeZone.forTimeZone(TimeZone.getDefault())))
                                    .build().toString();

                            login_link(logUrl);
                        }
                    }
        });


        sign_up = (LinearLayout) findViewById(R.id.sign_up);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(Activity_Login.this, Activity_SignUp.class);
                startActivity(main);
            }
        });

    }
    public void login_link(String loginUrl) {
        callProgress();
        // The queue is built lazily with the hurlStack of a ChatApplication instance and kept for
        // repeat attempts.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Login.this, new ChatApplication(Activity_Login.this).hurlStack); //Creating a Request Queue
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, loginUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Each entry overwrites message. The session is written only for entries whose
                    // message equals success, ignoring case.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        message  = jsonObject.getString("message");
                        if (message.equalsIgnoreCase("success")) {
                            String id = jsonObject.getString("id");
                            String user_name = jsonObject.getString("fullname");
                            String mobile_number = jsonObject.getString("mobile_no");
                            String email_id = jsonObject.getString("email");
                            String user_image = jsonObject.getString("user_image");
                            String typingstatus = jsonObject.getString("typing_status");
                            String token=jsonObject.getString("token");
                            String location=jsonObject.getString("location");
                            System.out.println("id In Login-----------------"+id);
                            String unique_code=jsonObject.getString("runner_unique_id");
                            // The empty-string and "1" arguments are fixed. Only the id, token,
                            // name, mobile, email, image, typing status, location and
                            // runner_unique_id come from the response.
                            sessionManager.createLoginSession(id,token, user_name, mobile_number, email_id, "", "", user_image,typingstatus,"1","1","1",location,unique_code);
                            // Called after createLoginSession, so the stored profile is in place
                            // when the session is switched on.
                            sessionManager.enableSession();//enable session
                        }
                    }

                        } catch(JSONException e){
                            // Parse errors are only logged. The dialog handling below still runs
                            // with the last message read.
                            e.printStackTrace();
                        }
                // Navigation and alerts happen only while the spinner is visible. Closing it with
                // back suppresses both.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    // Matching ignores case. A message that matches none of the four checks only
                    // closes the spinner.
                    if (message.equalsIgnoreCase("success")) {
                        Intent main = new Intent(Activity_Login.this, Main_activity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);
                        // Finishing the login screen means back from the main screen does not
                        // return here.
                        finish();

                    }
                    if (message.equalsIgnoreCase("Check your password")) {
                        new SweetAlertDialog(Activity_Login.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Onca Run")
                                .setContentText("Please Check Your Password")
                                .show();
                      }
                    if (message.equalsIgnoreCase("Check your email")) {
                        new SweetAlertDialog(Activity_Login.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Onca Run")
                                    .setContentText("This Mail-id is not registered")
                                    .show();
                    }
                    if (message.equalsIgnoreCase("blocked")) {
                        new SweetAlertDialog(Activity_Login.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Onca Run")
                                .setContentText("This user is blocked by Admin")
                                .show();
                       }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null" before it is
                // logged.
                Log.e("Volley", String.valueOf(error.getMessage()));
                Toast.makeText(Activity_Login.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(request);
        // A 600000 ms, ten-minute, timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    protected void callProgress() {
        // A full-screen translucent dialog with no title is used as a spinner. It is cancelable,
        // so back can close it.
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        // The indicator is inside progress_dialog_layout, so it can only be found after
        // setContentView.
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        progressBar.show();
    }
    /**
     * A listener is added only when the view is not an EditText. It returns false, so the touch
     * still reaches the view.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View tv1, MotionEvent event) {
                    // Both fields lose focus and cursor. Their own touch listeners turn focus back
                    // on when tapped.
                    edtemail.setFocusable(false);
                    edtemail.setCursorVisible(false);
                    edtpassword.setFocusable(false);
                    edtpassword.setCursorVisible(false);

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The window token from click is used to hide the soft keyboard for this
                    // screen.
                    inputMethodManager.hideSoftInputFromWindow(
                            click.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            });
        }
    }
}
