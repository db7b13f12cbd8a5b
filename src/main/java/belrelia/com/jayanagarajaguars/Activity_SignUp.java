/*
 * Collects name, email, mobile number and password, and checks them in order, marking only the
 * first bad field. It then posts them as form fields, with the password as Utils.convertPassMd5
 * returns it and device_type Android. signup_link first shows the loading dialog from callProgress
 * and then queues the POST. The answer closes that dialog and shows either a success alert, whose
 * confirm finishes this activity, or a warning carrying the server's message. The message field
 * carries the parsed result from the JSON loop to the choice of alert.
 */
package belrelia.com.jayanagarajaguars;

import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account sign-up opened from Activity_Login: name, email, mobile and password, checked as Login
 * and Registration check them, posted to signup.php as form fields, so that none stands in the
 * URL; on success the user goes back to Login.
 */
public class Activity_SignUp extends AppCompatActivity {
    MaterialEditText edtusername, edtemail, edtmobileNo, edtpassword;
    Button signup_button;
    LinearLayout back_lay;
    /**
     * Built on the first submit and reused by every later one.
     */
    RequestQueue requestQueue;
    /**
     * Replaced on each callProgress, so the listeners dismiss the dialog of the latest submit.
     */
    Dialog pDialog;
    /**
     * Holds the message of the last element read from the result array; it alone decides which
     * alert appears.
     */
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        edtusername = (MaterialEditText) findViewById(R.id.edtusername);
        edtemail = (MaterialEditText) findViewById(R.id.edtemail);
        edtmobileNo = (MaterialEditText) findViewById(R.id.edtmobileNo);
        edtpassword = (MaterialEditText) findViewById(R.id.edtpassword);
        signup_button = (Button) findViewById(R.id.signup_button);
        back_lay = (LinearLayout) findViewById(R.id.back_lay);

        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as the system back key.
                onBackPressed();
            }
        });

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure. For example, an
                // empty name together with a bad email marks only the name.
                if (edtusername.getText().toString().isEmpty()) {
                    edtusername.setError("Enter User Name");
                } else if (edtemail.getText().toString().isEmpty()) {
                    edtemail.setError("Enter Email Id");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(edtemail.getText().toString()).matches()) {
                    edtemail.setError("Enter valid Email Id");
                } else if (edtmobileNo.getText().toString().length() < 10) {
                    edtmobileNo.setError("Enter Valid Mobile No.");
                } else if (edtpassword.getText().toString().isEmpty()) {
                    edtpassword.setError("Enter Password");
                } else {
                    // Keys are the form field names of the POST body; getParams below returns this
                    // map.
                    Map<String, String> params = new HashMap<>();
                    params.put("fullname", edtusername.getText().toString());
                    params.put("email", edtemail.getText().toString());
                    params.put("mobile_no", edtmobileNo.getText().toString());
                    // The typed password never goes out as typed; only the converted value is
                    // sent.
                    params.put("password", Utils.convertPassMd5(edtpassword.getText().toString()));
                    params.put("device_type", "Android");
                    signup_link(params);
                }
            }
        });
    }

    public void signup_link(final Map<String, String> params) {
        // The loader is shown before the request is queued, so every listener path finds a dialog
        // to dismiss.
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_SignUp.this, new ChatApplication(Activity_SignUp.this).hurlStack);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.runclub.example/app/admin/json_new/signup.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Every element's message overwrites the field, so with several elements only
                    // the last one counts.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        message = jsonArray.getJSONObject(i).getString("message");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no result array, is only logged, and the
                    // alert choice below still runs.
                    e.printStackTrace();
                }
                // The loader is cancelable and may already be closed by back, hence the check
                // before dismissing.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Compared without case, so "Success" also opens the success alert.
                if (message.equalsIgnoreCase("success")) {
                    new SweetAlertDialog(Activity_SignUp.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Onca Run")
                            .setContentText("Your account is created. Please sign in.")
                            .setConfirmText("Done!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Finishing returns to the screen that opened sign-up.
                                    finish();
                                }
                            }).show();
                } else {
                    new SweetAlertDialog(Activity_SignUp.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Onca Run")
                            .setContentText(message)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null", so Log.e always
                // gets a string.
                Log.e("Volley", String.valueOf(error.getMessage()));
                Toast.makeText(Activity_SignUp.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
        // 600000 ms timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected void callProgress() {
        // Full-screen translucent dialog without a title bar, holding only the loading indicator.
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back closes the loader, while the request already queued still runs and
        // its listeners still fire.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        // The indicator is looked up and started after show, from the dialog's own content view.
        progressBar.show();
    }
}
