/*
 * Shows one retail order's details for the signed-in user and lets them rate an item or update an
 * item's delivery status. onCreate reads the user id and token from the session and the order id
 * and status from the launching Intent, then calls orders_url. orders_url fetches the order, fills
 * the header views and rebuilds the item list, and attaches an adapter callback that opens a
 * rating popup or a notes popup. The popups submit through rate_url or update_delivery_status_url,
 * and on success each calls orders_url again to redraw. The three request methods share one Volley
 * queue, and any non-success message makes them show a session-expired alert that signs the user
 * out.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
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

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.OrderDetailsAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.OrderDetailsModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Screen state lives in fields because the anonymous listeners created inside network callbacks
 * read and write it long after onCreate returns.
 */
public class OrderDetailsActivity extends AppCompatActivity {

    /**
     * Header views filled from the order response, the two payment-status buttons of which only
     * one is shown at a time, and the empty-state label shown when the order has no items.
     */
    CustomFontTextView order_id_tv, date_tv, name_tv, total_tv, mobile_no_tv, delivaery_loc_tv, red_button, green_button,
            toolBarHeadingName, order_empty;
    SessionManager sessionManager;
    /**
     * user_id and token come from the session, and order_id and status come from the Intent
     * extras; these four are joined into every request URL. order_delivery_status is overwritten
     * on each parsed order and passed to the adapter. The empty defaults hold only until onCreate
     * replaces them.
     */
    String user_id = "", token = "", order_id = "", order_delivery_status = "", status = "";
    /**
     * Shared by orders_url, rate_url and update_delivery_status_url, and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    LinearLayout backLayout;
    /**
     * Replaced by a new dialog on every orders_url call, so the callbacks always dismiss the most
     * recent one.
     */
    Dialog pDialog;
    Activity activity;
    RecyclerView recyclerView;
    OrderDetailsAdapter orderDetailsAdapter;
    /**
     * Refilled in place on each orders_url response, and the adapter is handed this same list
     * object.
     */
    ArrayList<OrderDetailsModel> orderDetailsModels = new ArrayList<>();
    /**
     * The rating chosen in the review popup, from 1 (bad) to 5 (happy); 0 means nothing is chosen,
     * and submit ignores that value. It is a field, so the value outlives the popup that set it.
     */
    int rate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        activity = this;
        order_id_tv = findViewById(R.id.order_id_tv);
        date_tv = findViewById(R.id.date_tv);
        name_tv = findViewById(R.id.name_tv);
        total_tv = findViewById(R.id.total_tv);
        mobile_no_tv = findViewById(R.id.mobile_tv);
        delivaery_loc_tv = findViewById(R.id.delivaery_loc_tv);
        backLayout = findViewById(R.id.backIconLayout);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);
        green_button = findViewById(R.id.green_button);
        red_button = findViewById(R.id.red_button);
        recyclerView = findViewById(R.id.orders_details_recycler);
        order_empty = findViewById(R.id.order_empty);

        // The session keys "UserId" and "UserToken" supply the credentials that every request
        // below appends to its query string.
        sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        // With no extras, order_id and status keep their empty defaults. With extras that lack a
        // key, getString returns null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            status = bundle.getString("status");
        }
        // The order is fetched straight away, so the screen stays blank behind the progress dialog
        // until the response arrives.
        orders_url("https://club-backend.example/jjs/admin/retail_json/get_order_details.php?user_id=" + user_id + "&token=" + token + "&order_id=" + order_id);
        // The custom back icon behaves the same as the system back button.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the order and rebuilds the item list. A progress dialog is shown first; the success
     * path renders even if that dialog was cancelled before the response arrived. The
     * RequestQueue is created on the first call and reused afterwards.
     */
    public void orders_url(String url) {
        callProgress();
        // The queue is built with the hurlStack of a new ChatApplication made on this activity, so
        // all three request methods send through the same stack.
        if (requestQueue == null)
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("orders_url", "" + url);
        // A plain GET with no body. The response must be a JSON object whose "result" array holds
        // one entry per order record.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("orders_url ", "" + response);
                // Clearing first means a refetch after a rating or status update replaces the
                // items rather than appending duplicates.
                orderDetailsModels.clear();
                try {
                    // A missing "result", or any missing key read with getString or getInt below,
                    // throws JSONException. That ends parsing, but the items added before the
                    // throw are still rendered after the catch.
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only entries whose message is "Success", in any letter case, are parsed.
                        // Every other message is treated as an expired session. If several entries
                        // succeed, the header shows the last one and the items of all of them are
                        // appended.
                        if (jsonObject.getString("message").equalsIgnoreCase("Success")){
                        String order_id = jsonObject.getString("order_id");
                        String ordered_datetime = jsonObject.getString("ordered_datetime");
                        String runner_name = jsonObject.getString("runner_name");
                        String payment_status = jsonObject.getString("payment_status");
                        // Written to the field rather than a local because the adapter built after
                        // parsing needs it.
                        order_delivery_status = jsonObject.getString("order_delivery_status");
                        String total_amount = jsonObject.getString("total_amount");
                        String mobile_no = jsonObject.getString("mobile_no");
                        jsonObject.getString("pugmarks_used");
                        jsonObject.getString("paid_amount");
                        // The per-item array is read before any view is touched, so a missing
                        // "list" leaves the header unchanged for this entry.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("list");
                        // Payment status "Cancelled" or "upaid" in any case shows the red button,
                        // and any other value shows the green one. In both cases the button text
                        // is the raw status string.
                        if (payment_status.equalsIgnoreCase("Cancelled") || payment_status.equalsIgnoreCase("upaid")) {
                            green_button.setVisibility(View.GONE);
                            red_button.setVisibility(View.VISIBLE);
                            red_button.setText("" + payment_status);
                        } else {
                            green_button.setVisibility(View.VISIBLE);
                            red_button.setVisibility(View.GONE);
                            green_button.setText("" + payment_status);
                        }
                        // The local order_id from the response is shown here. The URLs built in
                        // the listeners later use the field taken from the Intent, because this
                        // local goes out of scope.
                        order_id_tv.setText("#" + order_id);
                        // If ordered_datetime does not match yyyy-MM-dd HH:mm:ss, both converters
                        // return an empty string, and the view shows just " | ".
                        date_tv.setText("" + convertDateFormat(ordered_datetime) + " | " + convertTimeFormat(ordered_datetime));
                        name_tv.setText("" + runner_name);
                        total_tv.setText("Rs." + total_amount);
                        toolBarHeadingName.setText("" + order_id);
                        mobile_no_tv.setText("" + mobile_no);
                        // Each element of "list" becomes one OrderDetailsModel, in response order,
                        // which the adapter then displays in that order.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            String dt_id = jsonObject1.getString("dt_id");
                            String cart_id = jsonObject1.getString("cart_id");
                            String product_id = jsonObject1.getString("product_id");
                            String sku_id = jsonObject1.getString("sku_id");
                            String product_name = jsonObject1.getString("product_name");
                            String attributes = jsonObject1.getString("attributes");
                            String attributes_with_name = jsonObject1.getString("attributes_with_name");
                            String thumbnail_image = jsonObject1.getString("thumbnail_image");
                            String quantity = jsonObject1.getString("quantity");
                            String amount = jsonObject1.getString("amount");
                            // review_status is read as an int, so a non-numeric value throws and
                            // ends parsing at this item.
                            int review_status = jsonObject1.getInt("review_status");
                            String delivery_id = jsonObject1.getString("delivery_id");
                            String delivery_location = jsonObject1.getString("delivery_location");
                            String delivery_status = jsonObject1.getString("delivery_status");
                            String delivery_status_updated_on = jsonObject1.getString("delivery_status_updated_on");
                            OrderDetailsModel orderDetailsModel = new OrderDetailsModel(dt_id, cart_id, product_id
                                    , sku_id, product_name, attributes, attributes_with_name, thumbnail_image
                                    , quantity, amount, review_status, delivery_id, delivery_location, delivery_status
                                    , delivery_status_updated_on);
                            // Items accumulate across every successful entry of "result", not only
                            // the current one.
                            orderDetailsModels.add(orderDetailsModel);
                        }
                    }
                        else {
                            // The alert cannot be dismissed by back or an outside tap, so the only
                            // way out is the confirm button, which signs the user out.
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Onca Run");
                            alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            alertDialog.setConfirmText("Ok");
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Calls eraseLoginInfo and passes an empty string to
                                    // update_Strava_token before going to the login screen.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(activity, Activity_Login.class);
                                    // NEW_TASK with CLEAR_TOP opens the login screen and clears
                                    // activities above it if it is already in the stack. finish()
                                    // then removes this screen.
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
                // The list and the empty-state view are set even if the user dismissed the
                // cancelable progress dialog.
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }
                {
                    // The item list drives the layout: with at least one item it shows the list,
                    // and with none it shows order_empty.
                    if (orderDetailsModels.size() > 0) {
                        // The delivery location label takes the first item's location, even though
                        // each item carries its own.
                        delivaery_loc_tv.setText(orderDetailsModels.get(0).getDelivery_location());
                        recyclerView.setVisibility(View.VISIBLE);
                        order_empty.setVisibility(View.GONE);
                        // A new adapter is built on every response with the current status values.
                        // The click listener must therefore be set again each time, which the code
                        // does right below.
                        orderDetailsAdapter = new OrderDetailsAdapter(activity, orderDetailsModels, order_delivery_status, status);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(orderDetailsAdapter);
                        // The adapter reports an action string along with the item's ids. Only
                        // "review" and "delivery_status" are handled, and any other action does
                        // nothing.
                        orderDetailsAdapter.SetOnItemClickListener(new OrderDetailsAdapter.OnItemClickProduct() {
                            @Override
                            public void onItemClick(View view, int position, String action, String cart_id, String delivery_status, String dtid, String delivery_id) {
                                // Builds a full-screen rating popup. Its five faces set the rate
                                // field, and submit sends that rate along with the typed review.
                                if (action.equals("review")){
                                    final Dialog dialog  = new Dialog(activity, R.style.NewDialog1);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.rating_popup);
                                    // The width and height on the window's attribute object are
                                    // set to MATCH_PARENT before the dialog is shown.
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    params.height = WindowManager.LayoutParams.MATCH_PARENT;

                                    final AppCompatImageView selected_iv = dialog.findViewById(R.id.selected_rate);
                                    final AppCompatImageView bad_iv = dialog.findViewById(R.id.bad);
                                    final AppCompatImageView okay_iv = dialog.findViewById(R.id.okay);
                                    final AppCompatImageView good_iv = dialog.findViewById(R.id.good);
                                    final AppCompatImageView excellent_iv = dialog.findViewById(R.id.excellent);
                                    final AppCompatImageView happy_iv = dialog.findViewById(R.id.happy);
                                    final AppCompatEditText description_et = dialog.findViewById(R.id.description_et);
                                    // A touch shows the cursor and enables touch focus on the
                                    // description field.
                                    description_et.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            ((AppCompatEditText)v).setCursorVisible(true);
                                            description_et.setFocusableInTouchMode(true);
                                            // Returning false lets the normal touch handling still
                                            // run, so the field takes focus and the keyboard
                                            // behaves as usual.
                                            return false;
                                        }
                                    });
                                    final LinearLayout submit_bt = dialog.findViewById(R.id.submit_bt);
                                    final LinearLayout bad_layout = dialog.findViewById(R.id.bad_layout);
                                    final LinearLayout okay_layout = dialog.findViewById(R.id.okay_layout);
                                    final LinearLayout good_layout = dialog.findViewById(R.id.good_layout);
                                    final LinearLayout excellent_layout = dialog.findViewById(R.id.excellent_layout);
                                    final LinearLayout happy_layout = dialog.findViewById(R.id.happy_layout);


                                    // Each face handler first resets all five icons to inactive,
                                    // then lights every icon up to and including the chosen one,
                                    // so the faces act like a fill-up scale.
                                    bad_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bad_iv.setImageResource(R.drawable.bad_unactive);
                                            okay_iv.setImageResource(R.drawable.okay_unactive);
                                            good_iv.setImageResource(R.drawable.good_unactive);
                                            excellent_iv.setImageResource(R.drawable.excellent_unactive);
                                            happy_iv.setImageResource(R.drawable.happy_unactive);
                                            // selected_iv always mirrors the chosen face. Here
                                            // only the first icon lights up and rate becomes 1.
                                            selected_iv.setImageResource(R.drawable.bad_active);
                                            bad_iv.setImageResource(R.drawable.bad_active);
                                            rate = 1;
                                        }
                                    });
                                    okay_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bad_iv.setImageResource(R.drawable.bad_unactive);
                                            okay_iv.setImageResource(R.drawable.okay_unactive);
                                            good_iv.setImageResource(R.drawable.good_unactive);
                                            excellent_iv.setImageResource(R.drawable.excellent_unactive);
                                            happy_iv.setImageResource(R.drawable.happy_unactive);
                                            selected_iv.setImageResource(R.drawable.okay_active);
                                            // Okay lights the first two icons, so the scale reads
                                            // as two of five.
                                            bad_iv.setImageResource(R.drawable.bad_active);
                                            okay_iv.setImageResource(R.drawable.okay_active);
                                            rate = 2;
                                        }
                                    });
                                    good_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bad_iv.setImageResource(R.drawable.bad_unactive);
                                            okay_iv.setImageResource(R.drawable.okay_unactive);
                                            good_iv.setImageResource(R.drawable.good_unactive);
                                            excellent_iv.setImageResource(R.drawable.excellent_unactive);
                                            happy_iv.setImageResource(R.drawable.happy_unactive);
                                            selected_iv.setImageResource(R.drawable.good_active);
                                            // Good, for example, lights bad, okay and good and
                                            // stores rate 3.
                                            bad_iv.setImageResource(R.drawable.bad_active);
                                            okay_iv.setImageResource(R.drawable.okay_active);
                                            good_iv.setImageResource(R.drawable.good_active);
                                            rate = 3;
                                        }
                                    });
                                    excellent_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bad_iv.setImageResource(R.drawable.bad_unactive);
                                            okay_iv.setImageResource(R.drawable.okay_unactive);
                                            good_iv.setImageResource(R.drawable.good_unactive);
                                            excellent_iv.setImageResource(R.drawable.excellent_unactive);
                                            happy_iv.setImageResource(R.drawable.happy_unactive);
                                            selected_iv.setImageResource(R.drawable.excellent_active);
                                            bad_iv.setImageResource(R.drawable.bad_active);
                                            okay_iv.setImageResource(R.drawable.okay_active);
                                            good_iv.setImageResource(R.drawable.good_active);
                                            excellent_iv.setImageResource(R.drawable.excellent_active);
                                            rate = 4;
                                        }
                                    });
                                    happy_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bad_iv.setImageResource(R.drawable.bad_unactive);
                                            okay_iv.setImageResource(R.drawable.okay_unactive);
                                            good_iv.setImageResource(R.drawable.good_unactive);
                                            excellent_iv.setImageResource(R.drawable.excellent_unactive);
                                            happy_iv.setImageResource(R.drawable.happy_unactive);
                                            selected_iv.setImageResource(R.drawable.happy_active);
                                            bad_iv.setImageResource(R.drawable.bad_active);
                                            okay_iv.setImageResource(R.drawable.okay_active);
                                            good_iv.setImageResource(R.drawable.good_active);
                                            excellent_iv.setImageResource(R.drawable.excellent_active);
                                            happy_iv.setImageResource(R.drawable.happy_active);
                                            // Happy lights all five icons, which is the top of the
                                            // scale.
                                            rate = 5;
                                        }
                                    });
                                    ImageView close = dialog.findViewById(R.id.close);
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closing resets rate to 0 so the next popup does not
                                            // start with this selection.
                                            rate = 0;
                                            dialog.dismiss();
                                        }
                                    });
                                    submit_bt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Submit does nothing while rate is 0, so the user
                                            // must pick a face before the dialog closes.
                                            if (rate != 0) {
                                                dialog.dismiss();
                                                // The review text goes through Uri.encode so spaces
                                                // and symbols survive in the query string. cart_id
                                                // comes from the adapter callback, and rate is sent
                                                // as a number from 1 to 5.
                                                rate_url("https://club-backend.example/jjs/admin/retail_json/give_reviews.php?user_id=" + user_id + "&token=" + token + "&order_id=" + order_id + "&cart_id=" + cart_id + "&ratings=" + rate + "&reviews=" + Uri.encode(description_et.getText().toString()));

                                            }
                                        }
                                    });
                                    dialog.show();

                                }
                                else if (action.equals("delivery_status")){
                                    // Builds a full-screen notes popup for the tapped item. Its
                                    // title shows the delivery status that the adapter reported.
                                    final Dialog dialog  = new Dialog(activity, R.style.NewDialog1);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.notes_poup);
                                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    params.height = WindowManager.LayoutParams.MATCH_PARENT;

                                    final AppCompatEditText notes_et = dialog.findViewById(R.id.notes_et);
                                    notes_et.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            notes_et.setCursorVisible(true);
                                            notes_et.setFocusableInTouchMode(true);
                                            return false;
                                        }
                                    });
                                    final LinearLayout submit_bt = dialog.findViewById(R.id.submit_bt);
                                    final ImageView close = dialog.findViewById(R.id.close);
                                    final CustomFontTextView program_name = dialog.findViewById(R.id.program_name);
                                    // The popup shows the exact status value that the submit
                                    // request will send.
                                    program_name.setText(delivery_status);
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    submit_bt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Only the notes go through Uri.encode. The status,
                                            // dtid and delivery_id from the adapter callback are
                                            // appended as they are.
                                            update_delivery_status_url("https://club-backend.example/jjs/admin/retail_json/update_delivery_status.php?user_id="+user_id+"&token="+token+"&order_id="+order_id+"&cart_id="+cart_id+"&delivery_status="+delivery_status+"&notes="+Uri.encode(notes_et.getText().toString())+"&dtid="+dtid+"&delivery_id="+delivery_id);
                                        }
                                    });
                                    dialog.show();

                                }
                            }
                        });
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        order_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch closes the spinner and shows a toast, and the previous list stays
                // on screen.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        // The timeout is 10 × 60000 = 600000 ms with one retry. With a backoff multiplier of 1.0,
        // Volley adds the current timeout times 1.0 on retry, so the retry may wait up to
        // 1,200,000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));

    }

    /**
     * Sends a review for one cart item. It shows no progress dialog of its own, so its error path
     * has no dialog to dismiss.
     */
    public void rate_url(String url) {
        if (requestQueue == null)
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("logUrl", "" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("logUrl", "" + response);
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        // A "success" message, in any case, reloads the whole order through
                        // orders_url, which shows the spinner again and rebuilds the adapter so
                        // the new review status appears. This happens once per success entry in
                        // "result".
                        if (message.equalsIgnoreCase("success")){
                            orders_url("https://club-backend.example/jjs/admin/retail_json/get_order_details.php?user_id=" + user_id + "&token=" + token + "&order_id=" + order_id);
                        }
                        else {
                            // Any other message is treated as an expired session, with the same
                            // sign-out alert that orders_url uses.
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(OrderDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Onca Run");
                            alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            alertDialog.setConfirmText("Ok");
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(OrderDetailsActivity.this, Activity_Login.class);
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
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /**
     * Sends a new delivery status and notes for one item, then reloads the order on success, using
     * the same response handling as rate_url.
     */
    public void update_delivery_status_url(String url) {
        if (requestQueue == null)
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("logUrl", "" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("logUrl", "" + response);
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        // A reload on success is how the list and order_delivery_status pick up
                        // the new status.
                        if (message.equalsIgnoreCase("success")){
                            orders_url("https://club-backend.example/jjs/admin/retail_json/get_order_details.php?user_id=" + user_id + "&token=" + token + "&order_id=" + order_id);
                        }
                        else {
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(OrderDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Onca Run");
                            alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            alertDialog.setConfirmText("Ok");
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(OrderDetailsActivity.this, Activity_Login.class);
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
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    @Override
    protected void onDestroy() {
        // The queue is created only on the first request, so it may still be null if the activity
        // is destroyed first. Stopping it halts its dispatchers once the screen is gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Creates and shows a new progress dialog on every call, replacing the pDialog reference that
     * the callbacks dismiss.
     */
    protected void callProgress() {
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Being cancelable lets back dismiss the spinner while a request is in flight. The
        // response is still rendered when it arrives.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        // The indicator exists only inside progress_dialog_layout, so it can be looked up only
        // after setContentView.
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }

    /**
     * Turns the server's yyyy-MM-dd HH:mm:ss timestamp into day, short month name and four-digit
     * year. Unparseable input gives an empty string instead of an exception.
     */
    public String convertDateFormat(String input) {
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Month names follow the device's default locale, while parsing is fixed to English.
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        try {
            input = formatter.format(parser.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers rely on getting "" here rather than the raw input.
            input = "";
        }
        return input;
    }

    /**
     * Keeps only the time on a 12-hour clock. For example, hour 14 and minute 30 become "02:30 PM"
     * in an English locale. Unparseable input gives "".
     */
    public String convertTimeFormat(String input) {
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The hh and aa patterns use the default locale, so the AM/PM marker follows the device
        // language.
        DateFormat formatter = new SimpleDateFormat("hh:mm aa");
        try {
            input = formatter.format(parser.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
            input = "";
        }
        return input;
    }
}
