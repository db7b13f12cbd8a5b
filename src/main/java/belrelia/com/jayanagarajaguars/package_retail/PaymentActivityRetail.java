/*
 * Takes order details from the launching intent, opens the Razorpay checkout straight away, and
 * records the result with the store server. When checkout finishes, it calls back into
 * onPaymentSuccess or onPaymentError on this same activity. Each callback builds a GET URL for the
 * store-payment endpoint from the fields set in onCreate, tagged either "Ordered"/"Paid" or
 * "Cancelled". pay_detailes sends that URL through a lazily created Volley queue while a progress
 * dialog shows. On reply it shows a full-screen status dialog. From that dialog the user either
 * goes back to the main screen or, after a failure, starts the same payment again.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvimex.typeface.CustomFontTextView;

/**
 * Implements PaymentResultWithDataListener, so the checkout opened in startPayment reports its
 * outcome through the two onPayment callbacks on this instance.
 */
public class PaymentActivityRetail extends Activity implements PaymentResultWithDataListener {
    private static final String TAG = "JJS";

    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which returns null for any
     * extra the intent lacks.
     */
    String name = "",email = "",phone = "",program_image="",product_name="",paid_price="",product_id="";
    String user_id_session = "",order_id="",pug="",token = "",cart_id = "",location_code="",total_price="",runnerUniqueId ="";
    /**
     * Reassigned by every callProgress call; the response and error handlers dismiss whichever
     * dialog the field holds at that moment.
     */
    Dialog pDialog;
    /**
     * Created on the first pay_detailes call and reused afterwards, so a later retry sends through
     * the same queue.
     */
    RequestQueue requestQueue;
    String iden;

    TextView name_pay,price_pay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_retail);


        // Every order value comes from the launching intent, and the same values are sent again on
        // each retry and in both server callbacks.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        paid_price = getIntent().getStringExtra("paid_price");
        total_price = getIntent().getStringExtra("total_price");
        user_id_session = getIntent().getStringExtra("user_id");
        location_code = getIntent().getStringExtra("location_code");
        cart_id = getIntent().getStringExtra("cart_id");
        token = getIntent().getStringExtra("token");
        order_id = getIntent().getStringExtra("order_id");
        runnerUniqueId = getIntent().getStringExtra("runnerUniqueId");
        pug = getIntent().getStringExtra("pug");


        System.out.println("name------------" +  name);
        System.out.println("email------------" +  email);
        System.out.println("phone------------" +  phone);
        System.out.println("paid_price------------" +  paid_price);
        System.out.println("total_price------------" +  total_price);
        System.out.println("cart_id------------" +  cart_id);
        System.out.println("Order id generated---------------"+order_id);
        System.out.println("pug---------------"+pug);


        // Preloads checkout resources before startPayment opens the form, so checkout appears
        // without any further input on this screen.
        Checkout.preload(getApplicationContext());
        startPayment();
    }

    public void startPayment() {
        final Activity activity = this;

        // A new Checkout is built on every call, including the "Try Again" path from the failure
        // dialog.
        final Checkout co = new Checkout();

        try {

            JSONObject notes=new JSONObject();
            // The note joins name and runnerUniqueId with ", ", for example "Asha, R12", and is
            // attached to the payment.
            notes.put("Retail_Order", name+", "+runnerUniqueId);

            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", product_name);
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            // The amount string from the intent is passed through unchanged; no conversion or
            // validation happens here.
            options.put("amount", paid_price);
            options.put("notes",notes);
            // This order_id is also sent to the server as razorpay_order_id, which links the
            // checkout payment to the stored record.
            options.put("order_id",order_id);
            // JSONObject.put replaces an existing key, so the description sent is order_id rather
            // than product_name.
            options.put("description",order_id);


            JSONObject prefill = new JSONObject();
            prefill.put("email", email);
            prefill.put("contact",phone);

            options.put("prefill", prefill);
            // open returns at once; the outcome arrives later through onPaymentSuccess or
            // onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            // Reached if building the options or opening checkout throws; only a toast is shown
            // and no server request is made.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        try {

            String URL_STRING = "https://retail-api.example/app/admin/retail_json/store_payment_details.php";

            Uri.Builder builder = Uri.parse(URL_STRING).buildUpon();
            builder.appendQueryParameter("user_id", user_id_session)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("cart_ids", cart_id)
                    .appendQueryParameter("total_amount", total_price)
                    .appendQueryParameter("discount", "0")
                    .appendQueryParameter("pugmarks_used", pug)
                    .appendQueryParameter("paid_amount", paid_price)
                    .appendQueryParameter("razorpay_order_id", order_id)
                    .appendQueryParameter("payment_id", paymentData.getPaymentId())
                    .appendQueryParameter("payment_type","Online")
                    .appendQueryParameter("payment_status", "Paid")
                    .appendQueryParameter("status", "Ordered")
                    .appendQueryParameter("delivery_location", location_code);


            String logUrl = builder.build().toString();
            // "success" tells pay_detailes to show the success layout, whose main button returns
            // to the shop.
            pay_detailes(logUrl,"success");



        } catch (Exception e) {
            // Any exception while building the URL is only logged, so no request is sent and no
            // status dialog appears.
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
            System.out.println("Some error--------------"+code + " " + response);

            // Stays empty when checkout gives no PaymentData, so the server receives an empty
            // payment_id.
            String PaymentId = "";
            if(paymentData!=null){
                PaymentId = paymentData.getPaymentId();
            }


            String URL_STRING = "https://retail-api.example/app/admin/retail_json/store_payment_details.php";

            Uri.Builder builder = Uri.parse(URL_STRING).buildUpon();
            builder.appendQueryParameter("user_id", user_id_session)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("cart_ids", cart_id)
                    .appendQueryParameter("total_amount", total_price)
                    .appendQueryParameter("discount", "0")
                    .appendQueryParameter("pugmarks_used", pug)
                    .appendQueryParameter("paid_amount", paid_price)
                    .appendQueryParameter("razorpay_order_id", order_id)
                    .appendQueryParameter("payment_id", PaymentId)
                    .appendQueryParameter("payment_type","Online")
                    .appendQueryParameter("payment_status", response)
                    .appendQueryParameter("status", "Cancelled")
                    .appendQueryParameter("delivery_location", location_code);


            String logUrl = builder.build().toString();
            // "fail" selects the failure layout, whose main button calls startPayment again with
            // the same order.
            pay_detailes(logUrl,"fail");



        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Shows a progress dialog, GETs logUrl, and shows one full-screen status dialog for each entry
     * in the reply's "result" array. status must be "success" or "fail" to choose the layout.
     */
    public void pay_detailes(String logUrl, final String status) {
        callProgress();
        // The queue uses the hurlStack field of a ChatApplication built on this activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(PaymentActivityRetail.this).hurlStack);
        // Log only the path; the query carries the session token
        Log.e("logUrl", "" + Uri.parse(logUrl).getPath());

        JsonObjectRequest CartUpdate_request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
                try {
                    // Expects {"result":[{"message":...}]}. A missing key throws JSONException,
                    // which is caught below, so no status dialog appears but the progress dialog
                    // is still dismissed.
                    JSONArray jsonArray = Response.getJSONArray("result");

                    // One dialog is built per array entry; a reply with two entries stacks two
                    // status dialogs.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String gettv = jsonObject.getString("message");
                        Log.e("success", "==>" + gettv);
                        final Dialog status_dialog = new Dialog(PaymentActivityRetail.this, R.style.NewDialog1);
                        status_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        status_dialog.setContentView(R.layout.payment_status);
                        WindowManager.LayoutParams lp1 = status_dialog.getWindow().getAttributes();
                        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp1.height = WindowManager.LayoutParams.MATCH_PARENT;

                        CustomFontTextView payment_text = (CustomFontTextView) status_dialog.findViewById(R.id.payment_text);
                        AppCompatImageView icon = (AppCompatImageView) status_dialog.findViewById(R.id.icon);
                        CustomFontTextView payment_content = (CustomFontTextView) status_dialog.findViewById(R.id.payment_content);
                        CustomFontTextView shopping_button = (CustomFontTextView) status_dialog.findViewById(R.id.shopping_button);
                        CustomFontTextView home_button = (CustomFontTextView) status_dialog.findViewById(R.id.home_button);


                        // For any status other than these two strings, the layout's own default
                        // texts and icon stay in place.
                        if (status.equals("success")){
                            icon.setImageResource(R.drawable.payment_success);
                            payment_text.setText("payment successful!");
                            payment_content.setText("Your payment has been successfully paid");
                        }
                        else if (status.equals("fail")){
                            icon.setImageResource(R.drawable.payment_failed);
                            payment_text.setText("payment Failed!");
                            payment_content.setText("Your payment has been Failed");
                            shopping_button.setText("Try Again");
                        }

                        shopping_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                status_dialog.dismiss();
                                // On success, CLEAR_TOP with NEW_TASK brings up Main_activity and
                                // removes the activities above it; "back"="shop" is passed to it.
                                // Otherwise checkout reopens with the unchanged order_id and
                                // amount.
                                if (status.equalsIgnoreCase("success")) {
                                    Intent intent = new Intent(PaymentActivityRetail.this, Main_activity.class);
                                    intent.putExtra("back","shop");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                else   startPayment();
                            }
                        });

                        home_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                status_dialog.dismiss();
                                // Unlike the success button, this starts Main_activity with no
                                // "back" extra.
                                Intent intent = new Intent(PaymentActivityRetail.this, Main_activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);


                            }
                        });

                        status_dialog.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the parse whether or not it threw, so the spinner never outlives a
                // response.
                if (pDialog.isShowing())
                    pDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");

                // On a network or HTTP error no status dialog is shown, so the user gets no "Try
                // Again" button.
                Toast.makeText(PaymentActivityRetail.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
        requestQueue.add(CartUpdate_request);
        // 600000 ms timeout, one retry, multiplier 1.0: the retry waits 600000 + 600000 × 1.0 =
        // 1,200,000 ms.
        CartUpdate_request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }
    /**
     * Builds a new translucent, title-less dialog on each call. It is cancelable, so Back
     * dismisses it, and the indicator is found only after setContentView so findViewById can
     * resolve it.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);

        avi.show();
    }

}
