/*
 * Shows the signed-in user's leaderboard races in a list and lets the user submit a race finish
 * time. onCreateView reads the user id and token from SessionManager and calls event_list, which
 * fetches the races into event_list and binds them to the RecyclerView through Adpter_leaderbord.
 * An item click does one of two things. It can open Activity_leader_board for that race, after a
 * group choice when the race has groups. Or it opens a time dialog: the picked time is checked by
 * check_leaderboard_timings and, after a three-tap confirmation, sent by add_best_timings, whose
 * success reloads the list. All three request methods share one lazily built Volley queue and the
 * pDialog field set by callProgress.
 */
package Fragment_classes;

import Adapter_class.Adpter_leaderbord;

import Array_class.Array_group;
import Array_class.array_leader_list;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.Activity_leader_board;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.Notification_list;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Fragment whose view must be created before onResume runs, since onResume calls getView() and
 * attaches a key listener to the returned view.
 */
public class Leader_board_fragment extends Fragment {


    CustomFontTextView toolBarHeadingName;
    LinearLayout rightSideIconLayout;
    /**
     * Created on the first request by whichever request method runs first, then reused by every
     * later request from this fragment.
     */
    RequestQueue requestQueue;
    /**
     * Progress overlay shown while a request is in flight; callProgress replaces it on each call,
     * and the response and error callbacks dismiss it.
     */
    Dialog pDialog;
    SessionManager sessionManager;
    /**
     * Filled from the session in onCreateView and appended, together with token, to every request
     * URL built here.
     */
    String user_id = "";
    String selected_run = "";
    /**
     * Checkbox state for the "best timing" option of the add-time dialog: "1" when ticked and ""
     * when not, sent as is in the query string.
     */
    String bestt = "";
    /**
     * Checkbox state for the "first running" option, using the same "1" or "" encoding as bestt;
     * both are fields so the dialog's click listeners can flip them.
     */
    String firstt = "";
    String message = "";
    RecyclerView recycler_view;
    String token = "";
    /**
     * Starting hour and minute for the time picker; nothing here assigns them after this, so the
     * picker opens at 00:00:00.
     */
    int hour = 0;
    int min = 0;
    RelativeLayout notification_click;
    /**
     * Taken from the fragment arguments; a non-zero value makes the back key return to
     * Main_activity with this value passed on.
     */
    int count=0;
    /**
     * Backing list for the adapter; cleared and refilled on every successful leaderboard response,
     * and indexed by the adapter position in the click handlers.
     */
    ArrayList<array_leader_list> event_list = new ArrayList<array_leader_list>();
    ArrayList<Array_group> goruplist=new ArrayList<>();
    String output = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without attaching to container, because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.leaderboard_list, container, false);

        toolBarHeadingName = (CustomFontTextView) rootView.findViewById(R.id.toolBarHeadingName);
        sessionManager = new SessionManager(getActivity());
        // The map is read with the keys "UserId" and "UserToken"; a missing key leaves the field
        // null, and null is then concatenated into the URL as the text "null".
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");
        toolBarHeadingName.setText("LEADERBOARD");
        recycler_view=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        // Requires the fragment to have been given an arguments Bundle; getArguments() returns
        // null otherwise and this line throws.
        count=getArguments().getInt("count",0);
        // The same leaderboard URL is rebuilt in add_best_timings to reload the list after a time
        // is added.
        String url = "https://www.runclub.example/club/admin/json_new/"+"leaderboard_races.php?user_id="+user_id+"&token="+token;
        // Starts the fetch straight away, so each time the view is recreated, a new request is
        // sent and the list is rebuilt from scratch.
        event_list(url);

        notification_click=(RelativeLayout)rootView.findViewById(R.id.notification_click);
        notification_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), Notification_list.class);
                startActivity(i);
            }
        });
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable in touch mode and hold focus, or key events would not
        // reach the listener attached below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles a back press once; without this check the
                // key-down event would trigger the same navigation a second time.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // With count zero the back press is still consumed by the return true
                        // below, so it produces no navigation at all; only a non-zero count leaves
                        // the screen.
                        if (count != 0) {
                            Intent i=new Intent(getActivity(),Main_activity.class);
                            i.putExtra("count",count);
                            // CLEAR_TOP removes activities stacked above an existing
                            // Main_activity, and finishing the host activity keeps it from staying
                            // underneath.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            getActivity().finish();
                        }
                        return true;
                    } else {
                        // Keys other than back return false so the view hierarchy can still handle
                        // them.
                        return false;
                    }
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * Fetches the race list from url and binds it to recycler_view. The adapter and its click
     * handling are set up only inside the success callback, so the list stays empty until a
     * response arrives. Every path through the callbacks dismisses the progress dialog opened by
     * callProgress.
     */
    public void event_list(String url) {

        callProgress();
        ChatApplication chatApplication=new ChatApplication(getActivity());
        // Only the first call builds the queue; the hurlStack field of a fresh ChatApplication is
        // passed to Volley as the HTTP stack.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        // Only the endpoint is logged so the session token stays out of the log
        Log.e("logUrl", ("" + url).split("\\?")[0]);
        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A callback can arrive after the fragment has left its activity; with no
                        // activity there is no context for dialogs or the adapter, so only the
                        // overlay is closed.
                        if (getActivity() == null) { pDialog.dismiss(); return; }

                        // Clearing first means a reload after a successful add replaces the rows
                        // instead of appending duplicates.
                        event_list.clear();

                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Each entry of "result" is handled on its own: a "success" entry
                            // becomes a row, any other message opens a session-expired dialog, so
                            // several failing entries open several dialogs.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                String smessage = jsonObj.getString("message");
                                if (smessage.equalsIgnoreCase("success")) {
                                    String id = jsonObj.getString("id");
                                    String title = jsonObj.getString("title");
                                    String start_date = jsonObj.getString("start_date");
                                    String end_date = jsonObj.getString("end_date");
                                    String image = jsonObj.getString("image");
                                    String status = jsonObj.getString("status");
                                    String distance = jsonObj.getString("distance");
                                    String distance_minimum_limit = jsonObj.getString("distance_minimum_limit");
                                    String leaderboard_status = jsonObj.getString("leaderboard_status");
                                    String best_timing = jsonObj.getString("best_timing");
                                    String is_this_best_timing = jsonObj.getString("is_this_best_timing");
                                    String is_this_first_running = jsonObj.getString("is_this_first_running");
                                    String timing_count = jsonObj.getString("timing_count");
                                    String total_count = jsonObj.getString("total_count");
                                    // Groups are parsed per race into a fresh list so each row
                                    // keeps its own groups; an empty "groups" array gives an empty
                                    // list, which the view_all click treats as "no groups".
                                    JSONArray goruparray = jsonObj.getJSONArray("groups");
                                    ArrayList<Array_group> group_list = new ArrayList<>();
                                    for (int k = 0; k < goruparray.length(); k++) {
                                        JSONObject jsonObj2 = goruparray.getJSONObject(k);
                                        String group_id = jsonObj2.getString("group_id");
                                        String group_name = jsonObj2.getString("group_name");
                                        Array_group array_group=new Array_group(group_id,group_name);
                                        group_list.add(array_group);
                                    }
                                    // The row is built only after all fields and groups of the
                                    // entry have parsed, so an entry with a missing key throws
                                    // before anything from it is added.
                                    array_leader_list array_event_list = new array_leader_list(id, title, end_date, image, group_list, status, distance, distance_minimum_limit, leaderboard_status, start_date, best_timing, is_this_best_timing, is_this_first_running, timing_count, total_count);
                                    event_list.add(array_event_list);
                                    Log.e("ArrayList", "Size" + event_list.size());

                                } else {

                                    // This local pDialog shadows the progress dialog field only
                                    // inside this block; the later isShowing check still uses the
                                    // field.
                                    SweetAlertDialog   pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Onca Run");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Confirming logs the user out: stored login data and
                                            // the token kept by update_Strava_token are blanked
                                            // before Activity_Login opens on a cleared task and
                                            // this activity finishes.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent i = new Intent(getActivity(), Activity_Login.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            getActivity().finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress dialog is dismissed if still up; the list is built and the
                        // adapter attached either way, even if the user dismissed that cancelable
                        // dialog (see callProgress) before the response arrived.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {

                            // A new adapter and layout manager are attached on every response, so
                            // the list shown always reflects the latest contents of event_list.
                            Adpter_leaderbord adapter = new Adpter_leaderbord(getActivity(), event_list);
                            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            recycler_view.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new Adpter_leaderbord.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int item_position, String onclick, final int position) {

                                    if (onclick.equals("view_all")){
                                        // A race without groups opens the board directly, passing
                                        // an empty group_id and using the race name as group_name.
                                        if (event_list.get(position).getGoruplist().size()==0){
                                            Intent i = new Intent(getActivity(), Activity_leader_board.class);
                                            i.putExtra("group_id", "");
                                            i.putExtra("group_name", event_list.get(position).getEvent_name());
                                            i.putExtra("event_id", event_list.get(position).getId());
                                            i.putExtra("event_name", event_list.get(position).getEvent_name());
                                            i.putExtra("distance", event_list.get(position).getDistance());
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                        }else {
                                            // Dialog entries are filled in the same order as the
                                            // race's group list, so the tapped index item maps
                                            // back to the same group below.
                                            final CharSequence[] items_silent =  new CharSequence[event_list.get(position).getGoruplist().size()];
                                            for (int i=0;i<event_list.get(position).getGoruplist().size();i++){
                                                items_silent[i]=(event_list.get(position).getGoruplist().get(i).getGroup_name());
                                            }
                                            AlertDialog.Builder builder_r = new AlertDialog.Builder(getActivity());

                                            int color=Color.parseColor("#EE5047");
                                            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                                            SpannableStringBuilder sbr = new SpannableStringBuilder("SELECT GROUP");
                                            // The span runs from 0 to 12, the full length of
                                            // "SELECT GROUP", so the whole title is drawn in the
                                            // parsed red color.
                                            sbr.setSpan(fcs, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            builder_r.setTitle(sbr);

                                            builder_r.setItems(items_silent, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, final int item) {

                                                    Intent i = new Intent(getActivity(), Activity_leader_board.class);
                                                    // item is the tapped entry in the group dialog; it
                                                    // picks the group whose id and name go to
                                                    // Activity_leader_board.
                                                    i.putExtra("group_id", event_list.get(position).getGoruplist().get(item).getGroup_id());
                                                    i.putExtra("group_name", event_list.get(position).getGoruplist().get(item).getGroup_name());
                                                    i.putExtra("event_id", event_list.get(position).getId());
                                                    i.putExtra("event_name", event_list.get(position).getEvent_name());
                                                    i.putExtra("distance", event_list.get(position).getDistance());
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                }
                                            });
                                            builder_r.show();
                                        }
                                    }else if (onclick.equals("add_btn")){
                                        // The shared flags are reset first so state from a dialog
                                        // opened for another race does not carry over; they are
                                        // then set from the server values below.
                                        bestt="";
                                        firstt="";
                                        String bestppp =event_list.get(position).getDistance_minimum_limit();
                                        String [] bestp =bestppp.split(":");

                                        System.out.println("distance_minimum_limit--------------------------------"+event_list.get(position).getDistance_minimum_limit());

                                        // Full-screen dialog for entering a time; the MATCH_PARENT
                                        // sizes are set on the attributes object returned by
                                        // getAttributes().
                                        final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog1);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.add_race_time_pop);
                                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                                        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;

                                        LinearLayout submit = (LinearLayout) dialog.findViewById(R.id.submit);
                                        LinearLayout first_time = (LinearLayout) dialog.findViewById(R.id.first_time_click);
                                        LinearLayout best_time = (LinearLayout) dialog.findViewById(R.id.best_time_click);
                                        final ImageView image1 = (ImageView) dialog.findViewById(R.id.image1);
                                        final ImageView image2 = (ImageView) dialog.findViewById(R.id.image2);
                                        final MaterialEditText best_time_selection = (MaterialEditText) dialog.findViewById(R.id.best_time_selection);

                                        // The field starts with the server's stored best timing
                                        // for this race, which may be empty.
                                        best_time_selection.setText(event_list.get(position).getBest_timing());

                                        // A server value of "1" pre-ticks the box and sets the
                                        // flag, matching the "1" or "" encoding used when the time
                                        // is sent.
                                        if (event_list.get(position).getIs_this_best_timing().equals("1")){
                                            bestt="1";
                                            image1.setImageResource(R.drawable.check_box_select);
                                        }
                                        if (event_list.get(position).getIs_this_first_running().equals("1")){
                                            firstt="1";
                                            image2.setImageResource(R.drawable.check_box_select);
                                        }


                                        // Each tap flips bestt between "" and "1" and swaps the
                                        // checkbox image to match, so the image and the flag sent
                                        // stay in step.
                                        best_time.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (bestt.equals("")) {
                                                    bestt = "1";
                                                    image1.setImageResource(R.drawable.check_box_select);

                                                } else {
                                                    image1.setImageResource(R.drawable.check_box_unselect);
                                                    bestt = "";
                                                }

                                            }
                                        });
                                        // Same toggle as above for firstt and image2.
                                        first_time.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (firstt.equals("")) {
                                                    firstt = "1";
                                                    image2.setImageResource(R.drawable.check_box_select);
                                                } else {
                                                    image2.setImageResource(R.drawable.check_box_unselect);
                                                    firstt = "";
                                                }
                                            }
                                        });
                                        submit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A one-element array serves as a counter that the
                                                // inner confirm listener can change, since captured
                                                // locals must be effectively final; it starts at 0
                                                // on every submit tap.
                                                final int[] count_setFlag = {0};

                                                // An empty time field blocks the send and shows an
                                                // error on the field; the edit dialog stays open.
                                                if (best_time_selection.getText().toString().isEmpty()) {
                                                    best_time_selection.setError("Please Enter your race completion timing");
                                                } else  if (count_setFlag[0] <3 ) {
                                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                                    // The edit dialog is closed before the confirm
                                                    // dialog opens; its views stay referenced, so
                                                    // best_time_selection can still be read from the
                                                    // confirm handlers.
                                                    dialog.dismiss();
                                                    final Dialog confirm_dialog = new Dialog(getActivity(), R.style.NewDialog1);
                                                    confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    confirm_dialog.setContentView(R.layout.confirm_add_time);
                                                    WindowManager.LayoutParams wmlp1 = confirm_dialog.getWindow().getAttributes();
                                                    wmlp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                                                    wmlp1.height = WindowManager.LayoutParams.MATCH_PARENT;

                                                    LinearLayout submit = (LinearLayout) confirm_dialog.findViewById(R.id.submit);
                                                    final CustomFontTextView loo_name = (CustomFontTextView) confirm_dialog.findViewById(R.id.loo_name);
                                                    CustomFontTextView contrnt = (CustomFontTextView) confirm_dialog.findViewById(R.id.contrnt);
                                                    final ImageView close = (ImageView) confirm_dialog.findViewById(R.id.close);
                                                    final ImageView image_ran = (ImageView) confirm_dialog.findViewById(R.id.image_ran);
                                                    loo_name.setText(event_list.get(position).getEvent_name());
                                                    // Builds text such as "Dear <Name>, you ran your
                                                    // <distance> in (HH:MM:SS) <time>", using the name
                                                    // from the session map and the time in the field.
                                                    contrnt.setText("Dear " + user.get("Name") + ", you \n ran your " + event_list.get(position).getDistance() + " in \n(HH:MM:SS) \n" + best_time_selection.getText().toString());
                                                    submit.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Three taps are needed to send: tap 1 colours the
                                                            // button and icon amber, tap 2 green, tap 3 sends;
                                                            // taps after the third match no branch and do
                                                            // nothing.
                                                            count_setFlag[0]++;
                                                            if (count_setFlag[0] == 1) {
                                                                submit.setBackgroundColor(Color.parseColor("#E2A100"));
                                                                image_ran.setColorFilter(Color.parseColor("#E2A100"));
                                                            } else if (count_setFlag[0] == 2) {
                                                                submit.setBackgroundColor(Color.parseColor("#00AD04"));
                                                                image_ran.setColorFilter(Color.parseColor("#00AD04"));
                                                            } else if (count_setFlag[0] == 3) {
                                                                // The field is checked again before sending; the
                                                                // send itself happens only on the third tap.
                                                                if (!best_time_selection.getText().toString().isEmpty()) {

                                                                    // Unticked boxes send empty values, for example
                                                                    // "&is_this_best_timing=&is_this_first_running=1"
                                                                    // when only the first-running box is ticked.
                                                                    String sendurl = "https://www.runclub.example/club/admin/json_new/" + "send_timings.php?user_id=" + user_id + "&token=" + token + "&event_id=" + event_list.get(position).getId() + "&distance=" + event_list.get(position).getDistance() + "&timings=" + best_time_selection.getText().toString() + "&is_this_best_timing=" + bestt + "&is_this_first_running=" + firstt;
                                                                    add_best_timings(sendurl);
                                                                    confirm_dialog.dismiss();
                                                                }
                                                            }


                                                        }
                                                    });

                                                    // Closing here drops the confirmation without
                                                    // sending; the edit dialog was already dismissed, so
                                                    // the entered time is gone.
                                                    close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            confirm_dialog.dismiss();
                                                        }
                                                    });
                                                    confirm_dialog.show();


                                                } else {
                                                    if (!best_time_selection.getText().toString().isEmpty()) {
                                                        String sendurl = "https://www.runclub.example/club/admin/json_new/" + "send_timings.php?user_id=" + user_id + "&token=" + token + "&event_id=" + event_list.get(position).getId() + "&distance=" + event_list.get(position).getDistance() + "&timings=" + best_time_selection.getText().toString() + "&is_this_best_timing=" + bestt + "&is_this_first_running=" + firstt;
                                                        add_best_timings(sendurl);
                                                        dialog.dismiss();
                                                    }

                                                }
                                            }
                                        });
                                        // Tapping the time field opens a picker with seconds
                                        // instead of accepting typed text; the picked time is
                                        // checked with the server before it is shown.
                                        best_time_selection.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Calendar mcurrentTime = Calendar.getInstance();
                                                MyTimePickerDialog mTimePicker;
                                                mTimePicker = new MyTimePickerDialog(dialog.getContext(), new MyTimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute, int selectedSecond) {
                                                        // Each part is zero-padded to two digits, so 1 h 5
                                                        // min 9 s becomes "01:05:09", the same HH:MM:SS form
                                                        // passed as time1.
                                                        String send_url = "https://www.runclub.example/club/admin/json_new/" + "check_leaderboard_timings.php?user_id=" + user_id + "&token=" + token + "&distance=" + event_list.get(position).getDistance() + "&timings=" + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute) + ":" + String.format("%02d", selectedSecond);
                                                        String time1=String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute) + ":" + String.format("%02d", selectedSecond);
                                                        // The field is not set here;
                                                        // check_leaderboard_timings writes time1 into it
                                                        // only if the server accepts the timing.
                                                        check_leaderboard_timings(send_url,best_time_selection,time1);
                                                    }
                                                }, hour, min, 0, true);//Yes 24 hour time
                                                mTimePicker.show();

                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            });
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // The toast is skipped when the fragment has no activity, since it would need that
                // activity as its context.
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        requestQueue.add(movieReq);
        // The policy gives a 600000 ms (ten minute) timeout and one retry; with multiplier 1.0
        // Volley grows the timeout by its own size, so the retry waits 1200000 ms.
        movieReq.setRetryPolicy(
                new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Sends one finish time with the URL built in the confirm dialog. A "success" entry shows a
     * confirmation dialog, and confirming it reloads the race list; entries with any other message
     * are passed over without a notice.
     */
    public void add_best_timings(String sendurl) {
        callProgress();
        // Each call shares one queue but builds its own progress dialog. The pDialog field always
        // points at the newest progress dialog, so the isShowing checks in every callback act on
        // whichever dialog was opened last.
        ChatApplication chatApplication=new ChatApplication(getActivity());
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        Log.e("logUrl", ("" + sendurl).split("\\?")[0]);

        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.GET, sendurl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Same detached-fragment guard as in event_list: no context is left for
                        // dialogs, so only the overlay is closed.
                        if (getActivity() == null) { pDialog.dismiss(); return; }
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                String smessage = jsonObj.getString("message");
                                if (smessage.equalsIgnoreCase("success")) {
                                    // One success dialog opens per "success" entry in the result.
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Onca Run")
                                            .setContentText("Added Sucessfully")
                                            .setConfirmText("done")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // The dialog closes before the reload, and
                                                    // event_list opens its own progress overlay,
                                                    // replacing the pDialog field for the fetch that
                                                    // follows.
                                                    sDialog.dismissWithAnimation();
                                                    String url = "https://www.runclub.example/club/admin/json_new/"+"leaderboard_races.php?user_id="+user_id+"&token="+token;
                                                    event_list(url);
                                                }
                                            })
                                            .show();
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The overlay is closed after the loop, so it stays up while the success
                        // dialog is built.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        requestQueue.add(movieReq);
        movieReq.setRetryPolicy(
                new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Validates a picked time against the race distance on the server. "success" writes time1 into
     * best_time_selection, "failed" shows the server's "output" text as the field error, and any
     * other message is treated as an expired session and logs the user out.
     */
    public void check_leaderboard_timings(String send_url, final TextView best_time_selection, final String time1) {
        callProgress();
        ChatApplication chatApplication=new ChatApplication(getActivity());
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        Log.e("leaderboard_timings", ("" + send_url).split("\\?")[0]);

        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.GET, send_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Same guard as the other callbacks against running after the fragment has
                        // left its activity.
                        if (getActivity() == null) { pDialog.dismiss(); return; }
                        // Unlike the other methods, the full response body is logged here.
                        Log.e("leaderboard_timings", "" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                String smessage = jsonObj.getString("message");
                                if (smessage.equalsIgnoreCase("success")) {
                                // Only a server-accepted time reaches the field, so what is later
                                // sent by add_best_timings is a time the check endpoint accepted,
                                // unless it came pre-filled from the server.
                                best_time_selection.setText(time1);
                                } else if (smessage.equalsIgnoreCase("failed")){
                                    // The server's "output" text becomes the field error; the
                                    // field keeps its previous text.
                                    String output_err = jsonObj.getString("output");
                                    best_time_selection.setError(output_err);

                                }else {
                                    // This local overlay of the name pDialog lives only in this
                                    // block; the isShowing check after the try still refers to the
                                    // progress field.
                                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Onca Run");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Same logout path as in event_list: login data and
                                            // the token kept by update_Strava_token are blanked,
                                            // then Activity_Login opens on a cleared task.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent i = new Intent(getActivity(), Activity_Login.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            getActivity().finish();
                                        }
                                    });
                                    pDialog.show();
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
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        requestQueue.add(movieReq);
        movieReq.setRetryPolicy(
                new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Opens a new translucent full-screen progress dialog and stores it in pDialog. It is
     * cancelable, so the back key can close it while the request runs; the callbacks check
     * isShowing before dismissing. Needs an attached activity, as getActivity() supplies the
     * context.
     */
    protected void callProgress() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        // The loading animation in the layout is started explicitly once the dialog is shown.
        avi.show();
    }

}
