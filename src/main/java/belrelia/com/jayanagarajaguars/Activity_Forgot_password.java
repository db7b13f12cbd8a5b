/*
 * Lets a user ask for a password reset by email. The submit button checks that the field is not
 * empty and matches Patterns.EMAIL_ADDRESS, then calls forget_password_link. That method opens the
 * spinner through callProgress and sends the address with Volley. The response handler keeps the
 * last "message" from the "result" array in the shared message field, closes the spinner and shows
 * a warning or a success alert. Confirming the success alert leaves the screen. setupUI hides the
 * keyboard and the email cursor when the background container is touched.
 */
package belrelia.com.jayanagarajaguars;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Forgot_password extends AppCompatActivity {
    MaterialEditText edtemail;
    Button submit_button ;
    LinearLayout back_lay;
    /**
     * A new dialog is made by callProgress for each request and closed on every response and error
     * path, so callProgress must run before the request is queued.
     */
    Dialog pDialog;
    /**
     * Holds the status text from the latest parsed response and is not cleared between requests,
     * so an empty result array keeps the previous value.
     */
    String message="";
    LinearLayout click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        edtemail = (MaterialEditText) findViewById(R.id.edtemail);
        submit_button = (Button) findViewById(R.id.submit_button);
        back_lay = (LinearLayout)findViewById(R.id.back_lay);
        click = (LinearLayout)findViewById(R.id.click);
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check comes before the pattern check. Either failure puts an inline
                // error and focus on the field and sends no request.
                if (edtemail.getText().toString().isEmpty()) {
                    edtemail.setError("Email is not entered");
                    edtemail.requestFocus();
                } else  if (!Patterns.EMAIL_ADDRESS.matcher(edtemail.getText().toString()).matches()) {
                    edtemail.setError("Enter valid Email Id");
                    edtemail.requestFocus();
                } else {
                    forget_password_link();                }
            }
        });
        // Gives back the cursor and touch focus that setupUI's background listener turns off.
        // Returning false lets the EditText handle the touch as usual.
        edtemail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtemail.setCursorVisible(true);
                edtemail.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Touches on the click container hide the keyboard.
        setupUI(click);
    }

    private void forget_password_link() {
        callProgress();

        // A fresh queue is built on every call, with the hurlStack of a ChatApplication instance
        // as its HTTP stack.
        RequestQueue queue = Volley.newRequestQueue(Activity_Forgot_password.this, new ChatApplication(Activity_Forgot_password.this).hurlStack);//Creating a Request Queue
        Log.e("url", "==>" + "https://www.runclub.example/app/admin/json_new/forgot_password.php");
        // With DEPRECATED_GET_OR_POST, Volley sends a POST body whenever getParams returns a
        // non-empty map. getParams always has the email entry here, so the address goes as a form
        // field.
        StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "https://www.runclub.example/app/admin/json_new/forgot_password.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonObject1.getJSONArray("result");
                    // Each entry overwrites message, so only the last entry decides the outcome.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        message = jsonObject.getString("message");
                        Log.e("message", "==>" + message);

                    }
                    // Alerts appear only while the spinner is still visible. The dialog is
                    // cancelable, so a user who closed it with back sees no result.
                    if(pDialog.isShowing()) {
                        pDialog.dismiss();
                        // Any message other than failed or success only closes the spinner.
                        if (message.equals("failed")) {
                            new SweetAlertDialog(Activity_Forgot_password.this,SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Onca Run")
                                    .setContentText("Enter the Registered Mail ID")
                                    .show();


                        } else if (message.equals("success")) {
                            Log.e("done", "===>" );
                            new SweetAlertDialog(Activity_Forgot_password.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Onca Run")
                                    .setContentText("Password reset email sent successfully.Please check your inbox.")
                                    .setConfirmText("Done!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // After the user confirms, the screen closes and
                                            // control goes back to the screen that opened it.
                                            onBackPressed();
                                        }
                                    }).show();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON is logged and the spinner closed, with
                    // nothing shown to the user.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //Showing toast
                Toast.makeText(Activity_Forgot_password.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                // Network or server errors show a toast and close the spinner if it is still up.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }) {
            //Mapping parameters to values
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The field is read when Volley builds the body, so whatever text is there at send
                // time is what goes out.
                params.put("email", edtemail.getText().toString());

                return params;
            }



        };
        queue.add(request);
        // 600000 ms is a ten-minute timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                 DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    protected void callProgress() {
        // A full-screen translucent dialog with no title serves as a blocking spinner.
        // setCancelable(true) lets back close it.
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
                    // Turning off focusability takes focus away from the email field. The field's
                    // own touch listener turns it back on.
                    edtemail.setFocusable(false);
                    edtemail.setCursorVisible(false);

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The window token comes from click, which is in the same window as the email
                    // field.
                    inputMethodManager.hideSoftInputFromWindow(
                            click.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            });
        }
    }
}
