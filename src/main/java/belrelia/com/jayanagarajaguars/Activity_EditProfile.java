/*
 * Loads a signed-in user's saved profile from the server, prefills the edit form, and posts the
 * edited values back. setupUI starts the profile GET. Only that request's response starts
 * location_link and distance_list, because both rely on fields the response fills: location_id1,
 * distance_option_id and distance_option. Choices from the radio rows, spinners, pickers and
 * distance list live in String fields. The submit handler checks them in a fixed order before
 * program_registration sends them as form parameters. A non-success reply to the profile load or
 * to the update clears the login and opens Activity_Login.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_distance;

import Array_class.Array_distance;
import Array_class.Location_Array;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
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

/**
 * The form's state is split between the widgets' text and the String fields below. getParams reads
 * both, so a new input must either update one of these fields or be read from its view inside
 * getParams.
 */
public class Activity_EditProfile extends AppCompatActivity {

    /**
     * Holds the birthday for display. After a picker choice it shows the dd-MMM-yyyy form, while
     * the value actually sent to the server is kept separately in dob_before_formet.
     */
    MaterialEditText edt_date;

    MaterialEditText edtusername_reg, edtemail_reg, edtmobileNo_reg, edtwhatsappNo_reg, emergency_name_reg, emergency_No_reg, edtaddress1,
            edtaddress2, edt_State, edt_city, edt_country, event_name, best_time_selection, health_problem;

    /**
     * Each clickable row acts as one radio option. The row takes the click, its ImageView shows
     * radio_true or radio_false, and its TextView turns black or grey. hide is the root view
     * handed to setupUI.
     */
    LinearLayout back_lay, male_gender, female_gender, small_size, medium_size, large_size, xl_size, xxl_size,
            lessthan_5km, btw5km_10km, moreThan_10km, hide;
    TextView male_gender_text, female_gender_text, small_size_text, medium_size_text, large_size_text, xl_size_text,
            xxl_size_text, lessthan_5km_text, btw5km_10km_text, moreThan_10km_text;
    ImageView male_gender_image, female_gender_image, small_size_image, medium_size_image, large_size_image, xl_size_image,
            xxl_size_image, lessthan_5km_image, btw5km_10km_image, moreThan_10km_image;
    Button cancel_button, submit_button;

    /**
     * dob_before_formet is the birthday as sent to the server. It is yyyy-MM-dd after a picker
     * choice, or the raw birthday string from the profile reply if the user never picks a date.
     * message keeps the last result message of an update reply.
     */
    String message = "", dob = "", dob_before_formet = "";
    /**
     * These are the spinner entries and also the exact values sent as blood_group. The spinner
     * index equals the array index, which both the selection listener and the profile prefill rely
     * on.
     */
    String[] bloodGroup = {"O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-"};
    /**
     * An empty gender or Tshirt_size means no choice has been made yet, and either one blocks
     * submit. distance_option_id and distance_option are comma-joined lists: the profile reply
     * fills them first, and each submit tap rebuilds them from distance_list.
     */
    String blood_name = "", gender = "", Tshirt_size = "", max_distance_run = "", user_image = "", distance_option_id = "", distance_option = "",
            best_timings = "";

    Spinner blood_grp_spinner;
    /**
     * Index into bloodGroup of the current selection, kept in step with blood_name.
     */
    int bloodGrouppostion;
    Spinner simpleSpinner;
    SessionManager session;

    /**
     * Created lazily by whichever of the three GET methods runs first, then shared by all of them.
     * program_registration builds its own queue instead.
     */
    RequestQueue requestQueue;
    /**
     * Progress dialog that every callProgress call replaces. Callbacks read this field when they
     * run, so they see the most recent dialog, not necessarily the one shown when their request
     * began.
     */
    Dialog pDialog;
    ArrayList<String> location_list;
    /**
     * This list and location_list are parallel by index: spinner label i belongs to full record i,
     * so one spinner position can index either list.
     */
    ArrayList<Location_Array> location_array_list = new ArrayList<>();
    /**
     * Distance options shown in the recycler view, followed by a trailing "None" entry. A status
     * of "1" means selected; "0", "three_dot" and "" all count as unselected when submit collects
     * the choices.
     */
    ArrayList<Array_distance> distance_list = new ArrayList<>();

    Typeface bolddd;

    RecyclerView recycler_view;
    ScrollView scrollView;
    CheckBox check_box;
    WebView terms_condition;
    /**
     * location_id1 is the location code saved in the profile and is used once, to preselect the
     * spinner. location_id and the city, state and country ids follow the spinner's current
     * choice, and those are what the update sends.
     */
    String user_id_session = "", token = "", location_id = "", city_ids = "", country_ids = "",
            state_ids = "", location_id1 = "", location_name;

    /**
     * Session values are read first because every request URL and the update body need
     * user_id_session and token. Views are bound before any listener is attached. setupUI comes
     * last because it starts the profile request, whose callback writes into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        session = new SessionManager(Activity_EditProfile.this);
        HashMap<String, String> user = session.getUserDetails();
        user_id_session = user.get("UserId");
        token = user.get("UserToken");
        // user_image comes from the session and is sent back unchanged in the update. The profile
        // reply's user_image goes into a local variable and does not replace it.
        user_image = user.get("user_image");

        // The bold font is loaded from assets and applied only to the submit button.
        bolddd = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtusername_reg = (MaterialEditText) findViewById(R.id.edtusername_reg);
        edtemail_reg = (MaterialEditText) findViewById(R.id.edtemail_reg);
        edtmobileNo_reg = (MaterialEditText) findViewById(R.id.edtmobileNo_reg);
        edtwhatsappNo_reg = (MaterialEditText) findViewById(R.id.edtwhatsappNo_reg);
        emergency_name_reg = (MaterialEditText) findViewById(R.id.emergency_name_reg);
        emergency_No_reg = (MaterialEditText) findViewById(R.id.emergency_No_reg);

        hide = (LinearLayout) findViewById(R.id.hide);
        check_box = (CheckBox) findViewById(R.id.check_box);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        best_time_selection = (MaterialEditText) findViewById(R.id.best_time_selection);
        event_name = (MaterialEditText) findViewById(R.id.event_name);

        male_gender = (LinearLayout) findViewById(R.id.male_gender);
        male_gender_image = (ImageView) findViewById(R.id.male_gender_image);
        male_gender_text = (TextView) findViewById(R.id.male_gender_text);
        female_gender = (LinearLayout) findViewById(R.id.female_gender);
        female_gender_image = (ImageView) findViewById(R.id.female_gender_image);
        female_gender_text = (TextView) findViewById(R.id.female_gender_text);
        small_size = (LinearLayout) findViewById(R.id.small_size);
        small_size_image = (ImageView) findViewById(R.id.small_size_image);
        small_size_text = (TextView) findViewById(R.id.small_size_text);
        medium_size = (LinearLayout) findViewById(R.id.medium_size);
        medium_size_image = (ImageView) findViewById(R.id.medium_size_image);
        medium_size_text = (TextView) findViewById(R.id.medium_size_text);
        large_size = (LinearLayout) findViewById(R.id.large_size);
        large_size_image = (ImageView) findViewById(R.id.large_size_image);
        large_size_text = (TextView) findViewById(R.id.large_size_text);
        xl_size = (LinearLayout) findViewById(R.id.xl_size);
        xl_size_image = (ImageView) findViewById(R.id.xl_size_image);
        xl_size_text = (TextView) findViewById(R.id.xl_size_text);
        xxl_size = (LinearLayout) findViewById(R.id.xxl_size);
        xxl_size_image = (ImageView) findViewById(R.id.xxl_size_image);
        xxl_size_text = (TextView) findViewById(R.id.xxl_size_text);
        back_lay = (LinearLayout) findViewById(R.id.backIconLayout);
        edt_date = (MaterialEditText) findViewById(R.id.edt_date);
        simpleSpinner = (Spinner) findViewById(R.id.simpleSpinner);
        edtaddress1 = (MaterialEditText) findViewById(R.id.edtaddress1);
        edt_city = (MaterialEditText) findViewById(R.id.edt_city);
        edt_State = (MaterialEditText) findViewById(R.id.edt_State);
        edt_country = (MaterialEditText) findViewById(R.id.edt_country);
        health_problem = (MaterialEditText) findViewById(R.id.health_problem);

        lessthan_5km = (LinearLayout) findViewById(R.id.lessthan_5km);
        lessthan_5km_image = (ImageView) findViewById(R.id.lessthan_5km_image);
        lessthan_5km_text = (TextView) findViewById(R.id.lessthan_5km_text);
        btw5km_10km = (LinearLayout) findViewById(R.id.btw5km_10km);
        btw5km_10km_image = (ImageView) findViewById(R.id.btw5km_10km_image);
        btw5km_10km_text = (TextView) findViewById(R.id.btw5km_10km_text);
        moreThan_10km = (LinearLayout) findViewById(R.id.moreThan_10km);
        moreThan_10km_image = (ImageView) findViewById(R.id.moreThan_10km_image);
        moreThan_10km_text = (TextView) findViewById(R.id.moreThan_10km_text);

        blood_grp_spinner = (Spinner) findViewById(R.id.blood_grp_spinner);
        submit_button = (Button) findViewById(R.id.submit_button);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        submit_button.setTypeface(bolddd);

        // Each text-field touch listener like this one turns focus back on, because setupUI's
        // background touch and the date field's touch switch it off. Returning false leaves the
        // touch to the EditText, so it still focuses and places the cursor as usual.
        event_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    event_name.setFocusableInTouchMode(true);
                    event_name.setCursorVisible(true);
                }
                return false;
            }
        });

        edtmobileNo_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtmobileNo_reg.setFocusableInTouchMode(true);
                edtmobileNo_reg.setCursorVisible(true);
                return false;
            }
        });

        edtemail_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtemail_reg.setFocusableInTouchMode(true);
                edtemail_reg.setCursorVisible(true);
                return false;
            }
        });

        edtwhatsappNo_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    edtwhatsappNo_reg.setFocusableInTouchMode(true);
                    edtwhatsappNo_reg.setCursorVisible(true);
                }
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
                {
                    emergency_No_reg.setFocusableInTouchMode(true);
                    emergency_No_reg.setCursorVisible(true);
                }
                return false;
            }
        });

        emergency_name_reg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    emergency_name_reg.setFocusableInTouchMode(true);
                    emergency_name_reg.setCursorVisible(true);
                }
                return false;
            }
        });


        // Opens a 24-hour picker with seconds. It always starts at 00:00:00 rather than at the
        // field's current value.
        best_time_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                MyTimePickerDialog mTimePicker;
                mTimePicker = new MyTimePickerDialog(Activity_EditProfile.this, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int minutes, int seconds) {
                        // Each part is zero-padded to two digits, so 1 h 5 min 9 s becomes
                        // "01:05:09". This text is what gets sent as best_timings.
                        best_time_selection.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    }
                }, 0, 0, 0, true);
                mTimePicker.show();

            }

        });

        // The date picker opens on today's date.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                final DatePickerDialog datePickerDialog = new DatePickerDialog(Activity_EditProfile.this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Today and the picked day both go through the same dd-M-yyyy pattern, so
                        // both become midnight of their day and the difference counts whole days.
                        // The new Date() defaults remain only if parsing throws.
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-M-yyyy");
                        String inputString1 = null;
                        Date date = new Date();
                        Date date1 = new Date();
                        try {
                            Calendar cal = Calendar.getInstance();
                            inputString1 = new SimpleDateFormat("dd-M-yyyy").format(cal.getTime());
                            date = myFormat.parse(inputString1);
                            // DatePicker months are zero-based, hence month + 1: March 5, 2000
                            // arrives as month 2 and becomes "5-3-2000".
                            date1 = myFormat.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        long diff = date.getTime() - date1.getTime();
                        // 1000 * 60 * 60 * 24 is the number of milliseconds in a day, 86,400,000,
                        // which fits in an int. Whole days divided by 365 with integer division
                        // give whole years: 5,478 days gives 15, while 5,470 days gives 14.
                        long years = (diff / (1000 * 60 * 60 * 24)) / 365;


                        Log.e("date", "===>" + years);

                        // At 15 or more years the birthday is stored twice: yyyy-MM-dd for the
                        // server and dd-MMM-yyyy for display. A younger date leaves both the field
                        // and dob_before_formet unchanged and only shows the toast.
                        if (years >= 15)
                        {
                            dob_before_formet = convertDateFormat_before(dayOfMonth + "-" + (month + 1) + "-" + year);
                            Log.e("dob_before_formet", "===>" + dob_before_formet);
                            edt_date.setText(convertDateFormat(dayOfMonth + "-" + (month + 1) + "-" + year));
                        }

                        else
                        {
                            Toast.makeText(getApplicationContext(), "Age Must be 15 or Above ", Toast.LENGTH_LONG).show();
                        }
                    }
                }, mYear, mMonth, mDay);
                // Future dates cannot be picked, so the picked midnight is never later than
                // today's midnight and diff is never negative.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                if (!datePickerDialog.isShowing())
                    datePickerDialog.show();
            }

        });

        // Touching the date field switches off focus on the text fields, this one included. The
        // tap is then handled as a click that opens the picker instead of raising the keyboard.
        // Returning false lets that click listener still run.
        edt_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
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

                }


                return false;
            }
        });

        edtaddress1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    edtaddress1.setFocusableInTouchMode(true);
                    edtaddress1.setCursorVisible(true);
                }
                return false;
            }
        });

        health_problem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    health_problem.setFocusableInTouchMode(true);
                    health_problem.setCursorVisible(true);
                }
                return false;
            }
        });
        // Spinner items use the custom spinner_item layout, and the drop-down uses a checked-list
        // layout.
        final ArrayAdapter blood_group = new ArrayAdapter<>(this, R.layout.spinner_item, bloodGroup);
        blood_group.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        blood_grp_spinner.setAdapter(blood_group);
        blood_grp_spinner.setPrompt("Select Your Blood Group");
        blood_grp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // pos and getSelectedItemPosition give the same index here, and blood_name is
                // looked up in bloodGroup by that index.
                bloodGrouppostion = blood_grp_spinner.getSelectedItemPosition();
                blood_name = bloodGroup[blood_grp_spinner.getSelectedItemPosition()];

                Log.e("blood_name_reg", "==>" + blood_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The back icon row behaves like the system Back key.
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The two gender rows work as a radio pair. Each click sets gender and repaints both rows:
        // the chosen one gets radio_true and black text, the other gets radio_false and the grey
        // cardview_shadow_start_color.
        male_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Male";
                male_gender_image.setImageResource(R.drawable.radio_true);
                male_gender_text.setTextColor(getResources().getColor(R.color.black));
                female_gender_image.setImageResource(R.drawable.radio_false);
                female_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));

            }
        });

        female_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
                male_gender_image.setImageResource(R.drawable.radio_false);
                male_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                female_gender_image.setImageResource(R.drawable.radio_true);
                female_gender_text.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // The five size rows form one radio group. Each handler sets Tshirt_size to its code and
        // resets the other four rows to the unselected look. The profile prefill repeats the same
        // repaint, so adding a size means updating both places.
        small_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {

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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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

        // Closes the screen without saving; nothing is sent to the server.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Rebuilds the distance lists from the recycler view's state, then runs the checks in
        // order and stops at the first failure. Only one problem is reported per tap, except when
        // all six contact fields are empty.
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distance_option_id = "";
                distance_option = "";
                // Every entry whose status is exactly "1" is appended with a trailing comma. For
                // ids 2 and 5 this gives "2,5,", with the matching names built the same way.
                for (int j = 0; j < distance_list.size(); j++) {

                    if (distance_list.get(j).getStatus().equals("1")) {

                        distance_option_id = distance_option_id + distance_list.get(j).getId() + ",";
                        distance_option = distance_option + distance_list.get(j).getName() + ",";

                    }
                }

                // Strip the trailing comma from the joined lists
                int distance_id = distance_option_id.lastIndexOf("/");
                // When neither string contains "/", lastIndexOf gives -1 and the substring runs
                // from index 0 to length - 1, so "2,5," becomes "2,5". The empty check guards the
                // substring, since length - 1 on an empty string would be -1.
                int distance = distance_option.lastIndexOf("/");
                if (!distance_option_id.equals("")) {
                    distance_option_id = distance_option_id.substring(distance_id + 1, distance_option_id.length() - 1);
                    distance_option = distance_option.substring(distance + 1, distance_option.length() - 1);
                }
                Log.e("dist1", "-->" + distance_option_id);
                Log.e("dist2", "-->" + distance_option);

                // This first branch fires only when all six contact fields are empty at once, and
                // then it flags each of them. If only some are empty, the single checks that
                // follow catch the first one.
                if (edtusername_reg.getText().toString().isEmpty() && edtemail_reg.getText().toString().isEmpty()
                        && edtmobileNo_reg.getText().toString().isEmpty() && edtwhatsappNo_reg.getText().toString().isEmpty()
                        && emergency_name_reg.getText().toString().isEmpty() && emergency_No_reg.getText().toString().isEmpty()) {
                    edtusername_reg.setError("User Name is Empty");
                    edtemail_reg.setError("Enter Email Id");
                    edtmobileNo_reg.setError("Enter Mobile number");
                    edtwhatsappNo_reg.setError("Enter Whatsapp Number");
                    emergency_name_reg.setError("Enter Emergency Contact Person");
                    emergency_No_reg.setError("Enter Emergency Contact Number");
                } else if (edtemail_reg.getText().toString().isEmpty()) {
                    edtemail_reg.setError("Enter Email Id");
                    edtemail_reg.requestFocus();

                } else if (!Patterns.EMAIL_ADDRESS.matcher(edtemail_reg.getText().toString()).matches()) {
                    edtemail_reg.setError("Enter valid Email Id");
                    edtemail_reg.requestFocus();

                } else if (edtusername_reg.getText().toString().isEmpty()) {
                    edtusername_reg.setError("Enter User Name");
                    edtusername_reg.requestFocus();

                } else if (edtmobileNo_reg.getText().toString().length() < 10) {
                    edtmobileNo_reg.setError("Enter Valid Mobile No.");
                    edtmobileNo_reg.requestFocus();

                } else if (edtwhatsappNo_reg.getText().toString().length() < 10) {
                    edtwhatsappNo_reg.setError("Enter Valid Whatsapp No.");
                    edtwhatsappNo_reg.requestFocus();

                } else if (emergency_name_reg.getText().toString().isEmpty()) {
                    emergency_name_reg.setError("Enter Emergency Contact Person Name");
                    emergency_name_reg.requestFocus();
                    // Errors on the emergency fields also scroll the ScrollView to the field,
                    // through focusOnView or focusOn_emergency_no.
                    focusOnView();

                } else if (emergency_No_reg.getText().toString().length() < 10) {
                    emergency_No_reg.setError("Enter Valid Emergency No.");
                    emergency_No_reg.requestFocus();
                    focusOn_emergency_no();

                } else if (emergency_No_reg.getText().toString().equals(edtmobileNo_reg.getText().toString())) {
                    emergency_No_reg.setError("Emergency No. is not same for mobile number");
                    emergency_No_reg.requestFocus();
                    focusOn_emergency_no();

                } else if (emergency_No_reg.getText().toString().equals(edtwhatsappNo_reg.getText().toString())) {
                    emergency_No_reg.setError("Emergency No. is not same for Whatsapp number");
                    emergency_No_reg.requestFocus();
                    focusOn_emergency_no();

                } else if (gender.equals("")) {
                    new AlertDialog.Builder(Activity_EditProfile.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please select the gender")
                            .setPositiveButton("OK", null)
                            .show();
                } else if (Tshirt_size.equals("")) {
                    new AlertDialog.Builder(Activity_EditProfile.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please select the T-shirt size")
                            .setPositiveButton("OK", null)
                            .show();
                } else if (edt_date.getText().toString().length() == 0) {
                    edt_date.setError("Please Select Date Of Birth");
                    edt_date.requestFocus();
                    focusOn_dob();

                } else if (blood_name.equals("Select Blood Group")) {
                    new AlertDialog.Builder(Activity_EditProfile.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please Select Blood Group")
                            .setPositiveButton("OK", null)
                            .show();

                } else if (edtaddress1.getText().toString().isEmpty()) {
                    edtaddress1.setError("Address field is empty");
                    edtaddress1.requestFocus();
                    focusOn_address();
                } else if (distance_option.equals("")) {
                    new AlertDialog.Builder(Activity_EditProfile.this)
                            .setTitle("Onca Run")
                            .setIcon(R.drawable.cancel)
                            .setMessage("Please select the Max distance run in last 1 yesrs")
                            .setPositiveButton("OK", null)
                            .show();
                }else {
                    // All checks passed. program_registration shows the progress dialog and sends
                    // the form.
                    program_registration();
                    Log.e("done", "===>");
                }
            }
        });
        // Must run after every view is bound, because it both attaches the background touch
        // listener and starts the profile load that fills these views.
        setupUI(hide);

    }

    /**
     * Posting to a Handler defers the scroll until the current click has finished and the error
     * and focus changes are applied. scrollTo then moves the field's top edge, taken from getTop,
     * to the top of the scroll view.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, emergency_name_reg.getTop());

            }
        });
    }

    /**
     * Same deferred scroll as focusOnView, applied to the emergency number field.
     */
    private void focusOn_emergency_no() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, emergency_No_reg.getTop());

            }
        });
    }

    /**
     * Same deferred scroll, applied to the date-of-birth field.
     */
    private void focusOn_dob() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, edt_date.getTop());

            }
        });
    }

    /**
     * Same deferred scroll, applied to the address field.
     */
    private void focusOn_address() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, edtaddress1.getTop());

            }
        });
    }

    /**
     * Turns a day-month-year string into the display form, e.g. "5-3-2000" becomes "05-Mar-2000".
     * Parsing uses English, but the month abbreviation uses the device's default locale. A
     * single-digit day or month still parses because hyphens separate the fields. On a parse
     * failure it returns an empty string.
     */
    public String convertDateFormat(String inputDate) {
        String outputDateStr = "";
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date;
        try {
            date = inputFormat.parse(inputDate);
            outputDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Same parsing as convertDateFormat, but it yields the server's yyyy-MM-dd form: "5-3-2000"
     * becomes "2000-03-05". It returns "" if parsing fails.
     */
    public String convertDateFormat_before(String inputDate) {
        String outputDateStr = "";
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = inputFormat.parse(inputDate);
            outputDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Attaches the keyboard-hiding touch listener only to the view passed in, not to its children,
     * and only if that view is not itself an EditText. It then starts the profile request, so each
     * call loads the profile again.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touching the background switches off focus and the cursor on the listed
                    // fields and hides the soft keyboard. Each field's own touch listener turns
                    // focus back on when it is tapped. Returning false passes the touch on.
                    edtusername_reg.setFocusable(false);
                    edtusername_reg.setCursorVisible(false);
                    edtwhatsappNo_reg.setFocusable(false);
                    edtwhatsappNo_reg.setCursorVisible(false);
                    emergency_name_reg.setFocusable(false);
                    emergency_name_reg.setCursorVisible(false);
                    emergency_No_reg.setFocusable(false);
                    emergency_No_reg.setCursorVisible(false);
                    edt_date.setFocusable(false);
                    edt_date.setCursorVisible(false);
                    event_name.setFocusable(false);
                    event_name.setCursorVisible(false);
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

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(hide.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            });
        }
        // The user id and token travel in the query string. view_profile_link logs only the part
        // before "&token=", which keeps the token itself out of the log.
        String logUrl = "https://www.runclub.example/api/admin/json_new/profile.php?user_id=" + user_id_session + "&token=" + token;
        view_profile_link(logUrl);

    }

    /**
     * Fetches all locations, fills the location spinner and preselects the profile's saved
     * location. It is called only from the profile response, after location_id1 is set, so the
     * saved code is available for the match. It shows no progress dialog.
     */
    private void location_link() {
        // ChatApplication's hurlStack is passed as the HTTP stack of this shared queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        String URL = "https://www.runclub.example/api/admin/json_new/all_locations.php?user_id=" + user_id_session + "&token=" + token;

        location_list = new ArrayList<>();
        Log.e("values", "==>Religion_URL");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jObj) {
                        // Both lists are cleared before refilling, so they stay aligned by index
                        // and a repeated response does not duplicate entries.
                        location_array_list.clear();
                        location_list.clear();

                        try {
                            // Each result item must carry all eight keys. getString throws
                            // JSONException on a missing one, which ends parsing and skips both
                            // the spinner setup and the preselection.
                            JSONArray jsonObject = jObj.getJSONArray("result");

                            for (int x = 0; x < jsonObject.length(); x++) {
                                JSONObject jsonobject1 = jsonObject.getJSONObject(x);
                                String location = jsonobject1.getString("location");
                                String location_code = jsonobject1.getString("location_code");
                                String country_id = jsonobject1.getString("country_id");
                                String country_name = jsonobject1.getString("country_name");
                                String state_id = jsonobject1.getString("state_id");
                                String state_name = jsonobject1.getString("state_name");
                                String city_id = jsonobject1.getString("city_id");
                                String city_name = jsonobject1.getString("city_name");

                                Location_Array location_array = new Location_Array(location_code, location, country_id, country_name,
                                        state_id, state_name, city_id, city_name);
                                location_array_list.add(location_array);
                                location_list.add(location);
                                Log.e("values", "==>" + location);
                            }
                            // The spinner shows the names from location_list; its positions line
                            // up with location_array_list.
                            final ArrayAdapter aa = new ArrayAdapter<>(Activity_EditProfile.this, R.layout.spinner_item, location_list);
                            aa.setDropDownViewResource(android.R.layout.simple_list_item_checked);
                            simpleSpinner.setAdapter(aa);
                            simpleSpinner.setPrompt("Select the Location Preference");
                            Log.e("location1", "-->" + location_id1);
                            // On each selection the location code and the city, state and country
                            // ids are stored for submit, and the three place fields show the
                            // matching names.
                            simpleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                                    location_id = location_array_list.get(pos).getLocation_code();
                                    city_ids = location_array_list.get(pos).getCity_id();
                                    state_ids = location_array_list.get(pos).getState_id();
                                    country_ids = location_array_list.get(pos).getCountry_id();
                                    edt_city.setText(location_array_list.get(pos).getCity_name());
                                    edt_State.setText(location_array_list.get(pos).getState_name());
                                    edt_country.setText(location_array_list.get(pos).getCountry_name());

                                    // location_name is read from the spinner's current position,
                                    // which here is the same as pos.
                                    location_name = location_list.get(simpleSpinner.getSelectedItemPosition());
                                    Log.e("location_name", "==>" + location_name);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                            // Preselect the location stored in the profile
                            for (int x = 0; x < location_array_list.size(); x++) {
                                Log.e("location2", "-->" + location_array_list.get(x).getLocation_code());
                                // If several records share the saved code, the last match is
                                // selected. With no match, the spinner keeps its default first
                                // item, and the selection listener stores that item's ids.
                                if (location_id1.equals(location_array_list.get(x).getLocation_code())) {
                                    simpleSpinner.setSelection(x);
                                    location_id = location_array_list.get(x).getLocation_code();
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
                Toast.makeText(Activity_EditProfile.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(jsonObjReq);
        // 10 * 60000 ms gives a 10-minute initial timeout, combined with Volley's default retry
        // count and backoff multiplier. The other three requests use the same policy.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Loads the saved profile and copies it into the form and the state fields. Both callbacks
     * dismiss the progress dialog. Only the success callback starts the location and distance
     * requests, so a failed profile load leaves both lists empty.
     */
    public void view_profile_link(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        String URL = logUrl;
        // Logs only the part of the URL before the token.
        Log.e("logUrl", "" + URL.split("&token=")[0]);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        try {
                            JSONArray jsonObject = jObj.getJSONArray("result");
                            // Each result item is handled on its own: an item whose message is
                            // "Success" fills the form, any other shows the session-expired
                            // dialog. The locals here shadow fields of the same names (gender,
                            // user_image, location_name, message), which is why gender is written
                            // through Activity_EditProfile.this further down.
                            for (int j = 0; j < jsonObject.length(); j++) {
                                JSONObject jo = jsonObject.getJSONObject(j);
                                String message = jo.getString("message");
                                if (message.equalsIgnoreCase("Success")) {

                                    String name = (jo.getString("name"));
                                    String mobile_no = (jo.getString("mobile_no"));
                                    String email = (jo.getString("email"));
                                    String whatsapp_no = (jo.getString("whatsapp_no"));
                                    String emergency_name = (jo.getString("emergency_name"));
                                    String emergency_no = (jo.getString("emergency_no"));
                                    String gender = (jo.getString("gender"));
                                    String tshirt_size = (jo.getString("tshirt_size"));
                                    String birthday = (jo.getString("birthday"));
                                    String blood_group = (jo.getString("blood_group"));
                                    String address = (jo.getString("address"));
                                    String location_name = (jo.getString("location_name"));
                                    String location = (jo.getString("location"));
                                    String city_name = (jo.getString("city_name"));
                                    String state_name = (jo.getString("state_name"));
                                    String country_name = (jo.getString("country_name"));
                                    String max_distance = (jo.getString("max_distance"));
                                    String healthy_problem = (jo.getString("healthy_problem"));
                                    String user_image = (jo.getString("user_image"));
                                    // These two are written straight into the fields, unlike the
                                    // locals above. distance_list reads them when its own response
                                    // arrives, to mark the saved options.
                                    distance_option_id = (jo.getString("distance_options_id"));
                                    distance_option = (jo.getString("distance_options"));
                                    String best_timings = (jo.getString("best_timings"));
                                    String best_timings_event = (jo.getString("best_timings_event"));

                                    Log.e("location", "-->" + location);
                                    best_time_selection.setText(best_timings);
                                    event_name.setText(best_timings_event);

                                    // The saved group is matched by exact text against bloodGroup,
                                    // and on a match the spinner moves to that index. With no
                                    // match, blood_name and the spinner keep their current values.
                                    for (int i = 0; i < bloodGroup.length; i++) {
                                        if (blood_group.equals(bloodGroup[i])) {
                                            bloodGrouppostion = i;
                                            blood_name = bloodGroup[i];
                                            blood_grp_spinner.setSelection(bloodGrouppostion);
                                        }
                                    }

                                    // location_id1 must be set before location_link is called
                                    // below, because its response uses this value to preselect the
                                    // spinner.
                                    location_id1 = location;
                                    Log.e("location121", "-->" + location_id1);

                                    edtusername_reg.setText(name);
                                    edtemail_reg.setText(email);
                                    edtmobileNo_reg.setText(mobile_no);
                                    edtwhatsappNo_reg.setText(whatsapp_no);
                                    emergency_name_reg.setText(emergency_name);
                                    emergency_No_reg.setText(emergency_no);
                                    edtaddress1.setText(address);

                                    // The birthday string is shown and sent back exactly as
                                    // received; it is reformatted only when the user picks a new
                                    // date.
                                    dob_before_formet = birthday;
                                    edt_date.setText(birthday);
                                    health_problem.setText(healthy_problem);

                                    // Gender and size are matched by exact text. Any other value
                                    // leaves the matching field empty, so submit will ask for a
                                    // choice.
                                    if (gender.equals("Male")) {
                                        Activity_EditProfile.this.gender = "Male";
                                        male_gender_image.setImageResource(R.drawable.radio_true);
                                        male_gender_text.setTextColor(getResources().getColor(R.color.black));
                                        female_gender_image.setImageResource(R.drawable.radio_false);
                                        female_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                    }
                                    if (gender.equals("Female")) {
                                        Activity_EditProfile.this.gender = "Female";
                                        male_gender_image.setImageResource(R.drawable.radio_false);
                                        male_gender_text.setTextColor(getResources().getColor(R.color.cardview_shadow_start_color));
                                        female_gender_image.setImageResource(R.drawable.radio_true);
                                        female_gender_text.setTextColor(getResources().getColor(R.color.black));
                                    }
                                    // Same repaint as the size click handlers, applied to the
                                    // saved size.
                                    if (tshirt_size.equals("S")) {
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

                                    if (tshirt_size.equals("M")) {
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

                                    if (tshirt_size.equals("L")) {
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

                                    if (tshirt_size.equals("XL")) {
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

                                    if (tshirt_size.equals("XXL")) {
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

                                } else {
                                    // This local pDialog is the alert; it hides the
                                    // progress-dialog field only inside this else block. The alert
                                    // cannot be cancelled. Confirming clears the saved login and
                                    // Strava token, opens Activity_Login with CLEAR_TOP and
                                    // NEW_TASK, and finishes this screen.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(Activity_EditProfile.this, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Onca Run");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog pDialog) {
                                            session.eraseLoginInfo();
                                            session.update_Strava_token("");
                                            Intent Kyc = new Intent(Activity_EditProfile.this, Activity_Login.class);
                                            Kyc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(Kyc);
                                            finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress dialog is dismissed if still up; the location and distance
                        // lists are loaded either way, even if the user backed out of that
                        // cancelable spinner before this response arrived.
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
                // On a network or HTTP error only a toast is shown. The form keeps its defaults,
                // and no location or distance request is made.
                Log.e("Volley", "Error");
                Toast.makeText(Activity_EditProfile.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        // Same 10-minute timeout policy as the location request.
        requestQueue.add(jsonObjReq);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Fetches the distance options, marks the ones saved in the profile, appends a "None" entry
     * and binds the list to the recycler view with its toggle logic. It depends on distance_option
     * and distance_option_id already holding the profile values, which is why it is called from
     * the profile response.
     */
    private void distance_list() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        String URL = "https://www.runclub.example/api/admin/json_new/distance_options.php?user_id=" + user_id_session + "&token=" + token;
        Log.e("values", "==>" + URL.split("&token=")[0]);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jObj) {
                        distance_list.clear();
                        try {
                            JSONArray jsonObject = jObj.getJSONArray("result");

                            // status is declared outside the loop. When the saved value is "None"
                            // it is never updated, so every option keeps the initial "", which
                            // submit treats as unselected.
                            String status = "";
                            for (int x = 0; x < jsonObject.length(); x++) {
                                JSONObject jsonobject1 = jsonObject.getJSONObject(x);
                                String id = jsonobject1.getString("id");
                                String distance = jsonobject1.getString("distance_option");

                                // With distance_option_id "2,5", the wrapped string is ",2,5,". Id
                                // "5" finds ",5," and is marked "1", while id "25" looks for
                                // ",25," and stays "0", so partial matches are avoided.
                                if (!distance_option.equals("None")) {
                                    // The selection is restored by testing whether the saved
                                    // comma-joined id list contains this id as a whole entry.
                                    if (("," + distance_option_id + ",").contains("," + id + ",")) {
                                        status = "1";
                                    } else {
                                        status = "0";
                                    }
                                }
                                // After the last option, append an extra "None" entry
                                if (x == jsonObject.length() - 1) {
                                    // For the last item the option is added first, then "None"
                                    // with id x + 1 and status "0". With three options (x = 0, 1,
                                    // 2), None gets id "3". None therefore ends up as the final
                                    // entry, which the click handler and the restore below rely
                                    // on.
                                    Array_distance array_distance = new Array_distance(id, distance, status);
                                    distance_list.add(array_distance);
                                    Array_distance array_distance1 = new Array_distance(String.valueOf(x + 1), "None", "0");
                                    distance_list.add(array_distance1);
                                }
                                if (x != jsonObject.length() - 1) {
                                    Array_distance array_distance = new Array_distance(id, distance, status);
                                    distance_list.add(array_distance);
                                }
                                // The adapter, layout manager and click listener are rebuilt on
                                // every pass of the loop. The set from the final pass, holding the
                                // full list, is what remains attached.
                                final Adapter_distance adapter = new Adapter_distance(Activity_EditProfile.this, distance_list);
                                recycler_view.setLayoutManager(new LinearLayoutManager(Activity_EditProfile.this, LinearLayoutManager.VERTICAL, false));
                                recycler_view.setAdapter(adapter);
                                adapter.SetOnItemClickListener(new Adapter_distance.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position, String click, final int pos) {
                                        // Only clicks the adapter reports as "radio" change state.
                                        if (click.equalsIgnoreCase("radio")) {

                                            Log.e("pos", "==>" + pos);
                                            // Selecting "None" clears every other option
                                            if (pos == distance_list.size() - 1) {
                                                // Every entry, None included, is first set to
                                                // "three_dot" and redrawn; then None alone is set to
                                                // "1".
                                                Log.e("pos11", "==>" + pos);
                                                for (int i = 0; i < distance_list.size(); i++) {
                                                    distance_list.get(i).setStatus("three_dot");
                                                    adapter.notifyItemChanged(i);
                                                }
                                                distance_list.get(pos).setStatus("1");

                                                adapter.notifyItemChanged(pos);

                                            }else {

                                                // A normal option toggles: "1" becomes "three_dot",
                                                // and anything else becomes "1". Selecting an option
                                                // also sets the last entry, None, to "0", so None
                                                // and real options are never selected together by
                                                // clicking.
                                                if (distance_list.get(pos).getStatus().equals("1")) {
                                                    distance_list.get(pos).setStatus("three_dot");
                                                    adapter.notifyItemChanged(pos);
                                                }else{
                                                    distance_list.get(pos).setStatus("1");
                                                    adapter.notifyItemChanged(pos);

                                                    Log.e("pos13", "==>" + pos);
                                                    distance_list.get(distance_list.size() - 1).setStatus("0");
                                                    adapter.notifyItemChanged(distance_list.size() - 1);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            // When the saved choice was "None", the final None entry is marked
                            // selected, so resubmitting without changes sends None again.
                            if (distance_option.equals("None")) {
                                distance_list.get(distance_list.size() - 1).setStatus("1");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here leaves distance_list empty, so submit's distance check blocks
                // until the list is loaded.
                Log.e("Volley", "Error");
                Toast.makeText(Activity_EditProfile.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(jsonObjReq);
        // Same 10-minute timeout policy as the other requests.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Sends the whole form to the update endpoint. It uses a fresh queue from
     * Volley.newRequestQueue with the default stack, not the shared requestQueue. With
     * DEPRECATED_GET_OR_POST, Volley sends a POST when the request has a body, and getParams below
     * supplies one.
     */
    public void program_registration() {
        callProgress();

        RequestQueue queue = Volley.newRequestQueue(Activity_EditProfile.this);
        StringRequest sr = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "https://www.runclub.example/api/admin/json_new/update_full_profile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The reply is a JSON object whose result array carries one message per item.
                    // The loop keeps only the last item's message, in the message field.
                    JSONObject jObj = new JSONObject(response);
                    JSONArray out_data_array = jObj.getJSONArray("result");
                    for (int k = 0; k < out_data_array.length(); k++) {
                        JSONObject jo = out_data_array.getJSONObject(k);
                        message = jo.getString("message");
                        Log.e("message", "==>" + message);
                    }

                    // Everything below runs only while the progress dialog is still up. If the
                    // user cancelled it (it is cancelable), the reply brings neither the success
                    // dialog nor the logout.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        // Exactly "Success" is required here, case-sensitive, unlike the profile
                        // load's equalsIgnoreCase. Its button opens Main_activity with the extra
                        // back set to profile_edited and clears the screens above it.
                        if (message.equals("Success")) {
                            Log.e("done", "===>");
                            new SweetAlertDialog(Activity_EditProfile.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Onca Run")
                                    .setContentText("Successfully Updated")
                                    .setConfirmText("Done!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent register = new Intent(Activity_EditProfile.this, Main_activity.class);
                                            register.putExtra("back", "profile_edited");
                                            register.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(register);
                                            finish();

                                        }
                                    })
                                    .show();
                        }  else {
                            // Any other message leads to a logout: login data and the Strava token
                            // are cleared, and the user goes straight to Activity_Login with no
                            // message shown.
                            session.eraseLoginInfo();
                            session.update_Strava_token("");
                            Intent Kyc = new Intent(Activity_EditProfile.this, Activity_Login.class);
                            Kyc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Kyc);
                            finish();
                        }

                    }

                } catch (JSONException e) {
                    // A reply that is not the expected JSON only closes the progress dialog; the
                    // user stays on the form with no message.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the progress dialog and shows the connectivity
                // toast, whatever the actual cause.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Oops! Please check the internet connection..",
                        Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id_session);
                params.put("token", token);
                params.put("user_image", user_image);
                params.put("fullname", edtusername_reg.getText().toString());
                params.put("mobile_no", edtmobileNo_reg.getText().toString());
                params.put("email", edtemail_reg.getText().toString());
                params.put("whatsapp_no", edtwhatsappNo_reg.getText().toString());
                params.put("emergency_name", emergency_name_reg.getText().toString());
                params.put("emergency_no", emergency_No_reg.getText().toString());
                params.put("gender", gender);
                params.put("tshirt_size", Tshirt_size);
                params.put("birthday", dob_before_formet);
                params.put("blood_group", blood_name);

                params.put("address", edtaddress1.getText().toString());
                params.put("location", location_id);
                params.put("city", city_ids);
                params.put("state", state_ids);
                params.put("country", country_ids);
                params.put("distance_options_id", distance_option_id);
                params.put("distance_options", distance_option);
                params.put("best_timings", best_time_selection.getText().toString());
                params.put("best_timings_event", event_name.getText().toString());
                params.put("healthy_problem", health_problem.getText().toString());
                return params;
            }
        };
        queue.add(sr);
        // Same 10-minute timeout policy as the GET requests.
        sr.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Builds and shows a new translucent, title-less progress dialog and stores it in pDialog,
     * replacing the earlier reference. Back can cancel it, and the update callback then skips its
     * result handling.
     */
    protected void callProgress() {
        pDialog = new Dialog(Activity_EditProfile.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();

        // The indicator is looked up only after setContentView, because the dialog's findViewById
        // searches the content set there.
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
