/*
 * Shows one program's details to the signed-in user and sends the main button to registration,
 * add-ons, an external web page or a group-assignment dialog. onCreate reads the user id and token
 * from the session and the program id from the launching intent, starts a shimmer, and fires two
 * GET requests: program_details, whose response fills the fields and reveals the layout, and
 * events_list, whose reply is only logged. The submit handler branches on registered_status and
 * annual_membership_status, which keep their empty defaults until the details response arrives, so
 * a tap before then matches no branch and does nothing. The group dialog collects an event and a
 * best time into selected_run and checked_status, then calls assign_group. All three request
 * methods share one lazily created Volley queue and the pDialog field, which callProgress replaces
 * on each call.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.ChildArrayAdapter;

import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.models.Goal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Program_detiles extends AppCompatActivity {

    LinearLayout backIconLayout;
    CustomFontTextView toolBarHeadingName;
    /**
     * selected_run holds the event picked in the group dialog: "10K", "HM", "FM" or "dont_knw".
     * Empty means nothing picked, and submit refuses it. As a field it keeps its value after the
     * dialog closes and into any later opening of the dialog.
     */
    String message = "", selected_run = "";
    /**
     * Every value here starts empty and is overwritten from the details response.
     * registered_status drives both the button label and the submit branch: "0", "2" and "3" each
     * have a branch, and "1" has none, so that tap does nothing. annual_membership_status "1"
     * selects group assignment when registered_status is "0".
     */
    String user_id_session = "", token = "",image = "", name = "", price = "", gst = "", joined = "",joined_male = "",joined_female = "", detiles = "", duration = "", from = "", to = "", fm_status = "", program_id = "", registered_status = "", annual_membership_status = "",discount = "";
    RequestQueue requestQueue;
    ImageView program_image;
    CustomFontTextView title_text, price_text, joined_text_male,joined_text_female, dutation_text, from_text, to_text,link_text;
    WebView details_text;
    RelativeLayout submit_bt;
    LinearLayout layout;
    /**
     * Progress overlay that callProgress replaces on every call, so the response handlers dismiss
     * whichever dialog was created most recently.
     */
    Dialog pDialog;
    SessionManager session;
    Typeface face;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * checked_status is "1" or "0" from the dialog checkbox and is sent as the fm_status query
     * parameter. It stays empty if the box is never toggled. program_type comes from the response
     * key reg_type, while programDiscountType comes from the key program_type. goal_status "1"
     * turns on goal parsing.
     */
    String checked_status = "",program_type = "",programDiscountType="", goal_status="";
    /**
     * Goals from the details response are appended here and never cleared, then handed to the next
     * activity as an extra.
     */
    ArrayList<Goal> goalsArr = new ArrayList<Goal>();
    /**
     * These values are read from the details response and passed on unchanged to the registration
     * or add-ons activity. Nothing on this screen displays them.
     */
    String adpPoints="", discountAmount="", oneTimeRegFees="", runnerUniqueId = "",feeAdjustment = "",
                    pugmarks="", childProgramWebUrl = "";
    /**
     * Child-program data: the count and the raw names array come from the response. The names
     * array stays null until a "Child Program" response sets it, and showChildPopup treats null as
     * an empty list.
     */
    String registeredChildCount = "";
    LinearLayout registeredChildLayout;
    CustomFontTextView registeredChildText;
    JSONArray registeredChildNamesArr = null;
    /**
     * isForAddons becomes true when the response has a non-empty addons array and is never set
     * back to false. It steers both the button label ("NEXT") and the submit branch to
     * openAddonsActivity.
     */
    JSONArray addonsArray = null;
    Boolean isForAddons = false;

    /**
     * Wires the views and handlers, then starts both requests. The handlers read fields that only
     * the details response fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_detiles);
        session = new SessionManager(Program_detiles.this);

        // Session keys "UserId" and "UserToken" supply the credentials sent with every request on
        // this screen.
        HashMap<String, String> user = session.getUserDetails();
        user_id_session = user.get("UserId");
        token = user.get("UserToken");
        Intent intent1 = getIntent();
        // If the "id" extra is missing this is null, and string concatenation puts the text "null"
        // into the request URLs.
        program_id = intent1.getStringExtra("id");

        backIconLayout = (LinearLayout)findViewById(R.id.backIconLayout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        program_image = (ImageView) findViewById(R.id.program_image);
        title_text = (CustomFontTextView) findViewById(R.id.title_text);
        price_text = (CustomFontTextView) findViewById(R.id.price_text);
        joined_text_male = (CustomFontTextView) findViewById(R.id.joined_text_male);
        joined_text_female = (CustomFontTextView) findViewById(R.id.joined_text_female);
        details_text = (WebView) findViewById(R.id.details_text);
        dutation_text = (CustomFontTextView) findViewById(R.id.dutation_text);
        from_text = (CustomFontTextView) findViewById(R.id.from_text);
        to_text = (CustomFontTextView) findViewById(R.id.to_text);
        submit_bt = (RelativeLayout) findViewById(R.id.submit_bt);
        layout = (LinearLayout) findViewById(R.id.layout);
        shimmer_view_container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        link_text = (CustomFontTextView) findViewById(R.id.link_text);

        registeredChildLayout = (LinearLayout) findViewById(R.id.registered_childs_lt);
        registeredChildText = (CustomFontTextView) findViewById(R.id.registered_childs_text);
        // A tap on the children summary opens the full list. Before the response arrives, or for
        // other program types, the list is empty.
        registeredChildText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildPopup();
            }
        });

        // The shimmer keeps running, and the real layout stays hidden, until a successful details
        // response turns it off. An error response leaves it running.
        shimmer_view_container.startShimmerAnimation();
        // Built by plain concatenation, so the values are not URL-encoded. The assign URL below
        // uses Uri.Builder instead.
        String detiles_url = "https://www.runclub.example/jjs/admin/json_new/program_details.php?user_id=" + user_id_session + "&token=" + token + "&program_id=" + program_id;
        program_details(detiles_url);
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Every link tapped inside the description passes through here instead of loading in the
        // WebView.
        details_text.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // YouTube links open in-app through VideoPlayerActivity, with the link
                        // passed as "video_url".
                        if (Utils.isYoutubeUrl(url)) {
                            Intent intent = new Intent(getBaseContext(), VideoPlayerActivity.class);
                            intent.putExtra("video_url", url);
                            startActivity(intent);
                            return true;
                        }
                        // Any other link goes to the system's ACTION_VIEW handler. Returning true
                        // tells the WebView not to load it itself.
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
            }
            
        });

        // The branch order here matches the label order set in program_details: "0" then "2" then
        // "3". Status "1", shown as "Already Registered", has no branch.
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("TAG", "registered_status ==> "+registered_status +"  annual_membership_status ==> "+annual_membership_status );

                // Not yet registered. Annual members go to group assignment; otherwise an add-on
                // program opens the add-ons screen, a "Child Program" opens its web page, and
                // anything else opens registration.
                if (registered_status.equals("0")) {

                    if(annual_membership_status.equals("1")) {

                        // Full-screen group-assignment dialog. The radio rows, time field and
                        // checkbox inside it all write the activity fields selected_run and
                        // checked_status.
                        final Dialog dialog = new Dialog(Program_detiles.this, R.style.NewDialog1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.assign_group_dailog);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

                        final ImageView small_size_image = (ImageView) dialog.findViewById(R.id.small_size_image);
                        final ImageView medium_size_image = (ImageView) dialog.findViewById(R.id.medium_size_image);
                        final ImageView large_size_image = (ImageView) dialog.findViewById(R.id.large_size_image);
                        final ImageView dont_knw_size_image = (ImageView) dialog.findViewById(R.id.dont_knw_size_image);
                        LinearLayout small_size_lt = (LinearLayout) dialog.findViewById(R.id.small_size);
                        LinearLayout medium_size_lt = (LinearLayout) dialog.findViewById(R.id.medium_size);
                        LinearLayout large_size_lt = (LinearLayout) dialog.findViewById(R.id.large_size);
                        LinearLayout dont_knw_lt = (LinearLayout) dialog.findViewById(R.id.dont_knw);
                        LinearLayout submit_lt = (LinearLayout) dialog.findViewById(R.id.submit);
                        final TextView small_size_text = (TextView) dialog.findViewById(R.id.small_size_text);
                        final TextView medium_size_text = (TextView) dialog.findViewById(R.id.medium_size_text);
                        final TextView large_size_text = (TextView) dialog.findViewById(R.id.large_size_text);
                        final TextView dont_knw_text = (TextView) dialog.findViewById(R.id.dont_knw_text);
                        final MaterialEditText best_time_selection = (MaterialEditText) dialog.findViewById(R.id.best_time_selection);
                        final CheckBox assign_checkbox = (CheckBox) dialog.findViewById(R.id.assign_checkbox);

                        // The checkbox appears only when fm_status is exactly "1". Null, empty and
                        // every other value hide it. The null test comes first so that equals is
                        // never called on null.
                        if (fm_status == null) {
                            assign_checkbox.setVisibility(View.GONE);
                        } else if (fm_status.equals("1")) {
                            assign_checkbox.setVisibility(View.VISIBLE);
                        } else {
                            assign_checkbox.setVisibility(View.GONE);
                        }

                        // Each toggle records "1" or "0" in checked_status and darkens or greys
                        // the label to match.
                        assign_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    checked_status = "1";
                                    assign_checkbox.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    checked_status = "0";
                                    assign_checkbox.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                }
                            }
                        });
                        // Logs the value when the dialog is built, before the user has had a
                        // chance to touch the checkbox.
                        Log.e("TAG", "onClick: checkbox status " + checked_status);

                        submit_lt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Checks run in order: an event must be picked, then a time
                                // entered, then its hour must be below 20. Only when all three
                                // pass is the dialog dismissed and the request sent.
                                if (selected_run.equals("")) {
                                    Toast.makeText(dialog.getContext(), "Please Select Event ", Toast.LENGTH_LONG).show();
                                } else if (best_time_selection.getText().toString().isEmpty()) {
                                    best_time_selection.setError("Please Enter Best Time");
                                } else if (!best_time_selection.getText().toString().isEmpty()) {
                                    // The hour is the text before the first colon: "05:30:00"
                                    // gives 5 and is accepted, "21:00:00" gives 21 and is
                                    // rejected. The picker always writes two-digit hours, so this
                                    // part is numeric when the picker filled it.
                                    int time = Integer.parseInt(best_time_selection.getText().toString().split(":")[0]);
                                    if (time >= 20) {
                                        best_time_selection.setError("Please Enter Best Time below 20 Hr");
                                    } else {
                                        dialog.dismiss();
                                        // appendQueryParameter percent-encodes each value, so a
                                        // best time of 01:45:30 is sent as 01%3A45%3A30. fm_status
                                        // carries checked_status, which is empty if the checkbox
                                        // was never toggled.
                                        String assign_url = Uri.parse("https://www.runclub.example/jjs/admin/json_new/auto_assign_group.php").buildUpon()
                                                .appendQueryParameter("user_id", user_id_session)
                                                .appendQueryParameter("token", token)
                                                .appendQueryParameter("program_id", program_id)
                                                .appendQueryParameter("best_timings", best_time_selection.getText().toString())
                                                .appendQueryParameter("best_timings_event", selected_run)
                                                .appendQueryParameter("fm_status", checked_status)
                                                .build().toString();
                                        assign_group(assign_url);
                                    }
                                }
                            }
                        });

                        // Picks "10K": clears any earlier time, shows the time field again (the
                        // don't-know option hides it), and marks only this row selected.
                        small_size_lt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                best_time_selection.setText("");
                                best_time_selection.setVisibility(View.VISIBLE);
                                selected_run = "10K";
                                small_size_image.setImageResource(R.drawable.radio_true);
                                small_size_text.setTextColor(getResources().getColor(R.color.black));
                                medium_size_image.setImageResource(R.drawable.radio_false);
                                large_size_image.setImageResource(R.drawable.radio_false);
                                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            }
                        });
                        // Picks "HM", with the same reset and highlight as the 10K row.
                        medium_size_lt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                best_time_selection.setText("");
                                best_time_selection.setVisibility(View.VISIBLE);
                                selected_run = "HM";
                                medium_size_image.setImageResource(R.drawable.radio_true);
                                medium_size_text.setTextColor(getResources().getColor(R.color.black));
                                small_size_image.setImageResource(R.drawable.radio_false);
                                large_size_image.setImageResource(R.drawable.radio_false);
                                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));

                            }
                        });
                        // Picks "FM", with the same reset and highlight as the 10K row.
                        large_size_lt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                best_time_selection.setText("");
                                best_time_selection.setVisibility(View.VISIBLE);
                                selected_run = "FM";
                                large_size_image.setImageResource(R.drawable.radio_true);
                                large_size_text.setTextColor(getResources().getColor(R.color.black));
                                medium_size_image.setImageResource(R.drawable.radio_false);
                                small_size_image.setImageResource(R.drawable.radio_false);
                                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            }
                        });
                        // "dont_knw" fills a fixed time and hides the field, so submit sees a
                        // non-empty time with hour 10 and passes all three checks without any user
                        // entry.
                        dont_knw_lt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selected_run = "dont_knw";
                                best_time_selection.setText("10:00:01");
                                dont_knw_size_image.setImageResource(R.drawable.radio_true);
                                dont_knw_text.setTextColor(getResources().getColor(R.color.black));
                                medium_size_image.setImageResource(R.drawable.radio_false);
                                large_size_image.setImageResource(R.drawable.radio_false);
                                small_size_image.setImageResource(R.drawable.radio_false);
                                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                best_time_selection.setVisibility(View.GONE);
                            }
                        });

                        // Opens the seconds-capable picker at 0:00:00 in 24-hour mode. A Calendar
                        // instance is obtained but not used for the start time.
                        best_time_selection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Calendar c = Calendar.getInstance();
                                MyTimePickerDialog mTimePicker = new MyTimePickerDialog(dialog.getContext(), new MyTimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int sec) {
                                        // Zero-pads each part: hour 1, minute 5, second 9 gives
                                        // "01:05:09", the shape the hour check on submit relies
                                        // on.
                                        best_time_selection.setText(
                                                String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", sec));
                                    }
                                }, 0, 0, 0, true);
                                mTimePicker.show();
                            }
                        });
                        dialog.show();

                    }else if (isForAddons) {
                        openAddonsActivity();
                    }
                    else if (program_type.equalsIgnoreCase("Child Program")) {
                        // Opens the program's own web page, taken from web_url, in an external
                        // viewer instead of registering in-app.
                        v.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(childProgramWebUrl)));
                    } else {
                        // Registration receives every value parsed from the details response.
                        // goalsArr goes as a list extra, and the price goes unchanged.
                        Intent intent = new Intent(Program_detiles.this, Activity_Registration.class);
                        intent.putExtra("program_id", program_id);
                        intent.putExtra("fm_status", fm_status);
                        intent.putExtra("gst", gst);
                        intent.putExtra("program_image", image);
                        intent.putExtra("program_name", name);
                        intent.putExtra("program_price", price);
                        intent.putExtra("discount", discount);
                        intent.putExtra("program_type", program_type);
                        intent.putExtra("goals", goalsArr);
                        intent.putExtra("goal_status", goal_status);
                        intent.putExtra("adpPoints", adpPoints);
                        intent.putExtra("discountAmount", discountAmount);
                        intent.putExtra("oneTimeRegFees", oneTimeRegFees);
                        intent.putExtra("runnerUniqueId", runnerUniqueId);
                        intent.putExtra("feeAdjustment", feeAdjustment);
                        intent.putExtra("pugmarks", pugmarks);
                        intent.putExtra("programDiscountType", programDiscountType);
                        // CLEAR_TOP means an existing registration activity lower in the task is
                        // brought to the front, and anything above it is closed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else if (registered_status.equals("2")) {

                    new SweetAlertDialog(Program_detiles.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Onca Run")
                            .setContentText("Please transfer Program Fees + GST(18%) to below a/c and email the transaction reference / screenshot to admin@runclub.example. You can also Whatsapp to +91 9000000000. Your participation in the Program will be confirmed within 24 hours of your acknowledgement of the payment." +
                                    "\n\nName: Run Club\n" +
                                    "Bank: HDFC Bank\n" +
                                    "Current account no.: 00000000000000 \n" +
                                    "IFSC: HDFC0000000\n" +
                                    "Branch: Main Branch\n" +
                                    "City - 000 000.\n" +
                                    "email: admin@runclub.example\n" +
                                    "Whatsapp: 9000000000")
                            .setCancelText("Done!")
                            .setConfirmText("Pay Now")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Intent intent=new Intent(Program_detiles.this,Activity_Registration.class);
                            intent.putExtra("program_id",program_id);
                            intent.putExtra("fm_status",fm_status);
                            System.out.println("Fm status in  --------------->"+fm_status);
                            intent.putExtra("gst",gst);
                            intent.putExtra("program_image",image);
                            intent.putExtra("program_name",name);
                            intent.putExtra("discount",discount);
                            // Annual members are sent to registration with a price of "0".
                            // Everyone else gets the program amount.
                            if (annual_membership_status.equals("1")) {
                                intent.putExtra("program_price", "0");

                            }else {
                                intent.putExtra("program_price",price);
                            }
                            intent.putExtra("goals",goalsArr);
                            intent.putExtra("goal_status",goal_status);
                            intent.putExtra("program_type", program_type);
                            intent.putExtra("adpPoints", adpPoints);
                            intent.putExtra("discountAmount", discountAmount);
                            intent.putExtra("oneTimeRegFees", oneTimeRegFees);
                            intent.putExtra("runnerUniqueId", runnerUniqueId);
                            intent.putExtra("feeAdjustment", feeAdjustment);
                            intent.putExtra("pugmarks", pugmarks);
                            intent.putExtra("programDiscountType", programDiscountType);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                 }).show();


                } else if (registered_status.equals("3")) {

                    // This repeats the dialog setup above view for view, so a change to one copy
                    // must be made to both.
                    final Dialog dialog = new Dialog(Program_detiles.this, R.style.NewDialog1);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.assign_group_dailog);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

                    final ImageView small_size_image = (ImageView) dialog.findViewById(R.id.small_size_image);
                    final ImageView medium_size_image = (ImageView) dialog.findViewById(R.id.medium_size_image);
                    final ImageView large_size_image = (ImageView) dialog.findViewById(R.id.large_size_image);
                    final ImageView dont_knw_size_image = (ImageView) dialog.findViewById(R.id.dont_knw_size_image);
                    LinearLayout small_size_lt = (LinearLayout) dialog.findViewById(R.id.small_size);
                    LinearLayout medium_size_lt = (LinearLayout) dialog.findViewById(R.id.medium_size);
                    LinearLayout large_size_lt = (LinearLayout) dialog.findViewById(R.id.large_size);
                    LinearLayout dont_knw_lt = (LinearLayout) dialog.findViewById(R.id.dont_knw);
                    LinearLayout submit_lt = (LinearLayout) dialog.findViewById(R.id.submit);
                    final TextView small_size_text = (TextView) dialog.findViewById(R.id.small_size_text);
                    final TextView medium_size_text = (TextView) dialog.findViewById(R.id.medium_size_text);
                    final TextView large_size_text = (TextView) dialog.findViewById(R.id.large_size_text);
                    final TextView dont_knw_text = (TextView) dialog.findViewById(R.id.dont_knw_text);
                    final MaterialEditText best_time_selection = (MaterialEditText) dialog.findViewById(R.id.best_time_selection);
                    final CheckBox assign_checkbox = (CheckBox) dialog.findViewById(R.id.assign_checkbox);

                    // Same rule as above: the checkbox shows only for fm_status "1".
                    if (fm_status == null) {
                        assign_checkbox.setVisibility(View.GONE);
                    } else if (fm_status.equals("1")) {
                        assign_checkbox.setVisibility(View.VISIBLE);
                    } else {
                        assign_checkbox.setVisibility(View.GONE);
                    }

                    assign_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                checked_status = "1";
                                assign_checkbox.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                checked_status = "0";
                                assign_checkbox.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            }
                        }
                    });

                    // Same three checks and the same request as the membership branch above.
                    submit_lt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (selected_run.equals("")) {
                                Toast.makeText(dialog.getContext(), "Please Select Event ", Toast.LENGTH_LONG).show();
                            } else if (best_time_selection.getText().toString().isEmpty()) {
                                best_time_selection.setError("Please Enter Best Time");
                            } else if (!best_time_selection.getText().toString().isEmpty()) {
                                // Hour before the first colon: 19 is allowed, 20 and higher are
                                // rejected.
                                int time = Integer.parseInt(best_time_selection.getText().toString().split(":")[0]);
                                if (time >= 20) {
                                    best_time_selection.setError("Please Enter Best Time below 20 Hr");
                                } else {
                                    dialog.dismiss();
                                    String assign_url = Uri.parse("https://www.runclub.example/jjs/admin/json_new/auto_assign_group.php").buildUpon()
                                            .appendQueryParameter("user_id", user_id_session)
                                            .appendQueryParameter("token", token)
                                            .appendQueryParameter("program_id", program_id)
                                            .appendQueryParameter("best_timings", best_time_selection.getText().toString())
                                            .appendQueryParameter("best_timings_event", selected_run)
                                            .appendQueryParameter("fm_status", checked_status)
                                            .build().toString();
                                    assign_group(assign_url);
                                }
                            }
                        }
                    });

                    small_size_lt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            best_time_selection.setText("");
                            best_time_selection.setVisibility(View.VISIBLE);
                            selected_run = "10K";
                            small_size_image.setImageResource(R.drawable.radio_true);
                            small_size_text.setTextColor(getResources().getColor(R.color.black));
                            medium_size_image.setImageResource(R.drawable.radio_false);
                            large_size_image.setImageResource(R.drawable.radio_false);
                            dont_knw_size_image.setImageResource(R.drawable.radio_false);
                            medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                        }
                    });
                    medium_size_lt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            best_time_selection.setText("");
                            best_time_selection.setVisibility(View.VISIBLE);
                            selected_run = "HM";
                            medium_size_image.setImageResource(R.drawable.radio_true);
                            medium_size_text.setTextColor(getResources().getColor(R.color.black));
                            small_size_image.setImageResource(R.drawable.radio_false);
                            large_size_image.setImageResource(R.drawable.radio_false);
                            dont_knw_size_image.setImageResource(R.drawable.radio_false);
                            small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                        }
                    });
                    large_size_lt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            best_time_selection.setText("");
                            best_time_selection.setVisibility(View.VISIBLE);
                            selected_run = "FM";
                            large_size_image.setImageResource(R.drawable.radio_true);
                            large_size_text.setTextColor(getResources().getColor(R.color.black));
                            medium_size_image.setImageResource(R.drawable.radio_false);
                            small_size_image.setImageResource(R.drawable.radio_false);
                            dont_knw_size_image.setImageResource(R.drawable.radio_false);
                            medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                        }
                    });
                    // Fixed time with hour 10, and the field is hidden, so submit needs no user
                    // entry.
                    dont_knw_lt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selected_run = "dont_knw";
                            best_time_selection.setText("10:00:01");
                            dont_knw_size_image.setImageResource(R.drawable.radio_true);
                            dont_knw_text.setTextColor(getResources().getColor(R.color.black));
                            medium_size_image.setImageResource(R.drawable.radio_false);
                            large_size_image.setImageResource(R.drawable.radio_false);
                            small_size_image.setImageResource(R.drawable.radio_false);
                            medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                            best_time_selection.setVisibility(View.GONE);
                        }
                    });

                    // Picker result is zero-padded to HH:mm:ss before the hour check reads it.
                    best_time_selection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Calendar c = Calendar.getInstance();
                            MyTimePickerDialog mTimePicker = new MyTimePickerDialog(dialog.getContext(), new MyTimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute, int sec) {
                                    best_time_selection.setText(
                                            String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", sec));
                                }
                            }, 0, 0, 0, true);
                            mTimePicker.show();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Marks this program as read for the user, with type "Program". It runs independently of
        // the details request.
        String events_update = "https://www.runclub.example/jjs/admin/json_new/update_read_status.php?user_id=" + user_id_session + "&token=" + token + "&id=" + program_id + "&type=" + "Program";

        // Sent straight after program_details on the same queue. The order of the two replies is
        // not controlled, and this one has no effect on the screen.
        events_list(events_update);
    }

    /**
     * Fetches the program details and fills the screen. The layout stays behind the shimmer until
     * a response arrives with a non-empty result and a valid session.
     */
    public void program_details(String url) {
        // Shows the blocking overlay. The success path and the error path dismiss it.
        callProgress();
        // The request queue is created on the first call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // the query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());

        // The response must contain a "result" array. Each entry carries a "message" plus, on
        // success, all the fields below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("logUrl", "" + response);
                    boolean fill = true;
                    try {
                        JSONArray c = response.getJSONArray("result");
                        // An empty result sends the user to Main_activity with CLEAR_TOP. This
                        // activity is not finished here, and fill is cleared so nothing is drawn.
                        if (c.length() == 0) {

                            fill = false;
                            pDialog.dismiss();
                            Intent intent = new Intent(Program_detiles.this, Main_activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // Every success entry overwrites the same fields, so the last one wins,
                        // except goals, which accumulate across entries.
                        for (int i = 0; i < c.length(); i++) {
                            JSONObject e = c.getJSONObject(i);
                            String message = e.getString("message");
                            // Compared case-insensitively, so "Success" and "SUCCESS" both count.
                            // Any other message is treated as an expired session.
                            if (message.equalsIgnoreCase("success")) {

                                // getString throws JSONException for a missing key. The outer
                                // catch then skips the rest of the entry while fill stays true, so
                                // the screen is drawn with whatever was set before the failure.
                                name = e.getString("name");
                                image = e.getString("image");
                                price = e.getString("amount");
                                joined = e.getString("joined_users");
                                joined_male = e.getString("joined_users_male");
                                joined_female = e.getString("joined_users_female");
                                detiles = e.getString("description");
                                from = e.getString("from_date");
                                to = e.getString("to_date");
                                duration = e.getString("month");
                                fm_status = e.getString("fm_status");
                                discount = e.getString("discount");
                                registered_status = e.getString("registered_status");
                                annual_membership_status = e.getString("annual_membership_status");
                                gst = e.getString("tax");
                                program_type = e.getString("reg_type");
                                programDiscountType = e.getString("program_type");
                                goal_status=e.getString("goal_status");

                                // A missing addons key throws here as well. An empty array leaves
                                // isForAddons false.
                                addonsArray = e.getJSONArray("addons");
                                if (addonsArray.length() > 0) {
                                    isForAddons = true;
                                }

                                childProgramWebUrl = e.getString("web_url");

                                // Only child programs show the children row. For them the count
                                // and names are required keys.
                                if (program_type.equalsIgnoreCase("Child Program")) {
                                    registeredChildLayout.setVisibility(View.VISIBLE);
                                    registeredChildCount = e.getString("registered_child_count");
                                    registeredChildNamesArr = e.getJSONArray("registered_child_names");
                                    StringBuffer stringBuffer = new StringBuffer();
                                    int len = 0;
                                    try {
                                        // Joins the child_name values with ", " and trims the
                                        // final separator: names A and B give "A, B, " then "A,
                                        // B", displayed as the count, a newline, then "A, B". A
                                        // bad element stops the loop but keeps the names already
                                        // joined.
                                        while (len < registeredChildNamesArr.length()) {
                                            stringBuffer.append(registeredChildNamesArr.getJSONObject(len).get("child_name"));
                                            stringBuffer.append(", ");
                                            len++;
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                    String finalMemberStr = stringBuffer.toString();
                                    if(finalMemberStr.endsWith(", "))
                                        finalMemberStr = finalMemberStr.substring(0, finalMemberStr.length()-2);
                                    registeredChildText.setText(registeredChildCount + "\n" + finalMemberStr);
                                } else {
                                    registeredChildLayout.setVisibility(View.GONE);
                                }

                               // Goals are read only when goal_status is "1". Each becomes a Goal
                               // built from its "goals" and "goal_description" strings, and a
                               // malformed entry stops the loop without losing the goals added
                               // before it.
                               if(goal_status.equalsIgnoreCase("1")){
                                   try {
                                       JSONArray goals=e.getJSONArray("goals");
                                       if(goals!=null){
                                           for(int k=0;k<goals.length();k++){
                                               JSONObject goal_obj = (JSONObject) goals.get(k);
                                               Goal goal=new Goal(goal_obj.get("goals").toString(),goal_obj.get("goal_description").toString());
                                               goalsArr.add(goal);
                                           }
                                       }

                                   } catch (JSONException exe) {
                                       exe.printStackTrace();
                                   }
                               }

                                // Pass-through values for the next screen. They are required keys,
                                // read only after the goal section.
                                adpPoints=e.getString("adp_points");
                                discountAmount=e.getString("discount_amount");
                                oneTimeRegFees=e.getString("one_time_reg_fees");
                                runnerUniqueId=e.getString("runner_unique_id");
                                feeAdjustment=e.getString("fee_adjustment");
                                pugmarks = e.getString("pugmarks");

                                // An app_update_status of "0" shows a dialog that cannot be
                                // cancelled. Its only button opens the store listing and finishes
                                // this activity, while the rest of the screen still gets filled
                                // behind it.
                                if(e.getString("app_update_status").equalsIgnoreCase("0")){
                                    SweetAlertDialog sd =new SweetAlertDialog(Program_detiles.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Onca Run")
                                            .setContentText("To continue, Please update your app from play store.")
                                            .setConfirmText("Update")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=belrelia.com.jayanagarajaguars")));
                                                    sDialog.dismissWithAnimation();
                                                    Program_detiles.this.finish();
                                                }
                                            });
                                    sd.setCancelable(false);
                                    sd.show();
                                }

                            } else {
                                // Clearing fill keeps the screen below from being filled.
                                fill = false;
                                pDialog.dismiss();
                                SweetAlertDialog sd = new SweetAlertDialog(Program_detiles.this, SweetAlertDialog.WARNING_TYPE);
                                sd.setTitleText("Onca Run");
                                sd.setContentText("Your Session has expired. Please Sign in again.");
                                sd.setConfirmText("Ok");
                                sd.setCancelable(false);
                                sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Signing out clears the stored login and the stored
                                                // token before the login screen opens with a fresh
                                                // task and this activity finishes.
                                                session.eraseLoginInfo();
                                                session.update_Strava_token("");
                                                Intent intent = new Intent(Program_detiles.this, Activity_Login.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                sd.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The screen is filled unless the result was empty or the session expired,
                    // even if the progress dialog was cancelled early.
                    if (fill) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        shimmer_view_container.stopShimmerAnimation();
                        shimmer_view_container.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        toolBarHeadingName.setText(name);
                        Glide.with(Program_detiles.this).load(image).placeholder(R.drawable.default_image2).into(program_image);
                        title_text.setText(name);
                        // Loads a font from assets into the field face, which nothing else on this
                        // screen uses.
                        face=Typeface.createFromAsset(getAssets(), "fonts/Rupee-Foradian.ttf");
                        // A price of "1500" gives "Rs. 1500 + GST**". The span starts at
                        // strPrice.length(), so only the two trailing asterisks are red.
                        String strPrice="Rs. "+price+" + GST";
                        SpannableStringBuilder sbuild = new SpannableStringBuilder(strPrice+"**");
                        sbuild.setSpan(new ForegroundColorSpan(Color.RED), strPrice.length(), sbuild.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        price_text.setText(sbuild);
                        joined_text_male.setText(joined_male + " Joined");
                        joined_text_female.setText(joined_female+" Joined");
                        // duration must be an integer string: "3" gives "3 MONTHS", "1" or "0"
                        // gives the singular. Any other value throws NumberFormatException out of
                        // this listener, leaving the rest of the screen unset.
                        if(Integer.parseInt(duration) > 1) {
                            dutation_text.setText(duration + " MONTHS");
                        } else {
                            dutation_text.setText(duration + " MONTH");
                        }


                        // Dates that do not parse come back as empty strings, so the from and to
                        // fields stay blank instead of failing.
                        from_text.setText(convertDateFormat(from));
                        to_text.setText(convertDateFormat(to));
                        // JavaScript is turned on so scripts and embedded players in the
                        // description run. Long-press and haptics are turned off.
                        details_text.getSettings().setJavaScriptEnabled(true);
                        details_text.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        details_text.setLongClickable(false);
                        details_text.setHapticFeedbackEnabled(false);
                        // The server sends the description as escaped markup; Html.fromHtml turns
                        // it back into HTML text, whose links the client above handles.
                        details_text.loadDataWithBaseURL(null,String.valueOf(Html.fromHtml(detiles)),"text/html","utf-8","about:blank");

                        // Labels follow the submit branches in the same order: registered (grey,
                        // no action), pending, annual member, status "3", add-ons, then plain
                        // registration.
                        if (registered_status.equals("1")) {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                            link_text.setText("Already Registered");
                        } else if (registered_status.equals("2")) {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
                            link_text.setText("Request Pending");
                        } else if (annual_membership_status.equals("1") && registered_status.equals("0")) {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
                            link_text.setText("Assign Group");
                        } else if (registered_status.equals("3")) {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
                            link_text.setText("Assign Group");
                        } else if (isForAddons) {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.green_button));
                            link_text.setText("NEXT");
                        } else {
                            submit_bt.setBackgroundColor(getResources().getColor(R.color.green_button));
                            link_text.setText("REGISTER");
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        Toast.makeText(Program_detiles.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                }
            });
        // The policy allows 10 * 60000 = 600000 ms (ten minutes) per attempt, one retry, and a
        // backoff multiplier of 1.0, so the retry also waits up to ten minutes.
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /**
     * Converts "yyyy-MM-dd" to "dd MMM yyyy". DateFormat.parse(String) needs only a valid prefix,
     * so text after the date, such as a time, is ignored. The output formatter uses the device
     * locale for the month abbreviation. A ParseException returns "".
     */
    public String convertDateFormat(String createdAt) {
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy");
        String date = "";
        try {
            Date parsed_date = dateFormat.parse(createdAt);
            date = dateFormat1.format(parsed_date);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Sends the read-status update. The reply's messages are only logged, and unlike the other two
     * requests there is no progress overlay to dismiss.
     */
    public void events_list(String url) {

        // Shares the queue that program_details may already have created. Whichever request method
        // runs first creates it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray c = response.getJSONArray("result");
                            for (int i = 0; i < c.length(); i++) {

                                JSONObject e = c.getJSONObject(i);
                                String message = e.getString("message");
                                Log.e("message","==>"+message);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // A failure shows the same generic toast as the details request, which can make
                // two toasts appear if both requests fail.
                Toast.makeText(Program_detiles.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        // Same ten-minute timeout and single retry as the other requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /**
     * Sends the group-assignment request built by the dialog and reports the group the server
     * chose. It is called only after the dialog's checks pass.
     */
    public void assign_group(String url) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // group_name is read before the message is checked, so an entry
                            // without that key throws and ends the loop, even when it is not a
                            // success entry.
                            JSONArray c = response.getJSONArray("result");
                            for (int i = 0; i < c.length(); i++) {
                                JSONObject e = c.getJSONObject(i);
                                String message = e.getString("message");
                                final String group_name = e.getString("group_name");
                                // Here the success check is case-sensitive, unlike the details
                                // response. Any other message shows nothing, and the user sees
                                // only the overlay close.
                                if (message.equals("Success")) {

                                    new SweetAlertDialog(Program_detiles.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Onca Run")
                                            .setContentText("Success added into " + group_name + " Group")
                                            .setConfirmText("done")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                    // "done" returns to Main_activity in a cleared task,
                                                    // leaving this details screen behind.
                                                    Intent intent = new Intent(Program_detiles.this, Main_activity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            })
                                            .show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the loop whether or not parsing succeeded, so the overlay
                        // always closes once a response arrives.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Program_detiles.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0f));
    }

    /**
     * Builds a new translucent full-screen overlay each time and stores it in pDialog, so later
     * dismiss calls reach only this newest dialog. setCancelable(true) lets the back key close it
     * early, which is why the callers check isShowing before dismissing.
     */
    protected void callProgress() {
        pDialog = new Dialog(Program_detiles.this, android.R.style.Theme_Translucent);

        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();

        // The spinner view is looked up after show() so the content view is already in place.
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView)pDialog.findViewById(R.id.avi);
        avi.show();
    }

    /**
     * Opens the add-ons screen with the same extras as registration, plus the raw addons array as
     * a JSON string. addonsArray is non-null here because isForAddons is set only after it is
     * read, and unlike registration no task flags are added.
     */
    private void openAddonsActivity() {
        Intent intent = new Intent(this, ProgramsAddOnActivity.class);
        intent.putExtra("program_id", program_id);
        intent.putExtra("fm_status", fm_status);
        System.out.println("Fm status in else --------------->" + fm_status);
        intent.putExtra("gst", gst);
        intent.putExtra("program_image", image);
        intent.putExtra("program_name", name);
        intent.putExtra("program_price", price);
        intent.putExtra("discount", discount);
        intent.putExtra("program_type", program_type);
        intent.putExtra("goals", goalsArr);
        intent.putExtra("goal_status", goal_status);
        intent.putExtra("adpPoints", adpPoints);
        intent.putExtra("discountAmount", discountAmount);
        intent.putExtra("oneTimeRegFees", oneTimeRegFees);
        intent.putExtra("runnerUniqueId", runnerUniqueId);
        intent.putExtra("feeAdjustment", feeAdjustment);
        intent.putExtra("pugmarks", pugmarks);
        intent.putExtra("programDiscountType", programDiscountType);
        intent.putExtra("addons", addonsArray.toString());
        startActivity(intent);
    }

    /**
     * Lists the registered children from the last details response.
     */
    private void showChildPopup() {
        final Dialog dialog = new Dialog(Program_detiles.this, R.style.NewDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.child_popup);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        ArrayList<JSONObject> childrenNamesArr = new ArrayList<JSONObject>();

        // registeredChildNamesArr is null before the details response and for non-child programs,
        // so the popup then shows an empty list.
        if(registeredChildNamesArr != null) {
            for (int i=0; i<registeredChildNamesArr.length(); i++) {
                try {
                    // Each element is cast to JSONObject for the adapter. An index that fails to
                    // read is logged and skipped, so the list may hold fewer rows than the array.
                    childrenNamesArr.add((JSONObject) registeredChildNamesArr.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ListView listView = (ListView)dialog.findViewById(R.id.child_list_view);
        // ChildArrayAdapter renders each child object with the child_list_item layout.
        ChildArrayAdapter adapter = new ChildArrayAdapter(Program_detiles.this,
                                        R.layout.child_list_item ,childrenNamesArr);
        listView.setAdapter(adapter);

        // The close button is the only handler wired here for dismissing the popup.
        RelativeLayout closeBtn = (RelativeLayout) dialog.findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
