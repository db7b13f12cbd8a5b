/*
 * Fragment that lists FAQ categories in a grid. onCreateView reads the user id and token from the
 * session and calls faq_link, which shows a progress overlay and fetches the categories with
 * Volley. The reply fills faq_cat_arrays from "success" entries, skipping id "10", and binds
 * Faq_cat_Adapter; tapping a cell opens Faq_Ansewr_activity with that category's id and name.
 * onResume takes over the back key on the fragment's view, and onDestroyView stops the request
 * queue so the next view builds a new one.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Faq_cat_Adapter;

import Array_class.faq_cat_array;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Faq_cat_Activity extends Fragment {
    /**
     * Lives for one view: onDestroyView stops it and sets it to null, and faq_link rebuilds it.
     */
    RequestQueue requestQueue;
    SessionManager sessionManager;
    Dialog pDialog;
    String message = "", userid = "", token = "";
    ArrayList<faq_cat_array> faq_cat_arrays = new ArrayList<>();
    CustomFontTextView toolBarHeadingName;
    GridView gridView;
    LinearLayout backIconLayout;

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it receives no key
        // events. The listener is set again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once instead of on both the down and
                // up events.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // An open end drawer on Main_activity's static drawerMenuLayout is closed
                        // first. Only when it is already closed does back relaunch Main_activity
                        // with the "back" extra and finish the host activity.
                        if (Main_activity.drawerMenuLayout.isDrawerOpen(GravityCompat.END)) {
                            Main_activity.drawerMenuLayout.closeDrawer(GravityCompat.END);
                        } else {
                            Intent intent = new Intent(getActivity(), Main_activity.class);
                            intent.putExtra("back", "back");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        // Returning true consumes the back key, so the host activity's own back
                        // handling does not run. Other keys return false and are passed on.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.faq_cat_layout, container, false);
        toolBarHeadingName = (CustomFontTextView) view.findViewById(R.id.toolBarHeadingName);
        backIconLayout = (LinearLayout) view.findViewById(R.id.backIconLayout);
        gridView = (GridView) view.findViewById(R.id.gridView);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userDetails = sessionManager.getUserDetails();
        userid = userDetails.get("UserId");
        token = userDetails.get("UserToken");
        // The fetch is started from onCreateView, so the categories are loaded again each time the
        // fragment's view is created.
        faq_link("https://www.clubportal.example/jjs/admin/json_new/faq_category.php?user_id=" + userid + "&token=" + token);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue ends its dispatchers along with the view. Setting it to null makes
        // faq_link build a fresh queue for the next view.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public void faq_link(String logUrl) {
        callProgress();
        // The queue is built on getActivity(), so this call needs the fragment to be attached.
        ChatApplication chatApplication = new ChatApplication(getActivity());
        // The queue is built once per view over the hurlStack of a new ChatApplication.
        if (requestQueue == null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), chatApplication.hurlStack);
        }
        Log.e("Faq_cat_Activity", "logUrl ==> " + String.valueOf(logUrl).replaceAll("token=[^&]*", "token=***"));
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing first makes a repeated fetch replace the categories instead of
                        // appending to them.
                        faq_cat_arrays.clear();
                        try {
                            // A missing "result" throws JSONException. The catch leaves the list
                            // empty, yet the grid still receives an empty adapter below.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject details = jsonArray.getJSONObject(i);
                                // Only entries whose own message reads "success", in any letter
                                // case, are considered. Every other entry shows the logout alert.
                                if (details.getString("message").equalsIgnoreCase("success")) {
                                    String id = details.getString("id");
                                    String category_name = details.getString("category_name");
                                    // category 10 is not listed
                                    if (!id.equalsIgnoreCase("10")) {
                                        faq_cat_array arrays = new faq_cat_array(id, category_name);
                                        faq_cat_arrays.add(arrays);
                                    }

                                } else {
                                    // This local SweetAlertDialog shadows the pDialog field. The
                                    // overlay dismissed after the loop is still the field's
                                    // dialog.
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setTitleText("Stride Club");
                                    pDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    pDialog.setConfirmText("Ok");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent = new Intent(getActivity(), Activity_Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            // The host activity is finished, not just this
                                            // fragment, after the login screen is started.
                                            getActivity().finish();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The overlay is dismissed if still up; the grid gets its adapter either way.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                            // The adapter is built over faq_cat_arrays itself, so grid positions
                            // match list indices, including after id "10" is skipped.
                            final Faq_cat_Adapter adapter = new Faq_cat_Adapter(getActivity(), faq_cat_arrays);
                            gridView.setAdapter(adapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                                    Intent intent = new Intent(getActivity(), Faq_Ansewr_activity.class);
                                    // Example: if the server returns ids 5, 10 and 12, the list
                                    // holds 5 and 12, so tapping position 1 sends id "12" with its
                                    // category name.
                                    intent.putExtra("id", faq_cat_arrays.get(position).getId());
                                    intent.putExtra("name", faq_cat_arrays.get(position).getCategory_name());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occur
                        Log.e("Volley", "Error");
                        // The null check skips the toast when the fragment is no longer attached
                        // by the time the error arrives.
                        if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

        requestQueue.add(stringRequest);
        // 600000 ms is a ten-minute socket timeout per attempt, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same overlay as the other screens, but built on getActivity(). It is cancelable, so back
     * closes it without cancelling the request.
     */
    protected void callProgress() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
