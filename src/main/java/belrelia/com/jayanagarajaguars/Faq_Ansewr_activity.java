/*
 * Shows the FAQ entries of one category as a vertical list. onCreate reads the category id and
 * title from the launching intent and the user id and token from the session, then calls
 * progams_link. progams_link puts up a full-screen progress overlay and fetches the entries with
 * Volley. The reply handler rebuilds faq_anwser_lists from the "result" array, keeping entries
 * whose message is "success", and binds the list to the RecyclerView; any other message raises a
 * session-expired alert that logs the user out. Tapping an item's click_open view opens
 * Faq_answer_detiles_activity with that entry's question and answer.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_Faq_answer;

import Array_class.Faq_anwser_list;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Faq_Ansewr_activity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Overlay made by callProgress. Both Volley callbacks read this field when the reply arrives,
     * so they act on whichever overlay callProgress made last.
     */
    Dialog pDialog;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    String message = "", userid = "", token = "", name = "";
    /**
     * Parsed entries. Each reply clears this list before filling it, and the adapter and the click
     * handler both index into this same list.
     */
    ArrayList<Faq_anwser_list> faq_anwser_lists = new ArrayList<>();
    CustomFontTextView toolBarHeadingName;
    LinearLayout backIconLayout;
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_answer_layout);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //  sets the recycler view
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both extras are put by the grid click handler in Faq_cat_Activity: "id" is the category
        // id and "name" its display name.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        toolBarHeadingName.setText(name);
        sessionManager = new SessionManager(Faq_Ansewr_activity.this);
        // The session's "UserId" and "UserToken" go into the request URL as user_id and token.
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        userid = userDetails.get("UserId");
        token = userDetails.get("UserToken");
        // Example: category "3" gives the query category_id=3&user_id=<userid>&token=<token> on
        // faq.php.
        progams_link("https://www.clubportal.example/jjs/admin/json_new/faq.php?category_id=" + id + "&user_id=" + userid + "&token=" + token);
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void progams_link(String logUrl) {
        callProgress();
        // A ChatApplication is built on every call, but its hurlStack is only used while
        // requestQueue is still null.
        ChatApplication chatApplication = new ChatApplication(Faq_Ansewr_activity.this);
        // The first call builds the queue over the hurlStack of a new ChatApplication; later
        // requests share it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Faq_Ansewr_activity.this, chatApplication.hurlStack);
        // The token is masked before logging. replaceAll swaps everything from "token=" up to the
        // next '&' for "***", so "...user_id=7&token=abc" is logged as "...user_id=7&token=***".
        Log.e("Faq_Ansewr_activity", "logUrl ==> " + String.valueOf(logUrl).replaceAll("token=[^&]*", "token=***"));
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing first makes a repeated fetch replace the rows instead of
                        // appending to them.
                        faq_anwser_lists.clear();
                        try {
                            // If "result" is missing, getJSONArray throws JSONException and the
                            // loop is skipped. The catch then leaves the list empty, but the
                            // overlay is still dismissed and an empty adapter is attached.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject details = jsonArray.getJSONObject(i);
                                // Each entry carries its own message. Only entries reading
                                // "success", in any letter case, become rows; any other entry
                                // raises the logout alert inside the same loop.
                                if (details.getString("message").equalsIgnoreCase("success")) {
                                    String id = details.getString("id");
                                    String faq_question = details.getString("faq_question");
                                    String faq_answer = details.getString("faq_answer");
                                    String category_name = details.getString("category_name");
                                    // Every row is built with the constant "0" as its last
                                    // argument.
                                    Faq_anwser_list faq_anwser_list = new Faq_anwser_list(id, faq_question, faq_answer, category_name, "0");
                                    faq_anwser_lists.add(faq_anwser_list);

                                } else {
                                    // This local SweetAlertDialog shadows the pDialog field. The
                                    // progress overlay dismissed after the loop is still the
                                    // field's dialog.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(Faq_Ansewr_activity.this, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Stride Club");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // On confirm, the stored login is erased and
                                            // update_Strava_token is given an empty string before
                                            // the login screen opens.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent = new Intent(Faq_Ansewr_activity.this, Activity_Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            // finish() removes this screen, so going back from the
                                            // login screen does not return here.
                                            finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is attached even if the user closed the cancelable overlay
                        // with back before the reply arrived.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // A new adapter is built on every reply, over the same list object the
                            // field holds.
                            final Adapter_Faq_answer adapter = new Adapter_Faq_answer(Faq_Ansewr_activity.this, faq_anwser_lists);
                            recyclerView.setAdapter(adapter);

                            adapter.SetOnItemClickListener(new Adapter_Faq_answer.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Only taps on the click_open view open the detail screen.
                                    // Other views the adapter reports are ignored.
                                    if (view.getId() == R.id.click_open) {
                                        Intent intent = new Intent(Faq_Ansewr_activity.this, Faq_answer_detiles_activity.class);
                                        // position indexes faq_anwser_lists directly, which holds
                                        // because the adapter was built on this same list.
                                        intent.putExtra("answer", faq_anwser_lists.get(position).getFaq_answer());
                                        intent.putExtra("faq_question", faq_anwser_lists.get(position).getFaq_question());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occur
                        Log.e("Volley", "Error");
                        // On a failed request the old rows stay in the list and no adapter is
                        // attached by this path.
                        Toast.makeText(Faq_Ansewr_activity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

        requestQueue.add(stringRequest);
        // 600000 ms is a ten-minute socket timeout per attempt. The retry count and backoff
        // multiplier are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds a translucent, title-less overlay from progress_dialog_layout and starts its loading
     * indicator. Because it is cancelable, back closes it, but the request keeps running.
     */
    protected void callProgress() {
        pDialog = new Dialog(Faq_Ansewr_activity.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }

    private int lastExpandedPosition = -1;

}
