/*
 * Turns a cart into an order. onCreate reads the cart total and the delivery charge, sums them
 * into total, and starts two requests: one for the service locations, shown as a single-choice
 * list, and one for the member's pugmark balance. calculate() keeps pug and paid in step with the
 * checkbox and the balance, and runs again whenever either changes. Pay is refused until a
 * location is picked. It then requests an order id for the payable amount, and on Success opens
 * PaymentActivityRetail with the amounts, the location and the ids, leaving this screen on the
 * back stack.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.LocationAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.LocationModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Checkout of the cart (extras total_price, cart_id, delivery_charges): the member picks the
 * delivery location and may pay part with pugmarks; the club server gives the order id, and the
 * rest is paid in PaymentActivityRetail.
 */
public class CheckoutActivity extends AppCompatActivity {
    /**
     * Kept as the Context for the dialogs, toasts and Intents built inside the anonymous
     * listeners.
     */
    Activity activity;
    LinearLayout backLayout;
    ListView location_list;
    CheckBox use_pugmarks;
    CustomFontTextView total_tv, delivery_tv, pugmarks_tv, payable_tv, pay_button;
    LocationAdapter locationAdapter;
    ArrayList<LocationModel> locationModels = new ArrayList<>();
    SessionManager sessionManager;
    RequestQueue requestQueue;
    /**
     * Replaced by every call to callProgress; the responses of location_url and order_url dismiss
     * whichever dialog is current.
     */
    Dialog pDialog;
    /**
     * location_code stays empty until a row is tapped, and the pay button checks for exactly that.
     */
    String user_id = "", token = "", name = "", email = "", phone = "", total_price = "", cart_id = "", delivery_charges = "", location_code = "";
    /** total is the cart total plus delivery; pug is the part paid with pugmarks; paid the rest. */
    double total = 0, pugmarks = 0, pug = 0, paid = 0;
    /**
     * Shows up to two decimals, no trailing zeros and always a dot whatever the device locale,
     * because the result goes into the URL and the payment extras. For example, 340.0 prints "340"
     * and 99.999 prints "100".
     */
    DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ENGLISH));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        activity = this;
        backLayout = findViewById(R.id.backIconLayout);
        location_list = findViewById(R.id.location_list);
        use_pugmarks = findViewById(R.id.use_pugmarks);
        total_tv = findViewById(R.id.total_tv);
        delivery_tv = findViewById(R.id.delivery_tv);
        pugmarks_tv = findViewById(R.id.pugmarks_tv);
        payable_tv = findViewById(R.id.payable_tv);
        pay_button = findViewById(R.id.pay_button);

        sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");
        name = user.get("Name");
        email = user.get("Email");
        phone = user.get("MobileNum");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            total_price = bundle.getString("total_price");
            cart_id = bundle.getString("cart_id");
            delivery_charges = bundle.getString("delivery_charges");
        }
        // Both extras must parse as numbers; for example, "500" and "40" give a total of 540. A
        // missing or non-numeric extra makes parseDouble throw here.
        total = Double.parseDouble(total_price) + Double.parseDouble(delivery_charges);
        total_tv.setText(total_price);
        delivery_tv.setText(delivery_charges);
        // pugmarks is still 0 at this point, so until the balance arrives the payable amount
        // equals total.
        calculate();

        locationAdapter = new LocationAdapter(activity, locationModels);
        location_list.setAdapter(locationAdapter);
        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < locationModels.size(); i++) {
                    // Single choice: only the tapped row gets select 1 and every other row gets 0,
                    // and the tapped row's code becomes the one sent to payment.
                    locationModels.get(i).setSelect(i == position ? 1 : 0);
                }
                location_code = locationModels.get(position).getLocation_code();
                locationAdapter.notifyDataSetChanged();
            }
        });

        use_pugmarks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking sets pug back to 0; checking applies whatever balance is known at
                // that moment.
                calculate();
            }
        });

        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location_code.equals("")) {
                    Toast.makeText(activity, "Please select the delivery location", Toast.LENGTH_SHORT).show();
                } else {
                    // The payable amount is sent already reduced by the pugmarks, formatted the
                    // same way as in the view.
                    order_url("https://retail-api.example/app/admin/retail_json/get_order_id.php?user_id=" + user_id + "&token=" + token + "&cart_ids=" + cart_id + "&payable_amount=" + format.format(paid));
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The two requests run independently. Only the location request shows the progress dialog,
        // and the pugmark response runs calculate again, so the order in which they return does
        // not matter.
        location_url("https://www.runclub.example/jjs/admin/json_new/all_locations_under_service.php?user_id=" + user_id + "&token=" + token);
        pugmark_url("https://www.runclub.example/jjs/admin/json_new/pugmarks.php?user_id=" + user_id + "&token=" + token);
    }

    /** Pugmarks pay at most the whole total; the payable amount is what is left. */
    private void calculate() {
        // For a total of 540: a balance of 200 gives pug 200 and paid 340, a balance of 800 gives
        // pug 540 and paid 0, and an unchecked box gives pug 0 and paid 540.
        pug = use_pugmarks.isChecked() ? Math.min(pugmarks, total) : 0;
        paid = total - pug;
        pugmarks_tv.setText(format.format(pug));
        payable_tv.setText(format.format(paid));
    }

    public void location_url(String url) {
        // callProgress runs before the request so that both listeners below have a dialog to
        // dismiss.
        callProgress();
        // The queue is made once and shared by all three requests.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Only the part before ? is logged, so the user id and token stay out of the log.
        Log.e("location_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The list is rebuilt from scratch on each response, and every new row starts
                // unselected.
                locationModels.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException and stops the loop; rows parsed
                        // before it remain.
                        locationModels.add(new LocationModel(jsonObject.getString("location_code"), jsonObject.getString("location"), 0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed on success and on error alike.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                locationAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(req);
        req.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    public void pugmark_url(String url) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("pugmark_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each row overwrites the balance, so the last row's value wins.
                        pugmarks = Double.parseDouble(jsonArray.getJSONObject(i).getString("pugmarks"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the balance on the checkbox; calculate then applies it if the box is
                // already checked.
                use_pugmarks.setText("Use pugmarks (" + format.format(pugmarks) + ")");
                calculate();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the balance stays 0, so ticking the box reduces nothing.
                Log.e("Volley", "Error");
            }
        });
        requestQueue.add(req);
        req.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /** Asks the club server for the payment's order id, then opens the payment. */
    public void order_url(String url) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("order_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before the result is handled, on both branches.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each result row is handled on its own. A Success row starts the payment
                        // with that row's order_id and runner_unique_id.
                        if (jsonObject.getString("message").equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(activity, PaymentActivityRetail.class);
                            intent.putExtra("name", name);
                            intent.putExtra("email", email);
                            intent.putExtra("phone", phone);
                            // paid_price, total_price and pug all go through the same format, so
                            // pug plus paid_price equals total_price up to the two-decimal
                            // rounding.
                            intent.putExtra("paid_price", format.format(paid));
                            intent.putExtra("total_price", format.format(total));
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("location_code", location_code);
                            intent.putExtra("cart_id", cart_id);
                            intent.putExtra("token", token);
                            intent.putExtra("order_id", jsonObject.getString("order_id"));
                            intent.putExtra("runnerUniqueId", jsonObject.getString("runner_unique_id"));
                            intent.putExtra("pug", format.format(pug));
                            // This activity is not finished, so backing out of the payment returns
                            // here.
                            startActivity(intent);
                        } else {
                            // Any row that is not Success is treated as an expired session.
                            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Onca Run");
                            alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            alertDialog.setConfirmText("Ok");
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Ok erases the login and the Strava token, opens
                                    // Activity_Login on a cleared stack and finishes this screen.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(activity, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a toast is shown; location_code and the amounts are
                // kept, so Pay can be tried again.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(req);
        // Uses the same ten-minute timeout and single retry as the other two requests.
        req.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    protected void callProgress() {
        // Creates a new full-screen translucent dialog each time. It is cancelable, so Back closes
        // the spinner while the request itself keeps running.
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        // Starts the animation of the indicator found in progress_dialog_layout.
        avi.show();
    }
}
