/*
 * Loads the signed-in user's gallery list from a JSON endpoint and shows it in a vertical
 * RecyclerView. onCreateView reads the user id and token from SessionManager and calls
 * gallry_link. gallry_link shows a cancelable progress dialog through callProgress, then queues a
 * Volley GET request. The response handler rebuilds gallery_lists from the "result" array, each
 * gallery holding its own list of images, and binds a new Gallery_adapter whose click action opens
 * Active_gallery_second_list. onResume takes over the Back key and uses the "count" argument to
 * decide whether to relaunch Main_activity.
 */
package Fragment_classes;

import Adapter_class.Gallery_adapter;

import Array_class.Array_gallery;
import Array_class.Array_imges;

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

import belrelia.com.jayanagarajaguars.Active_gallery_second_list;
import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

public class Gallery_main_Fragment extends Fragment {

    private static final String TAG = "Gallery_main_Fragment";
    RequestQueue requestQueue;
    Dialog pDialog;
    SessionManager sessionManager;
    RecyclerView recycler_view;
    String userid = "",token = "";
    /**
     * Read from the fragment's "count" argument, defaulting to 0. A non-zero value makes Back
     * relaunch Main_activity with that count.
     */
    int count=0;

    ArrayList<Array_imges> images_lists = new ArrayList<>();
    /**
     * Rebuilt on every response and handed to the adapter; item click positions index into this
     * same list.
     */
    ArrayList<Array_gallery> gallery_lists = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gallery_main, container, false);

        sessionManager = new SessionManager(getActivity());
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Requires the fragment to be created with an arguments Bundle, since getArguments()
        // returns null otherwise and this call would throw.
        count = getArguments().getInt("count", 0);

        //Fetching User Data
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        userid = user.get("UserId");
        token = user.get("UserToken");

        // The session's user id and token travel as query parameters, and the fetch starts as soon
        // as the view is created.
        String first_url = "https://www.runclub.example/jjs/admin/json_new/gallery.php?user_id="+userid+"&token="+token;
        gallry_link(first_url);

        return rootView;
    }

    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused for its key listener to receive Back; this
        // is repeated on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled, so one Back press acts once. With count 0 the
                // event is still consumed and nothing happens.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;

                } else {
                    return false;
                }
            }
        });
    }

    //RECYCLER View Link
    public void gallry_link(final String url) {

        // The progress dialog is created before the request, so pDialog is set when either Volley
        // callback runs.
        callProgress();

        // Instantiate the RequestQueue.
        ChatApplication app = new ChatApplication(getActivity());
        // The RequestQueue is built on the first call, using the HTTP stack held by ChatApplication,
        // and reused afterwards.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), app.hurlStack);

        Log.e(TAG, "" + url);
        JsonObjectRequest contactRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // If the fragment is detached when the response arrives, the dialog is
                        // dismissed and nothing is parsed or bound.
                        if (getActivity() == null) { pDialog.dismiss(); return; }

                        // Clearing first makes a repeated call replace the lists rather than
                        // append to them.
                        images_lists.clear();
                        gallery_lists.clear();
                        try {

                            // Each entry needs message, id, title, created_date, description,
                            // count and an images array of {id, image}. A missing key throws
                            // JSONException, which stops parsing at that entry, but galleries
                            // added before it are still shown.
                            JSONArray itemsarray = response.getJSONArray("result");
                            for (int i = 0; i < itemsarray.length(); i++) {

                                JSONObject obj = itemsarray.getJSONObject(i);
                                // The status is checked per entry. Any message other than
                                // "success" (case-insensitive) is treated as an expired session,
                                // and each such entry shows its own dialog.
                                if (obj.getString("message").equalsIgnoreCase("success")) {

                                    String id = obj.getString("id");
                                    String title = obj.getString("title");
                                    String created_date = obj.getString("created_date");
                                    String description = obj.getString("description");
                                    // This local shadows the count field. It holds the gallery's
                                    // count string from the JSON and does not affect Back
                                    // handling.
                                    String count = obj.getString("count");

                                    Array_imges images_arr;
                                    // A new list per gallery, so each Array_gallery keeps only its
                                    // own images.
                                    ArrayList<Array_imges> images_lists_sub = new ArrayList<>();

                                    JSONArray aJsonArray = obj.getJSONArray("images");
                                    for (int j = 0; j < aJsonArray.length(); j++) {
                                        JSONObject Obj = aJsonArray.getJSONObject(j);

                                        String id_sub = Obj.getString("id");
                                        String image = Obj.getString("image");

                                        images_arr = new Array_imges(id_sub, image);
                                        images_lists_sub.add(images_arr);

                                    }

                                    Array_gallery gallery_arr = new Array_gallery(id, title, created_date, description, count, images_lists_sub);
                                    gallery_lists.add(gallery_arr);


                                } else {
                                    final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    dialog.setTitleText("Onca Run");
                                    dialog.setContentText("Your Session has expired. Please Sign in again.");
                                    dialog.setConfirmText("Ok");
                                    // The dialog cannot be cancelled, so the only way out is the
                                    // confirm button, which logs the user out.
                                    dialog.setCancelable(false);
                                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                            // Login data and the stored Strava token are both
                                            // cleared before the login screen opens, so no session
                                            // remains.
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");

                                            Intent intent = new Intent(getActivity(), Activity_Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    });
                                    dialog.show();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The progress dialog is dismissed if still showing; the adapter is
                        // attached either way, even if the user cancelled it.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {

                            // A new adapter and layout manager are set on every response,
                            // replacing any earlier binding.
                            final Gallery_adapter gallery_adapter = new Gallery_adapter(getActivity(),gallery_lists);
                            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            recycler_view.setAdapter(gallery_adapter);

                            gallery_adapter.SetOnItemClickListener(new Gallery_adapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int viewType, String action, int pos) {

                                    // Only the "click" action opens the detail screen. For
                                    // example, pos 2 sends the third gallery's id and title.
                                    if (action.equalsIgnoreCase("click")){

                                        Intent intent = new Intent(getActivity(), Active_gallery_second_list.class);
                                        intent.putExtra("id",gallery_lists.get(pos).getId());
                                        intent.putExtra("title",gallery_lists.get(pos).getTitle());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // The toast needs an attached activity, but the dialog is dismissed either way.
                if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        requestQueue.add(contactRequest);
        // The timeout is 600000 ms (ten minutes) with one retry. Under Volley's backoff, a
        // multiplier of 1 doubles the timeout to 1200000 ms for that retry.
        contactRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1));
    }

    // Progress Dialog Part
    protected void callProgress() {
        // Each call creates a new Dialog and replaces the field, so the callbacks dismiss
        // whichever dialog was created last.
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user can dismiss the dialog with Back while loading.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        // findViewById finds the indicator here because setContentView has already inflated its
        // layout.
        avLoadingIndicatorView.show();
    }


}
