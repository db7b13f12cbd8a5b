/*
 * Shows the signed-in user's programs as a list fetched from the server and opens a detail screen
 * for a tapped entry. onCreateView reads the user id and token from SessionManager and the count
 * argument, then calls progams_link, which shows a progress dialog through callProgress and queues
 * a GET request. The response handler rebuilds program_lists, attaches a new adapter over it and
 * sends item taps to Program_detiles with the entry's fields as extras; an entry whose message is
 * not success prompts a fresh sign-in instead. onResume installs a back-key handler that returns
 * to Main_activity when count is nonzero.
 */
package Fragment_classes;

import Adapter_class.Program_list_Adapter_list;

import Array_class.Array_program_list;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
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
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.Notification_list;
import belrelia.com.jayanagarajaguars.Program_detiles;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Program_list_Fragment extends Fragment {

    CustomFontTextView toolBarHeadingName;
    RecyclerView recycler_view;
    SessionManager sessionManager;
    /**
     * Filled from the session in onCreateView and placed in the request URL as query parameters;
     * both start empty.
     */
    String user_id = "", token = "";
    /**
     * The dialog from the latest callProgress call; both response listeners dismiss it only if it
     * is still showing.
     */
    Dialog pDialog;
    /**
     * Created on the first progams_link call and reused by later ones.
     */
    RequestQueue requestQueue;
    /**
     * Holds the parsed programs; cleared at the start of each response so repeated fetches do not
     * duplicate entries, and indexed by the item click handler.
     */
    ArrayList<Array_program_list> program_lists = new ArrayList<>();
    RelativeLayout notification_click;
    /**
     * Read from the fragment arguments with 0 as default and forwarded to Main_activity when back
     * is pressed.
     */
    int count = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or the key listener set
        // below never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key: return to the main screen when a count was passed in
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        // NEW_TASK with CLEAR_TOP reuses an existing Main_activity and clears
                        // activities above it, and finish then closes the current host activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // Returning true consumes the back release even when count is 0, so the event
                    // does not reach the activity's own back handling and the screen stays.
                    return true;
                }
                // Other keys, and the key-down half of back, pass on unhandled.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View program_view = inflater.inflate(R.layout.program_list, container, false);
        toolBarHeadingName = (CustomFontTextView) program_view.findViewById(R.id.toolBarHeadingName);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");
        // A missing "count" entry in the arguments yields 0.
        count = getArguments().getInt("count", 0);
        toolBarHeadingName.setText("programs");

        recycler_view = (RecyclerView) program_view.findViewById(R.id.recycler_view);

        notification_click = (RelativeLayout) program_view.findViewById(R.id.notification_click);
        notification_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Notification_list.class);
                startActivity(intent);
            }
        });


        // The token travels in the URL itself, which is why the log line in progams_link masks it.
        String progams_link = "https://www.club-portal.example/jjs/admin/json_new/programs.php?user_id=" + user_id + "&token=" + token;

        progams_link(progams_link);

        return program_view;
    }


    public void progams_link(String link) {

        callProgress();
        ChatApplication app = new ChatApplication(getActivity());
        // The request queue is built on the first call, using the stack provided by ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), app.hurlStack);
        // The regex replaces the token value up to the next ampersand, so "...&token=abc" is
        // logged as "...&token=***".
        Log.e("logUrl", String.valueOf(link).replaceAll("token=[^&]*", "token=***"));

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, link, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                program_lists.clear();
                System.out.println("Response in  programs ---------------------->" + response);

                try {
                    JSONArray resultArray = response.getJSONArray("result");
                    for (int n = 0; n < resultArray.length(); n++) {
                        JSONObject object = resultArray.getJSONObject(n);
                        // Each entry carries its own message: a success entry becomes a list item,
                        // anything else shows a session-expired dialog, one per such entry, while
                        // the loop carries on.
                        if (object.getString("message").equalsIgnoreCase("success")){

                            String id = object.getString("id");
                            String name = object.getString("title");
                            String image = object.getString("image");
                            String amount = object.getString("amount");
                            // The local names do not match the keys they read: description holds
                            // joined_users, tax and percentage the male and female counts, detiles
                            // the description, month and date the from and to dates, time the
                            // month and gst the tax.
                            String description = object.getString("joined_users");
                            String tax = object.getString("joined_users_male");
                            String percentage = object.getString("joined_users_female");
                            String detiles = object.getString("description");
                            String month = object.getString("from_date");
                            String date = object.getString("to_date");
                            String time = object.getString("month");
                            String gst = object.getString("tax");
                            String registered_status = object.getString("registered_status");
                            String payment_status = object.getString("annual_membership_status");
                            String ios_status = object.getString("fm_status");
                            String discount = object.getString("discount");
                            String pugmarks = object.getString("pugmarks");

                            // Arguments are positional; the empty strings fill slots for which
                            // this response supplies no value.
                            Array_program_list  arrayList= new Array_program_list(id, name, image, amount, "", description, tax, percentage, detiles, month, date, time, gst, registered_status, "", "", payment_status, ios_status, "", discount, pugmarks);
                            program_lists.add(arrayList);
                            Log.e("ArrayList", "Size"+program_lists.size()+"---"+name);
                        }else {

                            SweetAlertDialog sw = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            sw.setTitleText("Onca Run");
                            sw.setContentText("Your Session has expired.Please Sign in again");
                            sw.setConfirmText("Ok");
                            sw.setCancelable(false);
                            sw.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sw) {
                                    // Clears the saved login and empties the token kept through
                                    // update_Strava_token before sending the user to the login
                                    // screen with a cleared stack.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(getActivity(), Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                            sw.show();
                        }
                    }

                } catch (JSONException e) {
                    // A missing key or malformed entry ends the loop early; entries parsed before
                    // it stay in program_lists and are still shown by the adapter below.
                    e.printStackTrace();
                }


                // The dialog is dismissed if still showing, and the adapter is attached either
                // way, so the fetched list is shown even after the user cancels the dialog.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                {
                    Program_list_Adapter_list adapter = new Program_list_Adapter_list(getActivity(), program_lists);
                    // A new adapter and layout manager are set on every response, replacing
                    // whatever list was shown before.
                    recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                    recycler_view.setAdapter(adapter);
                    adapter.SetOnItemClickListener(new Program_list_Adapter_list.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String model, int item_id) {

                            Intent intent = new Intent(getActivity(), Program_detiles.class);
                            // item_id, not position, selects the entry in program_lists, so the
                            // adapter must report a valid list index there.
                            intent.putExtra("id", program_lists.get(item_id).getId());
                            intent.putExtra("image", program_lists.get(item_id).getImage());
                            intent.putExtra("name", program_lists.get(item_id).getName());
                            intent.putExtra("price", program_lists.get(item_id).getAmount());
                            intent.putExtra("gst", program_lists.get(item_id).getTax());
                            intent.putExtra("joined", program_lists.get(item_id).getJoined_users());
                            intent.putExtra("joined_male", program_lists.get(item_id).getJoined_users_male());
                            intent.putExtra("joined_female", program_lists.get(item_id).getJoined_users_female());
                            intent.putExtra("detiles", program_lists.get(item_id).getDescription());
                            intent.putExtra("duration", program_lists.get(item_id).getMonth());
                            intent.putExtra("from", program_lists.get(item_id).getFrom_date());
                            intent.putExtra("to", program_lists.get(item_id).getTo_date());
                            intent.putExtra("registered_status", program_lists.get(item_id).getRegistered_status());
                            intent.putExtra("annual_membership_status", program_lists.get(item_id).getAnnual_membership_status());
                            intent.putExtra("fm_status", program_lists.get(item_id).getFm_status());
                            intent.putExtra("pugmarks", program_lists.get(item_id).getPugmarks());
                            intent.putExtra("discount", program_lists.get(item_id).getDiscount());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.e("Volley", "Error");
                // The toast is skipped once the fragment is detached, since getActivity() then
                // returns null.
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(postRequest);

        // Initial timeout is 50000 * 12 = 600000 ms, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000 * 12, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    protected void callProgress() {
        // Each call builds a fresh full-screen translucent dialog and replaces pDialog, so only
        // the most recent one is dismissed by the listeners.
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A cancelable dialog can be dismissed with back; the list is still attached when the
        // response arrives.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        // The loading indicator lives in the dialog's own layout, so it can be found only after
        // setContentView.
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();

    }
}
