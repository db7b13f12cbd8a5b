/*
 * Loads the signed-in user's activity records from the server and lists them. onCreateView reads
 * the user id and token from SessionManager and calls get_Activity_JSON_Data1, which shows a
 * progress dialog and queues a Volley string request. The response handler rebuilds data_list from
 * the result array, turning each success row into a Strava_Data1. Any other row shows a
 * session-expired dialog that clears the login and opens Activity_Login. Finally the handler
 * either shows empty_view or attaches a new Follow_Frag_Adapter to the RecyclerView.
 */
package Fragment_classes;

import Adapter_class.Follow_Frag_Adapter;

import Array_class.Strava_Data1;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Following_Fragment extends Fragment {

    private static final String TAG = "Following_Fragment";
    /**
     * Shared between requests. Each response clears it first, so the list shows only the latest
     * response's rows.
     */
    ArrayList<Strava_Data1> data_list = new ArrayList<>();
    String summary_polyline="";
    RecyclerView following_recycler_view;
    Follow_Frag_Adapter adapter;
    HashMap<String, String> user;
    SessionManager sessionManager;
    Dialog pDialog;
    CustomFontTextView empty_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_following, container, false);
        following_recycler_view=(RecyclerView)view.findViewById(R.id.following_recycler_view);
        empty_view=(CustomFontTextView)view.findViewById(R.id.empty_view);


        sessionManager = new SessionManager(getActivity());
        user=sessionManager.getUserDetails();

        // The session user id is sent both as user_id and as runner_id, and all three values go
        // into the URL unencoded.
        get_Activity_JSON_Data1("https://www.runclub.example/app/admin/json_new/strava_datas_new.php?user_id="+user.get("UserId")+"&token="+user.get("UserToken")+"&runner_id="+user.get("UserId"));

        return view;
    }
    public void get_Activity_JSON_Data1(String url) {
        callProgress();
        // With no body given, Volley sends a DEPRECATED_GET_OR_POST request as a GET.
        StringRequest stringRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "onResponse: "+response );
                        data_list.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);

                            JSONArray jsonArray = jsonObject1.getJSONArray("result");

                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(k);
                                // getString throws JSONException when a key is missing. That jumps
                                // to the catch below, which skips the list display for the whole
                                // response and leaves any rows already added in data_list.
                                String message = jsonObject.getString("message");
                                if(message.equalsIgnoreCase("success")) {
                                    String strava_id = jsonObject.getString("strava_id");
                                    String name = jsonObject.getString("name");
                                    String distance = jsonObject.getString("distance");
                                    String start_date_local = jsonObject.getString("start_date_local");
                                    String average_speed = jsonObject.getString("average_speed");
                                    String elapsed_time = jsonObject.getString("elapsed_time");
                                    String summary_polyline = jsonObject.getString("summary_polyline");
                                    String user_image = jsonObject.getString("user_image");
                                    String average_heartrate = jsonObject.getString("average_heartrate");
                                    String average_cadence = jsonObject.getString("average_cadence");


                                    if (summary_polyline != null) {
                                        int m;
                                        try {
                                            // A strava_id that is not an integer, such as "12.5",
                                            // is stored as 0 and the row is built again.
                                            m = Integer.parseInt(strava_id);
                                            // Distance, speed and elapsed time are parsed as
                                            // doubles and then cut to int, e.g. "5234.7" becomes
                                            // 5234; a row where one of them is not a number is
                                            // skipped.
                                            Strava_Data1 data = new Strava_Data1(m, name, (int) Double.parseDouble(distance), "", start_date_local, (int) Double.parseDouble(average_speed), (int) Double.parseDouble(elapsed_time), summary_polyline, user_image,average_heartrate,average_cadence);
                                            data_list.add(data);
                                        } catch (NumberFormatException nfe) {
                                            m = 0;
                                            try {
                                                Strava_Data1 data = new Strava_Data1(m, name, (int) Double.parseDouble(distance), "", start_date_local, (int) Double.parseDouble(average_speed), (int) Double.parseDouble(elapsed_time), summary_polyline, user_image,average_heartrate,average_cadence);
                                                data_list.add(data);
                                            } catch (NumberFormatException nfe2) {
                                                Log.e(TAG, "onResponse: skipping row with non-numeric values", nfe2);
                                            }
                                        }
                                    } else {
                                        int m;
                                        try {
                                            m = Integer.parseInt(strava_id);
                                            Strava_Data1 data = new Strava_Data1(m, name, (int) Double.parseDouble(distance), "", start_date_local, (int) Double.parseDouble(average_speed), (int) Double.parseDouble(elapsed_time), "", user_image,average_heartrate,average_cadence);
                                            data_list.add(data);
                                        } catch (NumberFormatException nfe) {
                                            m = 0;
                                            Strava_Data1 data = new Strava_Data1(m, name, (int) Double.parseDouble(distance), "", start_date_local, (int) Double.parseDouble(average_speed), (int) Double.parseDouble(elapsed_time), "", user_image,average_heartrate,average_cadence);
                                            data_list.add(data);
                                        }
                                    }
                                }
                                else {
                                    // Each non-success row builds and shows its own dialog, so a
                                    // response with several such rows stacks several dialogs.
                                    SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    sd.setTitleText("Onca Run");
                                    sd.setContentText("Your Session has expired. Please Sign in again.");
                                    sd.setConfirmText("Ok");
                                    // Not cancelable, so the confirm button is the only way to
                                    // close it.
                                    sd.setCancelable(false);
                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Login info is erased and the stored token reset
                                            // before Activity_Login starts with NEW_TASK and
                                            // CLEAR_TOP; the current activity is then finished.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent i_login = new Intent(getActivity(), Activity_Login.class);
                                            i_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i_login);
                                            getActivity().finish();
                                        }
                                    });

                                    sd.show();
                                }
                            }
                            // The progress dialog is closed whether or not any row was added.
                            if (pDialog.isShowing()) pDialog.dismiss();
                            // An empty list, for example from a result array with no success rows,
                            // shows empty_view and hides the RecyclerView.
                            if(data_list.size()==0){
                                empty_view.setVisibility(View.VISIBLE);
                                following_recycler_view.setVisibility(View.GONE);
                            }
                            else{
                                empty_view.setVisibility(View.GONE);
                                following_recycler_view.setVisibility(View.VISIBLE);
                                // A new adapter and layout manager are created on every non-empty
                                // response instead of updating the previous adapter.
                                adapter = new Follow_Frag_Adapter(getActivity(),data_list);
                                following_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                            following_recycler_view.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a JSON failure the dialog is still closed, but neither empty_view
                            // nor the list changes.
                            if (pDialog.isShowing()) pDialog.dismiss();
                        }


                    } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) pDialog.dismiss();
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        // Each call builds a fresh request queue on the HTTP stack taken from a new
        // ChatApplication instance.
        ChatApplication application=new ChatApplication(getActivity());
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity(),application.hurlStack);
        // 600000 ms initial timeout, at most one retry, and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * A new dialog is made on every call and assigned to pDialog, which the response and error
     * handlers check and dismiss.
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
