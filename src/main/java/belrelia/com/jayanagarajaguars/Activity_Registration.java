/*
 * Registers the signed-in runner for one program. It fills a form from the session and a profile
 * request, lets the runner pick the run event, T-shirt size, distance and goal options, checks the
 * form, and posts it to the registration endpoint. Program and fee values arrive as Intent extras:
 * as separate strings, or inside one JSON string when the add-ons flow starts the screen.
 * calculateTotal and calculateAfterDiscount turn these into the fee fields that the breakdown
 * dialog and the payment hand-off read. After a successful registration the dialog opens
 * PaymentActivity, or records a registration with nothing left to pay and shows the success alert;
 * the Razorpay callbacks report results through the same recording request.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_distance;

import Array_class.Array_distance;
import Array_class.Location_Array;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.models.Addons;
import belrelia.com.jayanagarajaguars.models.Goal;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Implements PaymentResultWithDataListener so that Razorpay Checkout delivers payment results to
 * onPaymentSuccess and onPaymentError on this activity. Nearly all state lives in package-private
 * fields that the click listeners, the Volley callbacks and the fee calculation read and write.
 * Because of this shared state, the order in which the callbacks run decides what gets submitted.
 */
public class Activity_Registration extends AppCompatActivity implements PaymentResultWithDataListener {
    private static final String TAG = "JJS";
    LinearLayout male_gender,female_gender,small_size,medium_size,large_size,xl_size,xxl_size,hide,back_lay,linear_fm_size,dont_knw,liner_10k,liner_hm_size;
    ImageView male_gender_image,female_gender_image,fm_size_image,dont_knw_size_image,size_image_10k,hm_size_image,small_size_image,medium_size_image,large_size_image,xl_size_image,xxl_size_image;
    TextView male_gender_text,female_gender_text,size_text_10k,hm_size_text,fm_size_text,dont_knw_text,small_size_text,medium_size_text,large_size_text,xl_size_text,xxl_size_text;
    MaterialEditText edtusername_reg,edtemail_reg,edtmobileNo_reg,edtwhatsappNo_reg,emergency_name_reg,emergency_No_reg,edt_date,edtaddress1,edtaddress2,edt_city,edt_State,edt_country,health_problem,best_time_selection,event_name,edt_month,edt_year,zipcode_edit_text;
    MaterialEditText edt_location;
    Spinner simpleSpinner,blood_grp_spinner;
    Button submit_button;
    LinearLayout lessthan_5km,btw5km_10km,moreThan_10km,emergency_name_layout,emergency_number_layout,tshirt_sizes_layout,personal_best_timing_layout,zipcode_layout;
    LinearLayout residentials_address_layout,location_city_layout,state_country_layout,location_preference_layout;
    ImageView lessthan_5km_image,btw5km_10km_image,moreThan_10km_image;
    TextView lessthan_5km_text,btw5km_10km_text,moreThan_10km_text,tshirt_textview,residential_text_view,location_preference_textview,distance_run_2_years_textview;
    ScrollView scrollView;
    CustomFontTextView termsConditionTv;
    RecyclerView recycler_view;
    CheckBox check_box,assign_checkbox;
    LinearLayout assign_group_lay,best_time_layout;
    Typeface bolddd;
    /**
     * message keeps the last server message from registration or a promo check, and order_id keeps
     * the order id from the registration response for the payment steps. dob_before_formet is the
     * birthday sent to the server. location_id1 keeps the profile's location code so the location
     * spinner can be preselected once the locations arrive. selected_run is one of "10K", "HM",
     * "FM" or "dont_knw", or empty until an event row is tapped.
     */
    String finVal="",message="",order_id="",dob_before_formet="",location_id1="",gst="",selected_run="",pugmarks="",price="",goal_status="";
    /**
     * Sent as the discount by both Razorpay result callbacks. Nothing in this class assigns it
     * after this initialisation.
     */
    double disAmount_value=0.0;
    /**
     * Spinner positions index straight into this array, and the profile response maps a stored
     * group back to a position by searching it. Reordering the entries therefore changes which
     * group each position stands for, in both directions.
     */
    String[] bloodGroup = new String[]{"O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-"};
    Dialog pDialog;
    /**
     * The selection strings are sent exactly as stored, and an empty value means "not chosen yet":
     * submit refuses to continue while gender or Tshirt_size is "". pramocodeid and pugmark are
     * set only when a promo is accepted. location_id and the city, state and country ids come from
     * the location spinner. assign_fm_status is always "Yes" or "No" and is sent as fm_status.
     */
    String gender = "",Tshirt_size = "",max_distance_run = "",name_session = "",Email_session = "",Mobile_session = "",whatsapp_session = "",user_id_session = "",
            token = "",program_price = "",program_image = "",program_name = "",pramocodeid = "",pugmark = "",blood_name = "",
            location_id = "",city_ids = "",country_ids = "",state_ids = "",distance_option_id = "",distance_option="",program_id="",fm_status="",
            assign_fm_status = "No",runnerUniqueId;
    RequestQueue requestQueue;
    /**
     * Index of the chosen blood group in bloodGroup. It is written both by the spinner listener
     * and by the profile match.
     */
    int bloodGrouppostion = 0;
    LinearLayout goalLayout,goalSubLayout;
    TextView goalText;
    Spinner goalSpinner;
    ArrayList<Location_Array> location_array_list = new ArrayList<>();
    ArrayList<Array_distance> distance_list = new ArrayList<>();
    SessionManager session;
    EditText edit_promo_code;
    CardView apply_coupen;
    /**
     * Time of the last accepted tap, on the SystemClock.elapsedRealtime scale. The form submit
     * button and the fee dialog's submit button share it, so a tap on either one within a second
     * of the other is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * program_type decides the form's layout and checks. "Customized" hides the run-specific
     * sections, and "Normal" enables the best-time hour check. The money values stay as strings
     * from the extras and are parsed each time a calculation runs, so each one must hold a
     * parseable number.
     */
    String program_type="",oneTimeRegFees,feeAdjustment,pugmarksAmountFromPgmDetails,programDiscountType,discount,adpPoints,discountAmount;
    ArrayList<Goal> goalsArray = new ArrayList<>();
    TextView selectedGoalDescription;

    String selectedGoal = "";
    /**
     * Set by the fee calculation. It is true only when an amount is still due after the discount,
     * fee adjustment, ADP points and pugmarks are taken off; it picks between the payment screen
     * and the free recording request.
     */
    Boolean hasPayment = false;
    /**
     * location_list holds only the display names, in the same order as location_array_list. The
     * spinner shows the names, and a selected position is looked up in the full records.
     */
    ArrayList<String> location_list, location_code;
    String location_name;
    /**
     * Outputs of the fee calculation, all in rupees. netFee is the amount before GST. totalFinal
     * is netFee plus GST. payableAmountFinal is what remains after pugmarks. The *Final deductions
     * are the amounts actually applied, each capped at what was left when its turn came.
     */
    double netFee=0.0,disAmountFinal=0.0,adpDiscountFinal=0.0,feeAdjsmntFinal=0.0,oneTimeRegAmount=0.0,pugmarkAmtFinal=0.0,gstAmountFinal=0.0,totalFinal=0.0,payableAmountFinal=0.0;
    /**
     * Starting amount for the fee calculation: the program price plus the one-time registration
     * fee when that fee is positive, otherwise the price alone.
     */
    double programOneTimeFeeCombined = 0.0;

    /**
     * Reads the program details, computes the fees, binds the views, wires every listener, and
     * then starts the profile and terms requests. calculateTotal runs before any view is looked
     * up. That is possible because it only writes numeric fields, but it needs every fee string
     * and programOneTimeFeeCombined to be set already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        // The assignment inside the condition stores the add-ons flag in isFromAddons and branches
        // on it straight away. In the add-ons path the program values come from one JSON string
        // extra, and the add-on total and the selected Addons list come as separate extras.
        // getString throws JSONException for a missing key; the catch prints it, and any keys
        // after that one stay unread.
        if (isFromAddons = getIntent().getBooleanExtra("is_from_addons", false)){
            try {
                JSONObject program_details_obj = new JSONObject(getIntent().getStringExtra("program_details_obj"));
                program_id = program_details_obj.getString("program_id");
                fm_status = program_details_obj.getString("fm_status");
                System.out.println("Printing fm status-------------->" + fm_status);
                program_image = program_details_obj.getString("program_image");
                program_name = program_details_obj.getString("program_name");
                gst = program_details_obj.getString("gst");
                program_price = program_details_obj.getString("program_price");
                program_type = program_details_obj.getString("program_type");
                adpPoints = program_details_obj.getString("adpPoints");
                discountAmount = program_details_obj.getString("discountAmount");
                oneTimeRegFees = program_details_obj.getString("oneTimeRegFees");
                runnerUniqueId = program_details_obj.getString("runnerUniqueId");

                feeAdjustment = program_details_obj.getString("feeAdjustment");
                pugmarksAmountFromPgmDetails = program_details_obj.getString("pugmarks");
                programDiscountType = program_details_obj.getString("programDiscountType");
                goal_status = program_details_obj.getString("goal_status");

                discount = program_details_obj.getString("discount");
                vasTotalFee = getIntent().getStringExtra("vasTotal");
                selectedAddons = (ArrayList<Addons>) getIntent().getSerializableExtra("selectedAddons");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // In the plain path each value is its own string extra, and the add-on total is fixed
            // at "0". The fee dialog therefore shows the add-on fee as N/A, and calculateTotal
            // never enters its add-on branch here.
            program_id = getIntent().getStringExtra("program_id");
            fm_status = getIntent().getStringExtra("fm_status");
            System.out.println("Printing fm status-------------->" + fm_status);
            program_image = getIntent().getStringExtra("program_image");
            program_name = getIntent().getStringExtra("program_name");
            gst = getIntent().getStringExtra("gst");
            program_price = getIntent().getStringExtra("program_price");
            program_type = getIntent().getStringExtra("program_type");
            adpPoints = getIntent().getStringExtra("adpPoints");
            discountAmount = getIntent().getStringExtra("discountAmount");
            oneTimeRegFees = getIntent().getStringExtra("oneTimeRegFees");
            runnerUniqueId = getIntent().getStringExtra("runnerUniqueId");

            feeAdjustment = getIntent().getStringExtra("feeAdjustment");
            pugmarksAmountFromPgmDetails = getIntent().getStringExtra("pugmarks");
            programDiscountType = getIntent().getStringExtra("programDiscountType");
            Log.e("goalsArray", "==>" + goalsArray);
            goal_status = getIntent().getStringExtra("goal_status");
            discount = getIntent().getStringExtra("discount");
            vasTotalFee = "0";

        }
        // Read in both paths. showGoals builds its choices from this list, so the extra must be
        // present whenever goal_status is "1".
        goalsArray = (ArrayList<Goal>) getIntent().getSerializableExtra("goals");

        // Both strings must parse as numbers. parseFloat reads them at float precision before they
        // are widened to double. For example, a price of "1000" with a one-time fee of "200" gives
        // a starting amount of 1200.0, while a one-time fee of "0" leaves it at 1000.0.
        double program_price_d = Float.parseFloat(program_price);
        double oneTimeRegFees_d = Float.parseFloat(oneTimeRegFees);
        oneTimeRegAmount = oneTimeRegFees_d;
        if (oneTimeRegAmount>0)
            programOneTimeFeeCombined = program_price_d + oneTimeRegAmount;
        else programOneTimeFeeCombined = program_price_d;

        Log.e("Activity_Registration", "program_id_reg ==>" + program_id);

        calculateTotal();

        bolddd = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
        size_image_10k = (ImageView)findViewById(R.id.size_image_10k);
        hm_size_image = (ImageView)findViewById(R.id.hm_size_image);
        fm_size_image = (ImageView)findViewById(R.id.fm_size_image);
        dont_knw_size_image = (ImageView)findViewById(R.id.dont_knw_size_image);
        liner_10k = (LinearLayout)findViewById(R.id.liner_10k);
        liner_hm_size = (LinearLayout)findViewById(R.id.liner_hm_size);
        linear_fm_size = (LinearLayout)findViewById(R.id.linear_fm_size);
        dont_knw = (LinearLayout)findViewById(R.id.dont_knw);
        size_text_10k = (TextView)findViewById(R.id.size_text_10k);
        hm_size_text = (TextView)findViewById(R.id.hm_size_text);
        fm_size_text = (TextView)findViewById(R.id.fm_size_text);
        dont_knw_text = (TextView)findViewById(R.id.dont_knw_text);

        edit_promo_code = (EditText) findViewById(R.id.edit_promo_code);
        apply_coupen = (CardView) findViewById(R.id.apply_coupen);

        emergency_name_layout = (LinearLayout) findViewById(R.id.emergency_name_reg_layout);
        emergency_number_layout = (LinearLayout) findViewById(R.id.emergency_number_reg_layout);
        tshirt_sizes_layout = (LinearLayout) findViewById(R.id.tshirt_size_layout);
        residentials_address_layout = (LinearLayout) findViewById(R.id.residential_address_layout);
        location_city_layout = (LinearLayout) findViewById(R.id.location_city_layout);
        state_country_layout = (LinearLayout) findViewById(R.id.state_country_layout);
        personal_best_timing_layout = (LinearLayout) findViewById(R.id.personal_best_timing_layout);
        zipcode_layout = (LinearLayout) findViewById(R.id.zip_code_layout);

        tshirt_textview = (TextView) findViewById(R.id.tshirt_textview);
        residential_text_view = (TextView) findViewById(R.id.residential_text_view);
        location_preference_layout = (LinearLayout) findViewById(R.id.location_preferred_layout);
        distance_run_2_years_textview = (TextView) findViewById(R.id.distance_run_last_2_years_textview);
        zipcode_edit_text = (MaterialEditText) findViewById(R.id.zipcode_edittext);
        best_time_layout = (LinearLayout) findViewById(R.id.best_time_layout);

        goalLayout = (LinearLayout) findViewById(R.id.goal_layout);
        goalSubLayout = (LinearLayout) findViewById(R.id.goal_sub_layout);
        goalText = (TextView) findViewById(R.id.goal_text);
        goalText.setText("Select a Goal");
        selectedGoalDescription = (TextView) findViewById(R.id.selected_goal_descr);

        // With goal_status "1" the goal picker is shown and submit refuses to continue without a
        // goal. Otherwise the picker is hidden and selectedGoal is cleared, so the registration
        // sends an empty "goals" value.
        if (goal_status.equalsIgnoreCase("1")){
            goalLayout.setVisibility(View.VISIBLE);

        }else {
            goalLayout.setVisibility(View.GONE);
            selectedGoal = "";
        }

        goalSubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoals();
            }
        });
        // The four event rows work as a single radio group: each click marks its own row and greys
        // the other three. Choosing 10K, HM or FM clears any earlier time and shows the best-time
        // field again, so a time must be picked for the new event.
        liner_10k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                best_time_selection.setText("");
                best_time_selection.setVisibility(View.VISIBLE);
                selected_run = "10K";
                size_image_10k.setImageResource(R.drawable.radio_true);
                size_text_10k.setTextColor(getResources().getColor(R.color.black));
                hm_size_image.setImageResource(R.drawable.radio_false);
                fm_size_image.setImageResource(R.drawable.radio_false);
                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                hm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                fm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        // Touching the promo field makes it editable again. check_promo turns touch focus off
        // after an accepted code; this listener switches it back on, and because it returns false
        // the normal tap handling still runs.
        edit_promo_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                 edit_promo_code.setFocusableInTouchMode(true);
                edit_promo_code.setCursorVisible(true);
                return false;
            }
        });

        // setupUI runs again here, which re-applies the section visibility and the touch listener
        // that hides the keyboard. A check only starts for a non-empty code. The code is escaped
        // with Uri.encode, while the user id, program id and currently chosen location code are
        // appended as they are, so the server checks the promo against that location.
        apply_coupen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupUI(hide);
                if (!edit_promo_code.getText().toString().isEmpty()) {
                    String url3 = "https://www.runclub.example/jjs/admin/json_new/check_promocode_in_program.php?user_id=" + user_id_session + "&promocode=" + Uri.encode(edit_promo_code.getText().toString()) + "&program_id=" + program_id
                            + "&location=" + location_id;
                    check_promo(url3);
                }
            }
        });
        liner_hm_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                best_time_selection.setText("");
                best_time_selection.setVisibility(View.VISIBLE);
                selected_run = "HM";
                hm_size_image.setImageResource(R.drawable.radio_true);
                hm_size_text.setTextColor(getResources().getColor(R.color.black));
                size_image_10k.setImageResource(R.drawable.radio_false);
                fm_size_image.setImageResource(R.drawable.radio_false);
                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                size_text_10k.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                fm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        linear_fm_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                best_time_selection.setText("");
                best_time_selection.setVisibility(View.VISIBLE);
                selected_run = "FM";
                fm_size_image.setImageResource(R.drawable.radio_true);
                fm_size_text.setTextColor(getResources().getColor(R.color.black));
                size_image_10k.setImageResource(R.drawable.radio_false);
                hm_size_image.setImageResource(R.drawable.radio_false);
                dont_knw_size_image.setImageResource(R.drawable.radio_false);
                size_text_10k.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                hm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                dont_knw_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        // "Don't know" stores the fixed time 10:00:01 and hides the field. Both the empty-time
        // check and the under-20-hours check then pass, because the hour part is 10.
        dont_knw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_run = "dont_knw";
                best_time_selection.setText("10:00:01");
                dont_knw_size_image.setImageResource(R.drawable.radio_true);
                dont_knw_text.setTextColor(getResources().getColor(R.color.black));
                size_image_10k.setImageResource(R.drawable.radio_false);
                hm_size_image.setImageResource(R.drawable.radio_false);
                fm_size_image.setImageResource(R.drawable.radio_false);
                size_text_10k.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                hm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                fm_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                best_time_selection.setVisibility(View.GONE);
            }
        });

        edtusername_reg = (MaterialEditText) findViewById(R.id.edtusername_reg);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtemail_reg = (MaterialEditText) findViewById(R.id.edtemail_reg);
        edtmobileNo_reg = (MaterialEditText) findViewById(R.id.edtmobileNo_reg);
        edtwhatsappNo_reg = (MaterialEditText) findViewById(R.id.edtwhatsappNo_reg);
        emergency_name_reg = (MaterialEditText) findViewById(R.id.emergency_name_reg);
        emergency_No_reg = (MaterialEditText) findViewById(R.id.emergency_No_reg);
        best_time_selection = (MaterialEditText) findViewById(R.id.best_time_selection);
        event_name = (MaterialEditText) findViewById(R.id.event_name);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        hide = (LinearLayout)findViewById(R.id.hide);
        check_box = (CheckBox)findViewById(R.id.check_box);
        // Assign Group Check box....................
        assign_checkbox = (CheckBox)findViewById(R.id.assign_checkbox);
        assign_group_lay = (LinearLayout)findViewById(R.id.assign_group_lay);

        male_gender = (LinearLayout)findViewById(R.id.male_gender);
        male_gender_image = (ImageView)findViewById(R.id.male_gender_image);
        male_gender_text = (TextView)findViewById(R.id.male_gender_text);
        female_gender = (LinearLayout)findViewById(R.id.female_gender);
        female_gender_image = (ImageView)findViewById(R.id.female_gender_image);
        female_gender_text = (TextView)findViewById(R.id.female_gender_text);
        small_size = (LinearLayout)findViewById(R.id.small_size);
        small_size_image = (ImageView)findViewById(R.id.small_size_image);
        small_size_text = (TextView)findViewById(R.id.small_size_text);
        medium_size = (LinearLayout)findViewById(R.id.medium_size);
        medium_size_image = (ImageView)findViewById(R.id.medium_size_image);
        medium_size_text = (TextView)findViewById(R.id.medium_size_text);
        large_size = (LinearLayout)findViewById(R.id.large_size);
        large_size_image = (ImageView)findViewById(R.id.large_size_image);
        large_size_text = (TextView)findViewById(R.id.large_size_text);
        xl_size = (LinearLayout)findViewById(R.id.xl_size);
        xl_size_image = (ImageView)findViewById(R.id.xl_size_image);
        xl_size_text = (TextView)findViewById(R.id.xl_size_text);
        xxl_size = (LinearLayout)findViewById(R.id.xxl_size);
        xxl_size_image = (ImageView)findViewById(R.id.xxl_size_image);
        xxl_size_text = (TextView)findViewById(R.id.xxl_size_text);
        back_lay = (LinearLayout)findViewById(R.id.back_lay);
        edt_date = (MaterialEditText)findViewById(R.id.edt_date);
        simpleSpinner = (Spinner)findViewById(R.id.simpleSpinner);
        edtaddress1 = (MaterialEditText)findViewById(R.id.edtaddress1);
        edt_city = (MaterialEditText)findViewById(R.id.edt_city);
        edt_State = (MaterialEditText)findViewById(R.id.edt_State);
        edt_country = (MaterialEditText)findViewById(R.id.edt_country);
        health_problem = (MaterialEditText)findViewById(R.id.health_problem);
        lessthan_5km = (LinearLayout)findViewById(R.id.lessthan_5km);
        lessthan_5km_image = (ImageView)findViewById(R.id.lessthan_5km_image);
        lessthan_5km_text = (TextView)findViewById(R.id.lessthan_5km_text);
        btw5km_10km = (LinearLayout)findViewById(R.id.btw5km_10km);
        btw5km_10km_image = (ImageView)findViewById(R.id.btw5km_10km_image);
        btw5km_10km_text = (TextView)findViewById(R.id.btw5km_10km_text);
        moreThan_10km = (LinearLayout)findViewById(R.id.moreThan_10km);
        moreThan_10km_image = (ImageView)findViewById(R.id.moreThan_10km_image);
        moreThan_10km_text = (TextView)findViewById(R.id.moreThan_10km_text);
        termsConditionTv = (CustomFontTextView)findViewById(R.id.termsConditionTv);
        blood_grp_spinner = (Spinner)findViewById(R.id.blood_grp_spinner);
        submit_button = (Button)findViewById(R.id.submit_button);
        submit_button.setTypeface(bolddd);
        // The session profile map supplies the id, token and contact details. The WhatsApp field
        // starts from the same mobile-number key, so both fields match until the profile response
        // replaces them.
        session = new SessionManager(this);
        HashMap<String, String> profile = session.getUserDetails();
        user_id_session = profile.get("UserId");
        token = profile.get("UserToken");
        name_session = profile.get("Name");
        Email_session = profile.get("Email");
        Mobile_session = profile.get("MobileNum");
        whatsapp_session= profile.get("MobileNum");

        edtusername_reg.setText(name_session);
        edtemail_reg.setText(Email_session);
        edtmobileNo_reg.setText(Mobile_session);
        edtwhatsappNo_reg.setText(whatsapp_session);

        // Positions in this adapter line up with bloodGroup, which lets the listener below turn a
        // position back into a group name. blood_name changes only through this listener or
        // through the profile match.
        ArrayAdapter<String> bloodgroup = new ArrayAdapter<String>(this,R.layout.spinner_item, bloodGroup);
        bloodgroup.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        blood_grp_spinner.setAdapter(bloodgroup);
        blood_grp_spinner.setPrompt("Select Your Blood Group");

        blood_grp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                bloodGrouppostion=blood_grp_spinner.getSelectedItemPosition();
                blood_name =  bloodGroup[blood_grp_spinner.getSelectedItemPosition()];
                Log.e("blood_name_reg", "==>" + blood_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The group-assignment checkbox is shown only when fm_status is "1". When it is hidden,
        // assign_fm_status stays "No".
        if (fm_status.equals("1")){
            assign_group_lay.setVisibility(View.VISIBLE);
        }else {
            assign_group_lay.setVisibility(View.GONE);
        }


        // Converts the checkbox state into the "Yes"/"No" string that the registration sends as
        // fm_status.
        assign_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (buttonView.isChecked()){
                    assign_fm_status = "Yes";
                }
                else {
                    assign_fm_status = "No";
                }


            }
        });
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gender is a two-way radio pair. Each tap stores the value that is sent and swaps the
        // radio icon and the text colour on both rows.
        male_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Male";
                male_gender_image.setImageResource(R.drawable.radio_true);
                male_gender_text.setTextColor(getResources().getColor(R.color.black));
                female_gender_image.setImageResource(R.drawable.radio_false);
                female_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));

            }
        });
        female_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Female";
                male_gender_image.setImageResource(R.drawable.radio_false);
                male_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                female_gender_image.setImageResource(R.drawable.radio_true);
                female_gender_text.setTextColor(getResources().getColor(R.color.black));
            }
        });
        // The five size rows form one radio group, and all five handlers follow the same pattern:
        // store the size code, mark the row, and reset the other four. Adding a size means
        // changing every handler and the profile prefill as well.
        small_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tshirt_size = "S";
                small_size_image.setImageResource(R.drawable.radio_true);
                small_size_text.setTextColor(getResources().getColor(R.color.black));
                medium_size_image.setImageResource(R.drawable.radio_false);
                large_size_image.setImageResource(R.drawable.radio_false);
                xl_size_image.setImageResource(R.drawable.radio_false);
                xxl_size_image.setImageResource(R.drawable.radio_false);
                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        medium_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tshirt_size = "M";
                medium_size_image.setImageResource(R.drawable.radio_true);
                medium_size_text.setTextColor(getResources().getColor(R.color.black));
                small_size_image.setImageResource(R.drawable.radio_false);
                large_size_image.setImageResource(R.drawable.radio_false);
                xl_size_image.setImageResource(R.drawable.radio_false);
                xxl_size_image.setImageResource(R.drawable.radio_false);
                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        large_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tshirt_size = "L";
                large_size_image.setImageResource(R.drawable.radio_true);
                large_size_text.setTextColor(getResources().getColor(R.color.black));
                medium_size_image.setImageResource(R.drawable.radio_false);
                small_size_image.setImageResource(R.drawable.radio_false);
                xl_size_image.setImageResource(R.drawable.radio_false);
                xxl_size_image.setImageResource(R.drawable.radio_false);
                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        xl_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tshirt_size = "XL";
                xl_size_image.setImageResource(R.drawable.radio_true);
                xl_size_text.setTextColor(getResources().getColor(R.color.black));
                medium_size_image.setImageResource(R.drawable.radio_false);
                large_size_image.setImageResource(R.drawable.radio_false);
                small_size_image.setImageResource(R.drawable.radio_false);
                xxl_size_image.setImageResource(R.drawable.radio_false);
                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        xxl_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tshirt_size = "XXL";
                xxl_size_image.setImageResource(R.drawable.radio_true);
                xxl_size_text.setTextColor(getResources().getColor(R.color.black));
                medium_size_image.setImageResource(R.drawable.radio_false);
                large_size_image.setImageResource(R.drawable.radio_false);
                xl_size_image.setImageResource(R.drawable.radio_false);
                small_size_image.setImageResource(R.drawable.radio_false);
                medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        // The three maximum-distance rows set max_distance_run. The registration does not send
        // this value; it sends the distance-option list choices instead.
        lessthan_5km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                max_distance_run = "Less than 5km";
                lessthan_5km_image.setImageResource(R.drawable.radio_true);
                lessthan_5km_text.setTextColor(getResources().getColor(R.color.black));
                btw5km_10km_image.setImageResource(R.drawable.radio_false);
                moreThan_10km_image.setImageResource(R.drawable.radio_false);
                btw5km_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                moreThan_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });
        btw5km_10km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                max_distance_run = "5km to 10km";
                btw5km_10km_image.setImageResource(R.drawable.radio_true);
                btw5km_10km_text.setTextColor(getResources().getColor(R.color.black));
                lessthan_5km_image.setImageResource(R.drawable.radio_false);
                moreThan_10km_image.setImageResource(R.drawable.radio_false);
                lessthan_5km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                moreThan_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));

            }
        });
        moreThan_10km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                max_distance_run = "More than 10km";
                moreThan_10km_image.setImageResource(R.drawable.radio_true);
                moreThan_10km_text.setTextColor(getResources().getColor(R.color.black));
                btw5km_10km_image.setImageResource(R.drawable.radio_false);
                lessthan_5km_image.setImageResource(R.drawable.radio_false);
                btw5km_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                lessthan_5km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
            }
        });



        // Each editable field gets a touch listener like this one. It switches focus-on-touch and
        // the cursor back on after setupUI or the date field's listener turned them off. Returning
        // false lets the tap go on to focus the field and open the keyboard.
        event_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event_name.setFocusableInTouchMode(true);
                event_name.setCursorVisible(true);
                return false;
            }
        });
        // The mobile and email listeners return false and change nothing, so these two fields keep
        // whatever focus state other listeners gave them.
        edtmobileNo_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        edtemail_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        edtwhatsappNo_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtwhatsappNo_reg.setFocusableInTouchMode(true);
                edtwhatsappNo_reg.setCursorVisible(true);
                return false;
            }
        });
        edtusername_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtusername_reg.setFocusableInTouchMode(true);
                edtusername_reg.setCursorVisible(true);
                return false;
            }
        });
        emergency_No_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emergency_No_reg.setFocusableInTouchMode(true);
                emergency_No_reg.setCursorVisible(true);
                return false;
            }
        });
        emergency_name_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emergency_name_reg.setFocusableInTouchMode(true);
                emergency_name_reg.setCursorVisible(true);
                return false;
            }
        });

        zipcode_edit_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zipcode_edit_text.setFocusableInTouchMode(true);
                zipcode_edit_text.setCursorVisible(true);
                return false;
            }
        });

        // The date picker opens on today's date. The date is only stored if the chosen birthday
        // passes the age check in onDateSet.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get((Calendar.YEAR));
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepicker = new DatePickerDialog(Activity_Registration.this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {


                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy");
                        Date presentDate = new Date();
                        Date dob_selected = new Date();
                        try {
                            Calendar calendar = Calendar.getInstance();
                            // Today's date is formatted and parsed again with the day-only
                            // pattern. This drops the time of day, so both dates fall at midnight
                            // and the difference counts whole days.
                            presentDate = simpleDateFormat.parse(new SimpleDateFormat("dd-M-yyyy").format(calendar.getTime()));
                            dob_selected = simpleDateFormat.parse(selectedday+"-"+(selectedmonth + 1)+"-"+selectedyear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Milliseconds are turned into whole days (86,400,000 ms each) and then
                        // divided by 365 using integer division. For example, a birthday 5,479
                        // days ago gives 15 and is accepted, while 5,474 days gives 14.
                        long date = (((presentDate.getTime() - dob_selected.getTime())/(1000*60*60*24))/365);
                        Log.e("date","===>"+date);
                        // An accepted date is stored twice: as yyyy-MM-dd for the server, and as
                        // dd-MMM-yyyy in the visible field. A rejected date shows a toast and
                        // leaves both earlier values unchanged.
                        if (date >= 15) {
                            dob_before_formet = convertDateFormat_before(selectedday +"-"+(selectedmonth + 1) + "-"+selectedyear);
                            Log.e("dob_before_formet", "===>" + dob_before_formet);
                            edt_date.setText(convertDateFormat(selectedday +"-"+(selectedmonth + 1) + "-"+selectedyear));
                        } else {
                            Toast.makeText(getApplicationContext(), "Age Must be 15 or Above ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, mYear, mMonth, mDay);
                // Setting the maximum to now means future dates cannot be picked.
                datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                if (!datepicker.isShowing()) {
                    datepicker.show();
                }

            }
        });
        // Tapping the date field turns focus off on every text field, the date field included, so
        // no keyboard appears for it. Returning false lets the click listener still open the
        // picker.
        edt_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtusername_reg.setFocusable(false);
                edtusername_reg.setCursorVisible(false);
                edtemail_reg.setFocusable(false);
                edtemail_reg.setCursorVisible(false);
                edtmobileNo_reg.setFocusable(false);
                edtmobileNo_reg.setCursorVisible(false);
                edtwhatsappNo_reg.setFocusable(false);
                edtwhatsappNo_reg.setCursorVisible(false);
                emergency_name_reg.setFocusable(false);
                emergency_name_reg.setCursorVisible(false);
                emergency_No_reg.setFocusable(false);
                emergency_No_reg.setCursorVisible(false);
                edt_date.setFocusable(false);
                edt_date.setCursorVisible(false);
                edtaddress1.setFocusable(false);
                edtaddress1.setCursorVisible(false);
                edt_city.setFocusable(false);
                edt_city.setCursorVisible(false);
                edt_State.setFocusable(false);
                edt_State.setCursorVisible(false);
                edt_country.setFocusable(false);
                edt_country.setCursorVisible(false);
                health_problem.setFocusable(false);
                health_problem.setCursorVisible(false);
                return false;
            }
        });
        edtaddress1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtaddress1.setFocusableInTouchMode(true);
                edtaddress1.setCursorVisible(true);
                return false;
            }
        });

        health_problem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                health_problem.setFocusableInTouchMode(true);
                health_problem.setCursorVisible(true);
                return false;
            }
        });
        // Opens a 24-hour picker with seconds, starting at 00:00:00.
        best_time_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTimePickerDialog mTimePicker = new MyTimePickerDialog(Activity_Registration.this, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {

                        // Each part is padded to two digits. Hour 1, minute 5 and second 9 become
                        // "01:05:09", the H:M:S text that the submit check later splits on ":".
                        best_time_selection.setText(String.format("%02d", hourOfDay) + ":"
                                + String.format("%02d", minute) + ":"
                                + String.format("%02d", seconds));

                    }
                }, 0, 0, 0, true);


                mTimePicker.show();
            }
        });
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted tap are dropped. For example,
                // with an accepted tap at 5,000 ms, a tap at 5,600 ms is ignored and a tap at
                // 6,100 ms is processed.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The goal check runs before everything else, so a missing goal is reported first.
                if (goal_status.equalsIgnoreCase("1")){
                    if (selectedGoal.equalsIgnoreCase("")){
                        new AlertDialog.Builder(Activity_Registration.this)
                                .setTitle("Onca Run")
                                .setIcon(R.drawable.cancel)
                                .setMessage("Please select a Goal")
                                .setPositiveButton("OK", null)
                                .show();
                        return;
                    }
                }
                // Normal programs and every add-ons registration go through the run-specific
                // checks below. Customized programs without add-ons skip them, because setupUI
                // hides those sections.
                if (program_type.equalsIgnoreCase("Normal") || isFromAddons){
                    distance_option_id = "";
                    distance_option = "";

                    // The distance option ids and names are rebuilt from the list rows whose
                    // status is "1", each followed by a comma. For example, selected rows 2 and 5
                    // give "2,5,".
                    for (int i = 0; i< distance_list.size();i++){
                        if (distance_list.get(i).getStatus().equals("1")){
                            distance_option_id = distance_option_id+distance_list.get(i).getId()+",";
                            distance_option = distance_option+distance_list.get(i).getName()+",";
                        }
                    }
                    // The joined strings contain no "/", so lastIndexOf returns -1 and the
                    // substring starts at 0. The only effect is dropping the trailing comma:
                    // "2,5," becomes "2,5". When nothing was selected both strings stay "".
                    int Dist_id_index = distance_option_id.lastIndexOf("/");
                    int Dist_name_index = distance_option.lastIndexOf("/");
                    if (!distance_option_id.equals("")){
                        distance_option_id = distance_option_id.substring(Dist_id_index+1,distance_option_id.length()-1);
                        distance_option = distance_option.substring(Dist_name_index+1,distance_option.length()-1);
                    }

                    Log.e("dist1","-->"+distance_option_id);
                    Log.e("dist2","-->"+distance_option);
                    // The emergency contact must have a name that is not blank after trimming, and
                    // a number of at least 10 characters. The number must also differ from both
                    // the mobile and the WhatsApp number. Each failure scrolls to the field and
                    // returns.
                    if (emergency_name_reg.getText().toString().trim().isEmpty()){
                        emergency_name_reg.setError("Enter Emergency Contact Person Name");
                        emergency_name_reg.requestFocus();
                        focusOnView();
                        return;
                    }
                    else if (emergency_No_reg.getText().toString().length() <10){
                        emergency_No_reg.setError("Enter Valid Emergency No.");
                        emergency_No_reg.requestFocus();
                        focusOn_emergency_no();
                        return;
                    }
                    else if (emergency_No_reg.getText().toString().equals(edtmobileNo_reg.getText().toString())){
                        emergency_No_reg.setError("Emergency No. is not same for mobile number");
                        emergency_No_reg.requestFocus();
                        focusOn_emergency_no();
                        return;
                    }
                    else if (emergency_No_reg.getText().toString().equals(edtwhatsappNo_reg.getText().toString())){
                        emergency_No_reg.setError("Emergency No. is not same for Whatsapp number");
                        emergency_No_reg.requestFocus();
                        focusOn_emergency_no();
                        return;
                    }
                    else if (Tshirt_size.equals("")) {
                        new AlertDialog.Builder(Activity_Registration.this)
                                .setTitle("Onca Run")
                                .setIcon(R.drawable.cancel)
                                .setMessage("Please select the T-shirt size")
                                .setPositiveButton("OK", null)
                                .show();
                        return;
                    }
                    else if (edtaddress1.getText().toString().isEmpty()){
                        edtaddress1.setError("Address field is empty");
                        edtaddress1.requestFocus();
                        focusOn_address();
                        return;
                    }

                    else if (distance_option.equals("")) {
                        new AlertDialog.Builder(Activity_Registration.this)
                                .setTitle("Onca Run")
                                .setIcon(R.drawable.cancel)
                                .setMessage("Please select the Max distance run in last two years")
                                .setPositiveButton("OK", null)
                                .show();
                        return;
                    }
                    else if (selected_run.equals("")){
                        Toast.makeText(Activity_Registration.this,"Please Select Event ",Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (best_time_selection.getText().toString().isEmpty()){
                        best_time_selection.setError("Please Enter Best Time");
                        return;
                    }
                }
                // This chain stops at the first failure through else-if instead of return; only
                // the final else submits. The first branch runs only when all six contact fields
                // are empty at once, and it marks all of them.
                if (edtusername_reg.getText().toString().isEmpty() && edtemail_reg.getText().toString().isEmpty()
                        && edtmobileNo_reg.getText().toString().isEmpty() && edtwhatsappNo_reg.getText().toString().isEmpty()
                        && emergency_name_reg.getText().toString().isEmpty() && emergency_No_reg.getText().toString().isEmpty()) {
                    edtusername_reg.setError("User Name is Empty");
                    edtemail_reg.setError("Enter Email Id");
                    edtmobileNo_reg.setError("Enter Mobile number");
                    edtwhatsappNo_reg.setError("Enter Whatsapp Number");
                    emergency_name_reg.setError("Enter Emergency Contact Person");
                    emergency_No_reg.setError("Enter Emergency Contact Number");


                }
                else if (edtemail_reg.getText().toString().isEmpty()) {
                    edtemail_reg.setError("Enter Email Id");
                    edtemail_reg.requestFocus();
                }
                else if (!(Patterns.EMAIL_ADDRESS.matcher(edtemail_reg.getText().toString())).matches()) {
                    edtemail_reg.setError("Enter valid Email Id");
                    edtemail_reg.requestFocus();
                }
                else if (edtusername_reg.getText().toString().isEmpty()) {
                    edtusername_reg.setError("Enter User Name");
                    edtusername_reg.requestFocus();
                }
                else if (edtmobileNo_reg.getText().toString().length() < 10 ) {
                    edtmobileNo_reg.setError("Enter Valid Mobile No.");
                    edtmobileNo_reg.requestFocus();
                }
                else if (zipcode_edit_text.getText().toString().isEmpty()){
                    zipcode_edit_text.setError("Enter Zip/Pin code.");
                    zipcode_edit_text.requestFocus();
                    focusOn_zipcode_edittext();
                }

                else if (edtwhatsappNo_reg.getText().toString().length() < 10 ) {
                    edtwhatsappNo_reg.setError("Enter Valid Whatsapp No.");
                    edtwhatsappNo_reg.requestFocus();
                }  else if (gender.equals("")){
                    new AlertDialog.Builder(Activity_Registration.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please select the gender")
                            .setPositiveButton("OK", null)
                            .show();
                }
                else if (edt_date.getText().toString().length() == 0) {
                    edt_date.setError("Please Select Date Of Birth");
                    edt_date.requestFocus();
                    focusOn_dob();
                }
                else if (blood_name.equals("Select Blood Group")) {
                    new AlertDialog.Builder(Activity_Registration.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please Select Blood Group")
                            .setPositiveButton("OK", null)
                            .show();
                }
                else if (!(check_box.isChecked())) {
                    new AlertDialog.Builder(Activity_Registration.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please accept the Terms and Conditions.")
                            .setPositiveButton("OK", null)
                            .show();
                }
                else {
                    Log.e("done", "===>");
                    // For Normal programs the hour part of the best time must be below 20. For
                    // example, "19:59:59" submits and "20:00:00" shows an error without
                    // submitting. Other program types submit straight away.
                    if (program_type.equalsIgnoreCase("Normal")){
                        if (!best_time_selection.getText().toString().isEmpty()) {
                            if (Integer.parseInt(best_time_selection.getText().toString().split(":")[0]) >= 20) {
                                best_time_selection.setError("Please Enter Best Time below 20 Hr");
                            }
                            else program_registration();
                        }

                    }else {
                        program_registration();
                    }

                }
            }
        });

        // setupUI needs the views bound above, so it runs here. The profile request follows, and
        // its response starts the location and distance lists.
        setupUI(hide);
        String url = "https://www.runclub.example/jjs/admin/json_new/profile.php?user_id=" + user_id_session + "&token=" + token;
        view_profile_link(url);

        termsConditionlink();
    }
    /**
     * The focusOn helpers post their scroll to the main thread's queue, so it runs after the
     * current click handling has finished with setError and requestFocus. Each one scrolls the
     * form to the top edge of its field.
     */
    private  void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, emergency_name_reg.getTop());
            }
        });
    }
    private void focusOn_emergency_no() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, emergency_No_reg.getTop());
            }
        });
    }
    private void focusOn_dob() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, edt_date.getTop());
            }
        });
    }
    private void focusOn_address() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, edtaddress1.getTop());
            }
        });
    }
    private void focusOn_zipcode_edittext() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, zipcode_edit_text.getTop());
            }
        });
    }


    /**
     * Fetches the stored profile and copies it into the form and the selection fields. The
     * location and distance requests start only from this response, because they depend on
     * location_id1 and the distance ids set here.
     */
    public void view_profile_link(String logUrl) {
        callProgress();
        // The queue is created on first use and then shared by every request in this class except
        // the registration post.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        Log.e("logUrl", ("" + logUrl).replace("&token=" + token, ""));
        final JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String name = "", mobile_no = "", email = "", gender_get = "", healthy_problem = "", max_distance = "";
                        String tshirt_size_get = "", birthday = "", blood_group = "", whatsapp_no = "", location_get = "";
                        String emergency_name = "", emergency_no = "", address = "", pincode = "";
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                String success = jsonObject1.getString("message");
                                // Any message other than "Success" is treated as an expired
                                // session: the login data and the Strava token are cleared, and
                                // the login screen replaces this one.
                                if (success.equalsIgnoreCase("Success")) {
                                    name = jsonObject1.getString("name");
                                    mobile_no = jsonObject1.getString("mobile_no");
                                    email = jsonObject1.getString("email");
                                    whatsapp_no = jsonObject1.getString("whatsapp_no");
                                    emergency_name = jsonObject1.getString("emergency_name");
                                    emergency_no = jsonObject1.getString("emergency_no");
                                    gender_get = jsonObject1.getString("gender");
                                    tshirt_size_get = jsonObject1.getString("tshirt_size");
                                    birthday = jsonObject1.getString("birthday");
                                    blood_group = jsonObject1.getString("blood_group");
                                    address = jsonObject1.getString("address");
                                    location_get = jsonObject1.getString("location");
                                    // These values are read and thrown away, but getString still
                                    // throws if a key is missing. That jumps to the catch and
                                    // skips the form prefill for the rest of this entry.
                                    jsonObject1.getString("city_name");
                                    jsonObject1.getString("state_name");
                                    jsonObject1.getString("country_name");
                                    max_distance = jsonObject1.getString("max_distance");
                                    healthy_problem = jsonObject1.getString("healthy_problem");
                                    jsonObject1.getString("user_image");
                                    // The profile's earlier distance choices are kept so
                                    // distance_list can mark matching rows. They are also used
                                    // as-is if the runner does not change the list.
                                    distance_option_id = jsonObject1.getString("distance_options_id");
                                    distance_option = jsonObject1.getString("distance_options");
                                    jsonObject1.getString("best_timings");
                                    jsonObject1.getString("best_timings_event");
                                    pincode = jsonObject1.getString("pincode");
                                    // The stored group is searched for in bloodGroup. On a match,
                                    // the index, the name and the spinner selection are set
                                    // together; an unknown value leaves the spinner where it was.
                                    for (int i=0;i<bloodGroup.length;i++){
                                        if (blood_group.equals(bloodGroup[i])){
                                            bloodGrouppostion = i;
                                            blood_name = bloodGroup[bloodGrouppostion];
                                            blood_grp_spinner.setSelection(bloodGrouppostion);
                                        }
                                    }

                                    // location_id1 is kept for preselecting the spinner once the
                                    // locations load. location_id gets the same code, so it is
                                    // sent even if the spinner selection is never changed.
                                    location_id1 = location_get;
                                    location_id = location_get;
                                    Log.e("location121","-->"+location_id1);
                                    edtusername_reg.setText(name);
                                    edtemail_reg.setText(email);
                                    edtmobileNo_reg.setText(mobile_no);
                                    edtwhatsappNo_reg.setText(whatsapp_no);
                                    emergency_name_reg.setText(emergency_name);
                                    emergency_No_reg.setText(emergency_no);
                                    edtaddress1.setText(address);
                                    zipcode_edit_text.setText(pincode);
                                    // The server's birthday text goes unchanged into both the
                                    // visible field and the value that is sent. It is not run
                                    // through the date converters.
                                    dob_before_formet = birthday;
                                    edt_date.setText(birthday);
                                    health_problem.setText(healthy_problem);

                                    // Only exact matches of the known gender, size and distance
                                    // strings select a row. Any other value leaves the selection
                                    // empty, and the runner then has to pick one.
                                    if (gender_get.equals("Male")){
                                        gender = "Male";
                                        male_gender_image.setImageResource(R.drawable.radio_true);
                                        male_gender_text.setTextColor(getResources().getColor(R.color.black));
                                        female_gender_image.setImageResource(R.drawable.radio_false);
                                        female_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (gender_get.equals("Female")){
                                        gender = "Female";
                                        male_gender_image.setImageResource(R.drawable.radio_false);
                                        male_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        female_gender_image.setImageResource(R.drawable.radio_true);
                                        female_gender_text.setTextColor(getResources().getColor(R.color.black));
                                    }
                                    if (tshirt_size_get.equals("S")){
                                        Tshirt_size = "S";
                                        small_size_image.setImageResource(R.drawable.radio_true);
                                        small_size_text.setTextColor(getResources().getColor(R.color.black));
                                        medium_size_image.setImageResource(R.drawable.radio_false);
                                        large_size_image.setImageResource(R.drawable.radio_false);
                                        xl_size_image.setImageResource(R.drawable.radio_false);
                                        xxl_size_image.setImageResource(R.drawable.radio_false);
                                        medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (tshirt_size_get.equals("M")){
                                        Tshirt_size = "M";
                                        medium_size_image.setImageResource(R.drawable.radio_true);
                                        medium_size_text.setTextColor(getResources().getColor(R.color.black));
                                        small_size_image.setImageResource(R.drawable.radio_false);
                                        large_size_image.setImageResource(R.drawable.radio_false);
                                        xl_size_image.setImageResource(R.drawable.radio_false);
                                        xxl_size_image.setImageResource(R.drawable.radio_false);
                                        small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (tshirt_size_get.equals("L")){
                                        Tshirt_size = "L";
                                        large_size_image.setImageResource(R.drawable.radio_true);
                                        large_size_text.setTextColor(getResources().getColor(R.color.black));
                                        medium_size_image.setImageResource(R.drawable.radio_false);
                                        small_size_image.setImageResource(R.drawable.radio_false);
                                        xl_size_image.setImageResource(R.drawable.radio_false);
                                        xxl_size_image.setImageResource(R.drawable.radio_false);
                                        medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (tshirt_size_get.equals("XL")){
                                        Tshirt_size = "XL";
                                        xl_size_image.setImageResource(R.drawable.radio_true);
                                        xl_size_text.setTextColor(getResources().getColor(R.color.black));
                                        medium_size_image.setImageResource(R.drawable.radio_false);
                                        large_size_image.setImageResource(R.drawable.radio_false);
                                        small_size_image.setImageResource(R.drawable.radio_false);
                                        xxl_size_image.setImageResource(R.drawable.radio_false);
                                        medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xxl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (tshirt_size_get.equals("XXL")){
                                        Tshirt_size = "XXL";
                                        xxl_size_image.setImageResource(R.drawable.radio_true);
                                        xxl_size_text.setTextColor(getResources().getColor(R.color.black));
                                        medium_size_image.setImageResource(R.drawable.radio_false);
                                        large_size_image.setImageResource(R.drawable.radio_false);
                                        xl_size_image.setImageResource(R.drawable.radio_false);
                                        small_size_image.setImageResource(R.drawable.radio_false);
                                        medium_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        large_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        xl_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        small_size_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }

                                    if (max_distance.equals("Less than 5km")){
                                        max_distance_run = "Less than 5km";
                                        lessthan_5km_image.setImageResource(R.drawable.radio_true);
                                        lessthan_5km_text.setTextColor(getResources().getColor(R.color.black));
                                        btw5km_10km_image.setImageResource(R.drawable.radio_false);
                                        moreThan_10km_image.setImageResource(R.drawable.radio_false);
                                        btw5km_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        moreThan_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (max_distance.equals("5km to 10km")){
                                        max_distance_run = "5km to 10km";
                                        btw5km_10km_image.setImageResource(R.drawable.radio_true);
                                        btw5km_10km_text.setTextColor(getResources().getColor(R.color.black));
                                        lessthan_5km_image.setImageResource(R.drawable.radio_false);
                                        moreThan_10km_image.setImageResource(R.drawable.radio_false);
                                        lessthan_5km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        moreThan_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));

                                    }
                                    if (max_distance.equals("More than 10km")){
                                        max_distance_run = "More than 10km";
                                        moreThan_10km_image.setImageResource(R.drawable.radio_true);
                                        moreThan_10km_text.setTextColor(getResources().getColor(R.color.black));
                                        btw5km_10km_image.setImageResource(R.drawable.radio_false);
                                        lessthan_5km_image.setImageResource(R.drawable.radio_false);
                                        btw5km_10km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        lessthan_5km_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }


                                } else {
                                    session.eraseLoginInfo();
                                    session.update_Strava_token("");
                                    Intent intent = new Intent(Activity_Registration.this, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The location and distance lists are loaded even if the user cancelled the
                        // progress dialog first.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            location_link();
                            distance_list();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        // Timeout of 600,000 ms (ten minutes), one retry, and a backoff multiplier of 1.0, so the
        // retry uses the same timeout. Every request in this class uses this policy.
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Posts the form to the registration endpoint. On "Success" it opens the fee breakdown dialog.
     * The fee fields must already hold the result of calculateTotal, because payableAmountFinal
     * goes into the URL.
     */
    public void program_registration()
    {
        callProgress();
        // This request uses its own new queue with the default stack, not the shared requestQueue.
        RequestQueue rQueue = Volley.newRequestQueue(this);
        // The "#.00" pattern always writes two decimals and no leading zero: 880.0 becomes
        // "880.00" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");

        // Add-on ids and prices are joined with commas and the trailing comma is dropped. For
        // example, two add-ons priced 100 and 250 give prices "100,250". Outside the add-ons flow
        // both strings stay "".
        if(isFromAddons){
            StringBuilder addonIdsBuilder = new StringBuilder();
            StringBuilder addonPricesBuilder = new StringBuilder();

            for(Addons addon: selectedAddons){
                addonIdsBuilder.append(addon.getAddOnId()).append(",");
                addonPricesBuilder.append(addon.getAddOnPrice()).append(",");
            }

            addonIds = addonIdsBuilder.toString();
            addonPrices = addonPricesBuilder.toString();

            if(addonIds.endsWith(",")) addonIds = addonIds.substring(0, addonIds.length()-1);
            if(addonPrices.endsWith(",")) addonPrices = addonPrices.substring(0, addonPrices.length()-1);
        }

        // The payable amount, add-on ids and add-on prices go in the query string, while the form
        // fields go in the request body through getParams.
        String url_registration = "https://www.runclub.example/jjs/admin/json_new/program_register.php?payable_amount="+df.format(payableAmountFinal)+"&addons="+addonIds+"&addon_prices="+addonPrices+
                "&razorpay_api=new";
        Log.e("Activity_Registration", "url_registration ==> "+url_registration);
        // DEPRECATED_GET_OR_POST makes Volley send a POST whenever getParams yields a body. Since
        // getParams always returns a map, the form is posted url-encoded.
        StringRequest postRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, url_registration,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Activity_Registration", "response_registration ==> "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // message and order_id are overwritten for each entry, so the last
                            // entry in the result decides the outcome.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                message = jsonObject2.getString("message");
                                order_id = jsonObject2.getString("order_id");
                                Log.e("message", "==>" + message);
                                Log.e("order_id", "==>" + order_id);

                            }
                            // The breakdown dialog appears only if the progress dialog is still
                            // showing. If the runner cancelled the progress dialog, the
                            // registration is stored on the server but nothing opens.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                                if (message.equals("Success")) {
                                    Log.e("Activity_Registration", "done ==> ");

                                    double prog_price = Double.parseDouble(program_price);
                                    showPugMarksDailog(prog_price);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Oops! Please check the internet connection..", Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            // Builds the posted form from the current field values when Volley asks for the body.
            // "amount" is the plain program price; the computed payable amount goes only in the
            // URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("user_id", user_id_session);
                MyData.put("token", token);
                MyData.put("program_id", program_id);
                MyData.put("fullname", edtusername_reg.getText().toString());
                MyData.put("mobile_no", edtmobileNo_reg.getText().toString());
                MyData.put("email", edtemail_reg.getText().toString());
                MyData.put("whatsapp_no", edtwhatsappNo_reg.getText().toString());
                MyData.put("emergency_name", emergency_name_reg.getText().toString());
                MyData.put("emergency_no", emergency_No_reg.getText().toString());
                MyData.put("gender", gender);
                MyData.put("tshirt_size", Tshirt_size);
                MyData.put("birthday", dob_before_formet);
                MyData.put("blood_group", blood_name);
                MyData.put("address", edtaddress1.getText().toString());
                MyData.put("location", location_id);
                MyData.put("city", city_ids);
                MyData.put("state", state_ids);
                MyData.put("country", country_ids);
                MyData.put("distance_options_id",distance_option_id);
                MyData.put("distance_options",distance_option);
                MyData.put("best_timings", best_time_selection.getText().toString());
                MyData.put("best_timings_event",selected_run);
                MyData.put("healthy_problem", health_problem.getText().toString());
                MyData.put("amount", program_price);
                MyData.put("promocode", pramocodeid);
                MyData.put("pugmarks", pugmark);
                MyData.put("fm_status", assign_fm_status);
                MyData.put("reg_type", program_type);
                MyData.put("pincode",zipcode_edit_text.getText().toString());
                MyData.put("goals", selectedGoal);

                // The session token is kept out of the log
                Map<String, String> loggedData = new HashMap<>(MyData);
                loggedData.remove("token");
                Log.e("Activity_Registration", "MyData_registration ==> "+loggedData);
                return MyData;
            }

        };
        rQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));

    }
    /**
     * Creates a new cancelable full-screen progress dialog each time and stores it in pDialog,
     * replacing the earlier one. Callbacks check isShowing on whichever dialog was created last.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi= (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);

        avi.show();
    }

    // --------Pay detailes------------------------------
    public void pay_detailes(String logUrl) {
        // Reports a payment result and shows the success alert once for each entry in the result,
        // whatever its message says.
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        Log.e("logUrl", "" + logUrl);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                String message = jsonObject2.getString("message");
                                Log.e("success","==>"+message);
                                showSuccessAlert();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }
    // Fetches the pugmarks, then registers for the program
    public void pugmark_detailes(String logUrl) {
        // The pugmarks value from the last result entry is stored for the Razorpay success
        // callback. The registration starts only if the progress dialog was still showing when the
        // response arrived.
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        Log.e("Activity_Registration", "logUrl ==> " + logUrl);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                jsonObject1.getString("message");
                                pugmarks = jsonObject1.getString("pugmarks");
                                Log.e("Activity_Registration", "pugmarks ==> " + pugmarks);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                            program_registration();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Activity_Registration", "volley Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Turns day-month-year with dashes into a display date with the month abbreviated, so
     * "5-3-2000" becomes "05-Mar-2000". The target format uses the default locale, so the month
     * name follows the device language. A parse failure returns "".
     */
    public String convertDateFormat(String currentFormat){
        String target_format="";
        DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            Date date = sourceFormat.parse(currentFormat);
            target_format = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return target_format;
    }

    /**
     * Turns day-month-year with dashes into yyyy-MM-dd for the server, so "5-3-2000" becomes
     * "2000-03-05". A parse failure returns "".
     */
    public String convertDateFormat_before(String currentFormat){
        String target_format="";
        DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sourceFormat.parse(currentFormat);
            target_format = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return target_format;
    }

    /**
     * Loads the service locations into the location spinner and preselects the profile's location.
     * Choosing a location fills the city, state and country fields and the ids that are posted.
     */
    private  void location_link() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        final String log_in_Url = "https://www.runclub.example/jjs/admin/json_new/all_locations_under_service.php?user_id="+user_id_session+"&token="+token;
        location_list = new ArrayList<>();
        Log.e("Activity_Registration", "location_link ==> "+log_in_Url.replace("&token=" + token, ""));
        final JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, log_in_Url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject_body) {
                        // Both lists are cleared first so that a repeated response does not add
                        // duplicate entries. The two lists must stay the same length and order,
                        // because spinner positions index into both.
                        location_array_list.clear();
                        location_list.clear();
                        try {
                            JSONArray jsonArray = jsonObject_body.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String location = jsonObject.getString("location");
                                String location_code = jsonObject.getString("location_code");
                                String country_id = jsonObject.getString("country_id");
                                String country_name = jsonObject.getString("country_name");
                                String state_id = jsonObject.getString("state_id");
                                String state_name = jsonObject.getString("state_name");
                                String city_id = jsonObject.getString("city_id");
                                String city_name = jsonObject.getString("city_name");
                                Location_Array location_array = new Location_Array(location_code,location,country_id,country_name,state_id,state_name,city_id,city_name);
                                location_array_list.add(location_array);
                                location_list.add(location);
                                Log.e("values","==>"+location);
                            }
                            ArrayAdapter<String> locations = new ArrayAdapter<String>(Activity_Registration.this, R.layout.spinner_item,location_list);
                            locations.setDropDownViewResource(android.R.layout.simple_list_item_checked);
                            simpleSpinner.setAdapter(locations);
                            simpleSpinner.setPrompt("Select the Location Preference");
                            simpleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The spinner position is used directly as an index into
                                    // location_array_list. The code and the city, state and
                                    // country ids are copied into the fields that the registration
                                    // posts.
                                    location_id = location_array_list.get(position).getLocation_code();
                                    city_ids = location_array_list.get(position).getCity_id();
                                    state_ids = location_array_list.get(position).getState_id();
                                    country_ids = location_array_list.get(position).getCountry_id();
                                    edt_city.setText(location_array_list.get(position).getCity_name());
                                    edt_State.setText(location_array_list.get(position).getState_name());
                                    edt_country.setText(location_array_list.get(position).getCountry_name());
                                    location_name =  location_list.get(simpleSpinner.getSelectedItemPosition());
                                    Log.e("location_name", "==>" + location_name);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            // Preselects the location whose code matches the profile's. If no code
                            // matches, the spinner stays on its default item, and location_id
                            // still holds the profile code until onItemSelected replaces it.
                            for(int i=0;i<location_array_list.size();i++){
                                Log.e("location2","-->"+location_array_list.get(i).getLocation_code());
                                if (location_id1.equals(location_array_list.get(i).getLocation_code())){
                                    simpleSpinner.setSelection(i);
                                    location_id = location_array_list.get(i).getLocation_code();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));


    }
    /**
     * Loads the terms text into the terms view. When the result holds several entries, the last
     * one is shown.
     */
    private void termsConditionlink() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        final String log_in_Url = "https://www.runclub.example/jjs/admin/json_new/terms.php?user_id="+user_id_session+"&token="+token;
        Log.e("Activity_Registration", "termsConditionlink ==> "+log_in_Url.replace("&token=" + token, ""));
        final JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, log_in_Url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject_body) {

                        try {
                            JSONArray jsonArray = jsonObject_body.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String terms = jsonObject.getString("terms");

                                termsConditionTv.setText(terms);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));


    }
    /**
     * Builds the checkable list of distance options, adds a final "None" row, and marks the
     * profile's earlier choices. Submit later reads back the rows whose status is "1".
     */
    private  void distance_list() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        final String log_in_Url = "https://www.runclub.example/jjs/admin/json_new/distance_options.php?user_id="+user_id_session+"&token="+token;
        Log.e("values","==>"+log_in_Url.replace("&token=" + token, ""));

        final JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, log_in_Url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject_body) {
                        distance_list.clear();
                        try {
                            JSONArray jsonArray = jsonObject_body.getJSONArray("result");
                            String status = "";
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("distance_option");
                               // If the profile's choice was not "None", a row gets status "1"
                               // when its id appears in the stored id string, and "0" otherwise.
                               // If the choice was "None", status is never assigned and every
                               // server row keeps "".
                               if (!distance_option.equals("None")){
                                   if (distance_option_id.contains(id)){
                                       status = "1";
                                   }else {
                                       status = "0";
                                   }
                               }

                                // The last server entry is added, followed by a synthetic "None"
                                // row with id j+1 and status "0". For example, three server
                                // entries give ids from the server plus a "None" row with id "3".
                                // The "None" row always ends the list.
                                if (j==jsonArray.length()-1){
                                    Array_distance distance1 = new Array_distance(id, name,status);
                                    distance_list.add(distance1);
                                    Array_distance distance = new Array_distance(String.valueOf(j+1),"None","0");
                                    distance_list.add(distance);
                                }
                                 if (j != jsonArray.length()-1) {
                                     Array_distance distance1 = new Array_distance(id, name,status);
                                     distance_list.add(distance1);
                                 }

                                // The adapter and the click listener are created again for each
                                // entry. The one created on the last pass is the one that stays
                                // attached to the RecyclerView.
                                Adapter_distance adapter = new Adapter_distance(Activity_Registration.this,distance_list);
                                recycler_view.setLayoutManager(new LinearLayoutManager(Activity_Registration.this, LinearLayoutManager.VERTICAL, false));
                                recycler_view.setAdapter(adapter);

                                adapter.SetOnItemClickListener(new Adapter_distance.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String viewName, int pos) {
                                        if (viewName.equalsIgnoreCase("radio")){
                                            Log.e("pos","==>"+pos);

                                            // Tapping the last row ("None") sets every row to "2"
                                            // and then marks "None" as "1", so "None" excludes all
                                            // other choices.
                                            if (pos == distance_list.size()-1){
                                                Log.e("pos11","==>"+pos);
                                                for(int i= 0;i<distance_list.size();i++)
                                                {
                                                    distance_list.get(i).setStatus("2");
                                                    adapter.notifyItemChanged(i);
                                                }
                                                distance_list.get(pos).setStatus("1");
                                                adapter.notifyItemChanged(pos);
                                            }
                                            else {
                                                // Any other row toggles between "1" and "2".
                                                // Selecting a row also sets "None" back to "0", so
                                                // "None" never stays selected next to a real
                                                // distance.
                                                if (distance_list.get(pos).getStatus().equals("1")){
                                                    distance_list.get(pos).setStatus("2");
                                                    adapter.notifyItemChanged(pos);
                                                }
                                                else {
                                                    distance_list.get(pos).setStatus("1");
                                                    adapter.notifyItemChanged(pos);
                                                    Log.e("pos13","==>"+pos);
                                                    distance_list.get(distance_list.size()-1).setStatus("0");
                                                    adapter.notifyItemChanged(distance_list.size()-1);
                                                }
                                            }

                                        }
                                    }
                                });
                                Log.e("values","==>"+distance_option);
                            }
                            // A profile choice of "None" marks only the final row as selected. An
                            // empty result leaves the list empty, and this call would then index
                            // position -1.
                            if (distance_option.equals("None")){
                                distance_list.get(distance_list.size()-1).setStatus("1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Checks a promo code. The response message always appears in a warning dialog, and only a
     * non-zero pugmarks value counts as an accepted code.
     */
    public void check_promo(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        Log.e("logUrl", "" + logUrl);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                message = jsonObject2.getString("message");
                                String pugmark_get = jsonObject2.getString("pugmarks");
                                Log.e("name", "==>" + message);
                                new SweetAlertDialog(Activity_Registration.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("PROMO CODE")
                                        .setContentText(message)
                                        .show();
                                // An accepted code stores the code and its pugmarks for the
                                // registration post, turns the button green and locks the field
                                // against touch editing. A rejected code clears both values, so a
                                // failed retry also removes an earlier accepted code.
                                if (!(pugmark_get).equalsIgnoreCase("0")) {
                                    pramocodeid = edit_promo_code.getText().toString();
                                    pugmark = pugmark_get;
                                    apply_coupen.setBackgroundColor(getResources().getColor(R.color.green_button));
                                    edit_promo_code.setFocusableInTouchMode(false);
                                    edit_promo_code.setCursorVisible(false);
                                } else {
                                    apply_coupen.setBackgroundColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    pramocodeid = "";
                                    pugmark = "";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Shows or hides the run-specific sections for the program type; the zip code section is
     * always visible. For any view that is not an EditText, it also installs a touch listener that
     * removes focus from the form fields and hides the keyboard.
     */
    public void setupUI(View view) {

        zipcode_layout.setVisibility(View.VISIBLE);

        if(program_type.equalsIgnoreCase("Customized")){
            emergency_name_layout.setVisibility(View.GONE);
            emergency_number_layout.setVisibility(View.GONE);
            tshirt_sizes_layout.setVisibility(View.GONE);
            residentials_address_layout.setVisibility(View.GONE);
            location_city_layout.setVisibility(View.GONE);
            state_country_layout.setVisibility(View.GONE);
            personal_best_timing_layout.setVisibility(View.GONE);

            tshirt_textview.setVisibility(View.GONE);
            residential_text_view.setVisibility(View.GONE);
            location_preference_layout.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            distance_run_2_years_textview.setVisibility(View.GONE);
            best_time_layout.setVisibility(View.GONE);

        }else {
            emergency_name_layout.setVisibility(View.VISIBLE);
            emergency_number_layout.setVisibility(View.VISIBLE);
            tshirt_sizes_layout.setVisibility(View.VISIBLE);
            residentials_address_layout.setVisibility(View.VISIBLE);
            location_city_layout.setVisibility(View.VISIBLE);
            state_country_layout.setVisibility(View.VISIBLE);
            personal_best_timing_layout.setVisibility(View.VISIBLE);
            zipcode_layout.setVisibility(View.VISIBLE);

            tshirt_textview.setVisibility(View.VISIBLE);
            residential_text_view.setVisibility(View.VISIBLE);
            location_preference_layout.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.VISIBLE);
            distance_run_2_years_textview.setVisibility(View.VISIBLE);
            best_time_layout.setVisibility(View.VISIBLE);
        }

        // Touching the passed view turns off focus-on-touch on most form fields and hides the soft
        // keyboard using that view's window token. Returning false lets the touch go on to the
        // view itself.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edtusername_reg.setFocusable(false);
                    edtusername_reg.setCursorVisible(false);
                    edtwhatsappNo_reg.setFocusable(false);
                    edtwhatsappNo_reg.setCursorVisible(false);
                    emergency_name_reg.setFocusable(false);
                    emergency_name_reg.setCursorVisible(false);
                    emergency_No_reg.setFocusable(false);
                    emergency_No_reg.setCursorVisible(false);
                    event_name.setFocusable(false);
                    event_name.setCursorVisible(false);
                    edt_date.setFocusable(false);
                    edt_date.setCursorVisible(false);
                    edtaddress1.setFocusable(false);
                    edtaddress1.setCursorVisible(false);
                    edt_city.setFocusable(false);
                    edt_city.setCursorVisible(false);
                    edt_State.setFocusable(false);
                    edt_State.setCursorVisible(false);
                    edt_country.setFocusable(false);
                    edt_country.setCursorVisible(false);
                    health_problem.setFocusable(false);
                    health_problem.setCursorVisible(false);

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(hide.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    return false;
                }
            });
        }
    }

    /**
     * Razorpay success callback. It clears paymentFailed and then records the payment id, order
     * id, pugmarks and discount with the payment-details endpoint. The parameters are added with
     * appendQueryParameter, which escapes each value.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        paymentFailed = false;
        try {
            String payment_status_Url = Uri.parse("https://www.runclub.example/jjs/admin/json_new/payment_details.php").buildUpon()
                    .appendQueryParameter("user_id", user_id_session)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("program_id", program_id)
                    .appendQueryParameter("payment_id", paymentData.getPaymentId())
                    .appendQueryParameter("device_type", "Android")
                    .appendQueryParameter("payment_status", "success")
                    .appendQueryParameter("pugmarks", pugmarks)
                    .appendQueryParameter("razorpay_order_id",order_id)
                    .appendQueryParameter("discount", String.valueOf(disAmount_value)).build().toString();

            pay_detailes1(payment_status_Url);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Razorpay failure callback. It shows the status code and message, sets paymentFailed so that
     * pay_detailes1 skips the success alert, and records the failure with an empty payment id and
     * the error message as the status.
     */
    @Override
    public void onPaymentError(int statusCode, String errorMsg, PaymentData paymentData) {
        try {
            Toast.makeText(this, "Payment failed: " + statusCode + " " + errorMsg, Toast.LENGTH_SHORT).show();
            paymentFailed = true;
            String payment_status_Url = Uri.parse("https://www.runclub.example/jjs/admin/json_new/payment_details.php").buildUpon()
                    .appendQueryParameter("user_id", user_id_session)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("program_id", program_id)
                    .appendQueryParameter("payment_id", "")
                    .appendQueryParameter("device_type", "Android")
                    .appendQueryParameter("payment_status", errorMsg)
                    .appendQueryParameter("razorpay_order_id",order_id)
                    .appendQueryParameter("discount", String.valueOf(disAmount_value))
                    .build()
                    .toString();
            pay_detailes1(payment_status_Url);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
    /**
     * Sends a recorded payment result. The success alert appears only when paymentFailed is false,
     * once for each result entry. The token is removed before the URL is logged.
     */
    public void pay_detailes1(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Registration.this, new ChatApplication(Activity_Registration.this).hurlStack);
        Log.e("logUrl", ("" + logUrl).replace("&token=" + token, ""));
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                String message = jsonObject2.getString("message");
                                Log.e("success","==>"+message);
                                if (!paymentFailed) {
                                    showSuccessAlert();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Activity_Registration.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonReq);
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Builds the Razorpay checkout options from the session contact details, the program price and
     * the order id. The amount is the raw program_price string; description is written twice, and
     * the second write, the order id, is the one kept.
     */
    public void startPayment() {
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", name_session);
            options.put("description",program_name);
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency","INR");
            options.put("amount",program_price);
            options.put("order_id",order_id);
            options.put("description",order_id);

            JSONObject preFill = new JSONObject();
            preFill.put("email",Email_session);
            preFill.put("contact",Mobile_session);

            options.put("prefill",preFill);

        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Shows a success alert that cannot be dismissed without confirming. Confirming opens the main
     * screen with isFromRegister set, clears the activities above it, and finishes this one. The
     * local pDialog hides the progress-dialog field inside this method.
     */
    private void showSuccessAlert() {
        SweetAlertDialog pDialog = new SweetAlertDialog(Activity_Registration.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Onca Run");
        pDialog.setContentText("Successfully Registered");
        pDialog.setConfirmText("Ok");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                Intent intent = new Intent(Activity_Registration.this,Main_activity.class);
                intent.putExtra("isFromRegister", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        pDialog.show();
    }
    /**
     * Lists the goal names in a dialog. Picking one shows its description and stores its name, not
     * an id, in selectedGoal, which is what the registration sends as "goals".
     */
    private void showGoals() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select a Goal");
        String[] goals = new String[goalsArray.size()];
        for (int i = 0; i < goalsArray.size(); i++){
            goals[i] = goalsArray.get(i).getGoalName();
        }

        builder.setItems(goals , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Goal selGoal = goalsArray.get(which);
                selectedGoalDescription.setText(selGoal.getGoalDescription());
                goalText.setText(selGoal.getGoalName());
                selectedGoal = selGoal.getGoalName();

            }
        });
        builder.create().show();

    }

    /**
     * Shows the fee breakdown after a successful registration and offers a submit button.
     * Depending on hasPayment, that button opens PaymentActivity or records a registration with
     * nothing to pay.
     */
    private void showPugMarksDailog(Double prog_price) {
        final Dialog dialog = new Dialog(this ,R.style.NewDialog1 );

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pugmark_pop);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        CustomFontTextView name  =  (CustomFontTextView)dialog.findViewById(R.id.program_name);
        CustomFontTextView program_fee  =  (CustomFontTextView)dialog.findViewById(R.id.program_fee);
        CustomFontTextView discount_text  =  (CustomFontTextView)dialog.findViewById(R.id.discount_text);
        CustomFontTextView pugmark_text  =  (CustomFontTextView)dialog.findViewById(R.id.pugmark_text);
        CustomFontTextView adp_points  =  (CustomFontTextView)dialog.findViewById(R.id.adp_text_view);
        CustomFontTextView net_amount  =  (CustomFontTextView)dialog.findViewById(R.id.net_fees);
        CustomFontTextView gst_amount  =  (CustomFontTextView)dialog.findViewById(R.id.gst_amount);
        CustomFontTextView total_amount  =  (CustomFontTextView)dialog.findViewById(R.id.total_amount);
        CustomFontTextView final_amount  =  (CustomFontTextView)dialog.findViewById(R.id.final_amount);
        CustomFontTextView fee_adjustment  =  (CustomFontTextView)dialog.findViewById(R.id.feeadjustment_text_view);
        CustomFontTextView vas_fee  =  (CustomFontTextView)dialog.findViewById(R.id.vas_fees);
        TextView gst_text = (CustomFontTextView)dialog.findViewById(R.id.gst_text);

        gst_text.setText("GST (" + gst + "%) :");

        LinearLayout oneTimeFeeLayout = (LinearLayout)dialog.findViewById(R.id.one_time_layout);

        // The starting amount is rebuilt from the price passed in and the one-time fee. Fees are
        // then recalculated, so the dialog shows values based on the current program_price.
        oneTimeRegAmount = Float.parseFloat(oneTimeRegFees);
        if (oneTimeRegAmount > 0){
            oneTimeFeeLayout.setVisibility(View.VISIBLE);
            CustomFontTextView oneTimeFee = (CustomFontTextView)dialog.findViewById(R.id.one_time_fee);
            oneTimeFee.setText("Rs : "+ String.format("%.2f",oneTimeRegAmount));

            programOneTimeFeeCombined = prog_price + oneTimeRegAmount;

        }else {
            programOneTimeFeeCombined = prog_price;
            oneTimeFeeLayout.setVisibility(View.GONE);
        }

        calculateTotal();

        // Every deduction that came out as zero or less is shown as "N/A" instead of "Rs : 0.00".
        if (disAmountFinal <= 0){
            discount_text.setText("N/A");
        }else discount_text.setText("Rs : "+ String.format("%.2f",disAmountFinal));

        double vasTotal_d = Float.parseFloat(vasTotalFee);
        if (vasTotal_d <= 0){
            vas_fee.setText("N/A");
        } else {
            vas_fee.setText("Rs : "+ String.format("%.2f",vasTotal_d));
        }

        if (adpDiscountFinal <= 0){
            adp_points.setText("N/A");
        }else adp_points.setText("Rs : "+ String.format("%.2f",adpDiscountFinal));

        // For Annual discount types pugmarks are never applied, so the line shows "N/A" even when
        // pugmarkAmtFinal still holds a value.
        if (pugmarkAmtFinal <= 0){
            pugmark_text.setText("N/A");
        }
        else if(programDiscountType.equalsIgnoreCase("Annual")){
            pugmark_text.setText("N/A");
        }
        else pugmark_text.setText("Rs : "+ String.format("%.2f",pugmarkAmtFinal));

        if (feeAdjsmntFinal <= 0){
            fee_adjustment.setText("N/A");

        }
        else {
            fee_adjustment.setText("Rs : "+ String.format("%.2f",feeAdjsmntFinal));
        }

        // All amounts are shown with two decimals. For example, a total of 1180.0 is shown as "Rs
        // : 1180.00".
        net_amount.setText("Rs : "+ String.format("%.2f",netFee));
        total_amount.setText("Rs : "+ String.format("%.2f",totalFinal));
        gst_amount.setText("Rs : "+ String.format("%.2f",gstAmountFinal));
        final_amount.setText("Rs : "+ String.format("%.2f",payableAmountFinal));

        program_fee.setText("Rs : "+String.format("%.2f", Float.parseFloat(program_price)));
        name.setText(program_name);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        LinearLayout submit_button = (LinearLayout) dialog.findViewById(R.id.submit_bt);

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares mLastClickTime with the form's submit button, so a dialog tap within a
                // second of the form tap that opened it is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                dialog.dismiss();

                // With an amount due, PaymentActivity receives the contact details, the order id,
                // the payable amount as program_price, and every deduction as a string, together
                // with the add-on lists.
                if(hasPayment){
                    Intent intent_payment_activity = new Intent(Activity_Registration.this ,PaymentActivity.class);

                    intent_payment_activity.putExtra("name", name_session);
                    intent_payment_activity.putExtra("email", Email_session);
                    intent_payment_activity.putExtra("phone", Mobile_session);
                    intent_payment_activity.putExtra("program_image", program_image);
                    intent_payment_activity.putExtra("program_name", program_name);
                    intent_payment_activity.putExtra("program_id", program_id);
                    intent_payment_activity.putExtra("user_id", user_id_session);
                    intent_payment_activity.putExtra("token", token);
                    intent_payment_activity.putExtra("program_price", String.valueOf(payableAmountFinal));
                    intent_payment_activity.putExtra("order_id",order_id);
                    intent_payment_activity.putExtra("pug",String.valueOf(pugmarkAmtFinal));
                    intent_payment_activity.putExtra("discount",String.valueOf(disAmountFinal));
                    intent_payment_activity.putExtra("adp_points",String.valueOf(adpDiscountFinal));
                    intent_payment_activity.putExtra("one_time_reg_fees", String.valueOf(oneTimeRegAmount));
                    intent_payment_activity.putExtra("runner_unique_id", String.valueOf(runnerUniqueId));
                    intent_payment_activity.putExtra("fee_adjustment",String.valueOf(feeAdjsmntFinal));
                    intent_payment_activity.putExtra("addonIds",addonIds);
                    intent_payment_activity.putExtra("addonPrices",addonPrices);

                    startActivity(intent_payment_activity);
                }
                else {
                    // With nothing to pay, the registration is recorded directly as a success with
                    // a fixed payment-id marker, no Razorpay order id, and all deductions and
                    // add-on lists.
                    String payment_status_url = Uri.parse("https://www.runclub.example/jjs/admin/json_new/payment_details_new.php")
                            .buildUpon()
                            .appendQueryParameter("user_id", user_id_session)
                            .appendQueryParameter("token", token)
                            .appendQueryParameter("program_id", program_id)
                            .appendQueryParameter("payment_id", "free by pugmark")
                            .appendQueryParameter("device_type", "Android")
                            .appendQueryParameter("payment_status", "success")
                            .appendQueryParameter("pugmarks", String.valueOf(pugmarkAmtFinal))
                            .appendQueryParameter("razorpay_order_id","")
                            .appendQueryParameter("discount",String.valueOf(disAmountFinal))
                            .appendQueryParameter("adp_points",String.valueOf(adpDiscountFinal))
                            .appendQueryParameter("one_time_reg_fees", String.valueOf(oneTimeRegAmount))
                            .appendQueryParameter("runner_unique_id", String.valueOf(runnerUniqueId))
                            .appendQueryParameter("fee_adjustment",String.valueOf(feeAdjsmntFinal))
                            .appendQueryParameter("addons",addonIds)
                            .appendQueryParameter("addon_prices",addonPrices)
                            .build()
                            .toString();
                    // Cleared before the request so that pay_detailes1 shows the success alert for
                    // this free registration, even after an earlier failed payment.
                    paymentFailed = false;
                    pay_detailes1(payment_status_url);
                }

            }
        });


        dialog.show();

    }

    /**
     * Applies the program discount to the starting amount and passes what is left, plus any add-on
     * total, to calculateAfterDiscount. For example, a starting amount of 1200 and a discount of
     * 100 give 1100; with add-ons worth 300, 1400 is passed on.
     */
    private void calculateTotal() {

        double discountAmount_d = Float.parseFloat(discountAmount);
        // A discount at or above the starting amount is capped at that amount. Without add-ons
        // this marks nothing due and stops, leaving the other fee fields as they were. With
        // add-ons, only the add-on total goes on to the later deductions and GST.
        if (discountAmount_d >= programOneTimeFeeCombined){
            disAmountFinal = programOneTimeFeeCombined;
            if (isFromAddons){
                double vasTotal_d_addons = Float.parseFloat(vasTotalFee);
                double vasTotal_final = vasTotal_d_addons;

                calculateAfterDiscount(vasTotal_final);
            }else hasPayment = false;

        }
        else {
            double finalPrice = programOneTimeFeeCombined - discountAmount_d;
            disAmountFinal = Float.parseFloat(discountAmount);
            if (isFromAddons){
                double vasTotal_d_addons = finalPrice + Float.parseFloat(vasTotalFee);

                calculateAfterDiscount(vasTotal_d_addons);
            }else calculateAfterDiscount(finalPrice);

        }

    }

    /**
     * Takes off the fee adjustment and then the ADP points, each capped at what remains; as soon
     * as one covers the rest, nothing is due and the steps after it are skipped. Any remainder
     * gets GST and then pugmarks, unless the discount type is Annual.
     */
    private void calculateAfterDiscount(double finalPrice) {

        double fee_adjustment_d = Float.parseFloat(feeAdjustment);
        // A fee adjustment at or above the amount is capped at that amount, and nothing is due.
        // For example, an adjustment of 1500 against 1100 records 1100.
        if (fee_adjustment_d >= finalPrice){
            feeAdjsmntFinal = finalPrice;
            hasPayment = false;
        }
        else {
            double finalPrice1 = finalPrice - fee_adjustment_d;
            feeAdjsmntFinal = Float.parseFloat(feeAdjustment);
            double adp_d = Float.parseFloat(adpPoints);
            // Once the fee adjustment is taken off, ADP points work the same way. For example,
            // 1100 minus an adjustment of 50 leaves 1050, and ADP of 50 leaves 1000 as the net
            // fee.
            if (adp_d >= finalPrice1){
                adpDiscountFinal = finalPrice1;
                hasPayment = false;
            }
            else {
                double finalPrice0 = finalPrice1 - adp_d;
                adpDiscountFinal = Float.parseFloat(adpPoints);

                netFee = finalPrice0;
                // The gst string must be a whole-number percentage, because Integer.parseInt
                // rejects "18.5". For example, a net fee of 1000 at 18 gives 180 GST and a total
                // of 1180.
                gstAmountFinal = (finalPrice0 / 100) * Integer.parseInt(gst);
                totalFinal = netFee + gstAmountFinal;
                // Amount left to pay after pugmarks; the displayed total stays unchanged
                double amountDue = totalFinal;
                // Annual discount types pay the full total, and pugmarks are not deducted.
                if (programDiscountType.equalsIgnoreCase("Annual")) {
                    payableAmountFinal = amountDue;
                } else {
                    double puggy = Float.parseFloat(pugmarksAmountFromPgmDetails);
                    // Pugmarks are capped at the amount due. For example, 300 pugmarks against
                    // 1180 leave 880 payable, while 1500 pugmarks against 1180 use only 1180 and
                    // leave nothing due.
                    if (puggy >= amountDue) {
                        pugmarkAmtFinal = amountDue;
                        amountDue = 0;
                        hasPayment = false;
                    } else {
                        pugmarkAmtFinal = puggy;
                        amountDue = amountDue - puggy;
                        payableAmountFinal = amountDue;
                    }
                }
                // The exact comparison with 0 works because amountDue is set to the literal 0 only
                // in the covered-by-pugmarks branch.
                if (amountDue == 0) hasPayment = false;
                else hasPayment = true;
            }
        }

    }
    /**
     * vasTotalFee is the add-on total as a string: from the extras in the add-ons path, "0"
     * otherwise. isFromAddons picks the add-ons path in onCreate, validation and the fee
     * calculation. selectedAddons supplies the ids and prices that program_registration joins.
     */
    String vasTotalFee= "";
    boolean isFromAddons = false;
    ArrayList<Addons> selectedAddons = new ArrayList<>();
    /**
     * The joined add-on ids and prices are filled in by program_registration, or stay "". They are
     * then posted with the registration, passed to PaymentActivity, or sent with a registration
     * that has nothing to pay.
     */
    String addonIds= "";
    String addonPrices= "";
    /**
     * Set only by the Razorpay callbacks and the free-registration path. pay_detailes1 reads it to
     * decide whether to show the success alert.
     */
    boolean paymentFailed = false;
}
