/*
 * Takes the payer, program and fee details passed in the launching intent and opens Razorpay
 * Checkout for the program price as soon as the screen is created. The fields filled in onCreate
 * are read again later: startPayment uses them to build the checkout options, and the two Razorpay
 * callbacks use them to build a GET request that reports the outcome to the server. pay_detailes
 * sends that request behind the pDialog spinner that callProgress creates. It then shows
 * displayAlert's full-screen status dialog, whose home button clears back to Main_activity and
 * closes this screen.
 */
package belrelia.com.jayanagarajaguars;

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

import java.text.DecimalFormat;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvimex.typeface.CustomFontTextView;

/**
 * *************************************************************************************************
 * Getting payment id and success response , with amount and currency from razor pay
 * -------------------------------------------------------------------------------------------------
 * ************************************************************************************************ */
public class PaymentActivity extends Activity implements PaymentResultWithDataListener {

    private static final String TAG = "JJS";
    /**
     * Every field here is overwritten by getStringExtra in onCreate, so a missing extra leaves
     * null rather than the empty-string default.
     */
    String name = "", email = "", phone = "", program_image = "", program_name = "", program_price = "", program_id = "", user_id_session = "", order_id = "", pug = "",token="";
    /**
     * Created on the first pay_detailes call and reused for any later call.
     */
    RequestQueue requestQueue;
    /**
     * Replaced by each callProgress call. The response listeners dismiss whichever instance was
     * created last.
     */
    Dialog pDialog;
    TextView name_pay,price_pay;

    /**
     * The four amounts are parsed as float and widened to double. For example, "10.1" is stored as
     * about 10.100000381, and the "#0.00" format in onPaymentSuccess still sends it as "10.10".
     */
    double disAmount = 0.0;
    double adpDiscount = 0.0;
    double feeAdjsmnt = 0.0;
    double oneTimeRegAmount = 0.0;

    String runnerUniqueId = "";

    //Vas Addons
    String addonIds = "";
    String addonPrices = "";

    /** ****************************************************************************************************************************************************************************************************
     * Application Lifecycle
     **************************************************************************************************************************************************************************************************** */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        program_image = getIntent().getStringExtra("program_image");
        program_name = getIntent().getStringExtra("program_name");
        program_price = getIntent().getStringExtra("program_price");
        program_id = getIntent().getStringExtra("program_id");
        user_id_session = getIntent().getStringExtra("user_id");
        token = getIntent().getStringExtra("token");
        order_id = getIntent().getStringExtra("order_id");
        pug = getIntent().getStringExtra("pug");

        //Vas Addons
        addonIds = getIntent().getStringExtra("addonIds");
        addonPrices = getIntent().getStringExtra("addonPrices");

        String roundOffDiscount = getIntent().getStringExtra("discount");
        // requireNonNull throws if the extra is absent, and parseFloat throws on non-numeric text.
        // Either one ends onCreate before checkout opens, and the same applies to the three
        // amounts below.
        disAmount = Float.parseFloat(Objects.requireNonNull(roundOffDiscount));

        String adbDiscUnts = getIntent().getStringExtra("adp_points");
        adpDiscount = Float.parseFloat(Objects.requireNonNull(adbDiscUnts));

        String oneTimeRegRound = getIntent().getStringExtra("one_time_reg_fees");
        oneTimeRegAmount = Float.parseFloat(Objects.requireNonNull(oneTimeRegRound));

        String feeAdjstmnt = getIntent().getStringExtra("fee_adjustment");
        feeAdjsmnt = Float.parseFloat(Objects.requireNonNull(feeAdjstmnt));

        runnerUniqueId = getIntent().getStringExtra("runner_unique_id");

        System.out.println("program_price------------" + program_price);
        /*We need to pre-load some configuration for Checkout as early in the user journey as possible.
         * This allows us to load some assets in advance and speed up the checkout process.*/
        Checkout.preload(getApplicationContext());
        // Called straight from onCreate, so checkout opens with no screen of its own in between.
        startPayment();
        Log.e("amount", "--->" + program_price);
    }

    /** ****************************************************************************************************************************************************************************************************
     * Payment activity
     **************************************************************************************************************************************************************************************************** */
    public void startPayment() {
        Checkout checkout = new Checkout();

        try {
            // "#.00" always gives two decimals but drops a zero integer part: 1500 becomes
            // "1500.00" and 0.5 becomes ".50".
            DecimalFormat form = new DecimalFormat("#.00");
            JSONObject options = new JSONObject();
            JSONObject notes = new JSONObject();

            // The single note joins payer name, program name and runner id with ", ", so Razorpay
            // records who paid for what.
            notes.put("Paid_Twds_Program", name + ", " + program_name + ", " + runnerUniqueId);

            options.put("name", name);
            options.put("description", program_name);
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            // Double.parseDouble throws for a null or non-numeric program_price. The catch below
            // reports it and checkout never opens.
            options.put("amount", form.format(Double.parseDouble(program_price)));
            options.put("notes", notes);
            options.put("order_id", order_id);
            // JSONObject.put replaces the value stored under an existing key, so Checkout receives
            // order_id as the description, not program_name.
            options.put("description", order_id);
            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", phone);
            options.put("prefill", preFill);
            // The result comes back through onPaymentSuccess or onPaymentError, because this
            // activity implements PaymentResultWithDataListener.
            checkout.open(this, options);
        } catch (Exception e) {
            // Any failure while building options only shows a toast. No status dialog appears and
            // the activity stays open.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /** ****************************************************************************************************************************************************************************************************
     * API CALL | Register Program
     **************************************************************************************************************************************************************************************************** */
    public void pay_detailes(String url, final String status) {
        // Shows the spinner before the request is queued. Both listeners dismiss it once the
        // server answers or the request fails.
        callProgress();

        ChatApplication ch_1 = new ChatApplication(PaymentActivity.this);
        // ch_1.hurlStack is passed to Volley as the HTTP stack for the new queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(PaymentActivity.this, ch_1.hurlStack);

        // Query parameters carry the session token, so only the address without them is logged
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest jns_request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without a "result" array throws JSONException. That is
                            // only printed, so no status dialog appears, but the spinner is still
                            // dismissed.
                            JSONArray ja = response.getJSONArray("result");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jobj = ja.getJSONObject(i);
                                Log.e("success", "==>" + jobj.getString("message"));
                                // Runs once per entry in "result", so an empty array shows no
                                // dialog and several entries stack several dialogs.
                                displayAlert(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the spinner closes even when parsing
                        // fails. The isShowing check covers a spinner the user has already
                        // cancelled.
                        if (pDialog.isShowing()) pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "" + error.getMessage());
                        Toast.makeText(PaymentActivity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                        // A "success" report that fails to reach the server is shown as "error"
                        // ("Payment received but registration could not be completed"). A "fail"
                        // report keeps its own status.
                        displayAlert(status.equals("success") ? "error" : status);
                        if (pDialog.isShowing()) pDialog.dismiss();
                    }
                });
        requestQueue.add(jns_request);
        // The timeout is 10 × 60 × 1000 = 600000 ms, with one retry and a backoff multiplier of
        // 1.0, so the retry also waits up to ten minutes.
        jns_request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 1, 1.0f));
    }

    /** ****************************************************************************************************************************************************************************************************
     * Payment status Dialog
     **************************************************************************************************************************************************************************************************** */
    void displayAlert(String status) {
        // Layout payment_status fills the screen. The width and height below are set on the
        // window's own attributes object before show.
        final Dialog dialog = new Dialog(PaymentActivity.this, R.style.NewDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_status);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        CustomFontTextView payment_text = dialog.findViewById(R.id.payment_text);
        AppCompatImageView icon = dialog.findViewById(R.id.icon);
        CustomFontTextView payment_content = dialog.findViewById(R.id.payment_content);
        CustomFontTextView shopping_button = dialog.findViewById(R.id.shopping_button);
        CustomFontTextView home_button = dialog.findViewById(R.id.home_button);

        // Hidden for every status. The "fail" branch only changes its text.
        shopping_button.setVisibility(View.GONE);
        // Only "success", "fail" and "error" change the text and icon. Any other status leaves the
        // layout's defaults.
        if (status.equals("success")) {
            icon.setImageResource(R.drawable.payment_success);
            payment_text.setText("Payment Successful!");
            payment_content.setText("Successfully Registered");
        } else if (status.equals("fail")) {
            icon.setImageResource(R.drawable.payment_failed);
            payment_text.setText("payment Failed!");
            payment_content.setText("Your payment has been Failed");
            shopping_button.setText("Try Again");
        } else if (status.equals("error")) {
            icon.setImageResource(R.drawable.payment_failed);
            payment_text.setText("Registration Failed!");
            payment_content.setText("Payment received but registration could not be completed");
        }
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                /** ************************************************************************************************************************************************************************************************
                 * Go back to Main Screen on Going to Previous Activity
                 ************************************************************************************************************************************************************************************************* */
                Intent mainIntent = new Intent(PaymentActivity.this, Main_activity.class);
                // Tells Main_activity that it was reached after a registration attempt.
                mainIntent.putExtra("isFromRegister", true);
                // CLEAR_TOP removes the activities above an existing Main_activity in the task, so
                // back does not return to the payment flow.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                // Ends this screen as well, so back from Main_activity does not reopen the
                // finished payment.
                finish();
            }
        });

        dialog.show();
    }


    /** ****************************************************************************************************************************************************************************************************
     * Load Progressbar
     **************************************************************************************************************************************************************************************************** */
    protected void callProgress() {
        // Cancelable, so back can close the spinner while the request is still pending. The
        // listeners check isShowing before dismissing.
        pDialog = new Dialog(PaymentActivity.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView av_1 = pDialog.findViewById(R.id.avi);
        av_1.show();
    }


    /** ****************************************************************************************************************************************************************************************************
     * The name of the function has to be
     * onPaymentSuccess
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     * @param razorpayPaymentId contains the Razorpay Payment ID
     * @param paymentData       contains the full payment data, including the Payment ID, razorpay_signature etc.
     **************************************************************************************************************************************************************************************************** */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        try {
            // "#0.00" keeps the leading zero (0.5 becomes "0.50"), unlike the "#.00" format used
            // for the checkout amount.
            DecimalFormat df = new DecimalFormat("#0.00");
            String url = "https://www.sportsclub.example/jjs/admin/json_new/payment_details_new.php";
            Uri.Builder builder1 = Uri.parse(url).buildUpon();
            builder1.appendQueryParameter("user_id", user_id_session);
            builder1.appendQueryParameter("token", token);
            builder1.appendQueryParameter("program_id", program_id);
            // The payment id is read from paymentData, not from the razorpayPaymentId argument.
            builder1.appendQueryParameter("payment_id", paymentData.getPaymentId());
            builder1.appendQueryParameter("device_type", "Android");
            builder1.appendQueryParameter("payment_status", "success");
            builder1.appendQueryParameter("pugmarks", pug);
            // order_id here is the same value passed to checkout as "order_id", which ties the
            // report to the Razorpay order.
            builder1.appendQueryParameter("razorpay_order_id", order_id);

            builder1.appendQueryParameter("discount", df.format(disAmount));
            builder1.appendQueryParameter("adp_points", df.format(adpDiscount));
            builder1.appendQueryParameter("one_time_reg_fees", df.format(oneTimeRegAmount));
            builder1.appendQueryParameter("runner_unique_id", runnerUniqueId);
            // The fee adjustment is sent under the name prev_paid.
            builder1.appendQueryParameter("prev_paid", df.format(feeAdjsmnt));

            //Vas Addons
            builder1.appendQueryParameter("addons", addonIds);
            builder1.appendQueryParameter("addon_prices", addonPrices);
            // The "success" status picks the success dialog. If the request itself fails,
            // pay_detailes switches it to "error".
            pay_detailes(builder1.build().toString(), "success");

        } catch (Exception e) {
            // Only logged, so an exception here leaves the user with no dialog and no server
            // report.
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /** ****************************************************************************************************************************************************************************************************
     * The name of the function has to be
     * onPaymentError
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     * @param code            contains a code for the error, this code can be one of the
     *                        response.returns values OR a code mentioned in the docs for Checkout
     * @param response        contains a description of the error
     * @param paymentData     contains the full payment data, including the Payment ID,
     *                        razorpay_order_id, razorpay_payment_id, razorpay_signature etc.
     **************************************************************************************************************************************************************************************************** */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            // Shows Razorpay's numeric code and description before the failure is reported.
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();

            String url = "https://www.sportsclub.example/jjs/admin/json_new/payment_details_new.php";
            Uri.Builder builder1 = Uri.parse(url).buildUpon();
            builder1.appendQueryParameter("user_id", user_id_session);
            builder1.appendQueryParameter("token", token);
            builder1.appendQueryParameter("program_id", program_id);
            // There is no payment to reference, so payment_id is sent empty. Razorpay's error
            // description goes in payment_status, and the discount, pugmarks and fee fields are
            // left out.
            builder1.appendQueryParameter("payment_id", "");
            builder1.appendQueryParameter("device_type", "Android");
            builder1.appendQueryParameter("payment_status", response);
            builder1.appendQueryParameter("razorpay_order_id", order_id);

            //Vas Addons
            builder1.appendQueryParameter("addons", addonIds);
            builder1.appendQueryParameter("addon_prices", addonPrices);
            // Always "fail", so the dialog reads "payment Failed!" whatever the server answers.
            pay_detailes(builder1.build().toString(), "fail");

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
}
