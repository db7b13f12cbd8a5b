package Fragment_classes;

import Adapter_class.Adapter_Faq_answer;

import Array_class.Faq_anwser_list;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Faq_answer_detiles_activity;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

public class Shop_Fragment extends Fragment {

    RecyclerView shop_recy;
    ArrayList<Faq_anwser_list> faq_anwser_lists = new ArrayList<>();
    SessionManager sessionManager;
    String userid = "";
    String token = "";

    Dialog pDialog;
    
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    if(Main_activity.drawerMenuLayout.isDrawerOpen(Gravity.END)){

                        Main_activity.drawerMenuLayout.closeDrawer(Gravity.END);
                    }else {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("back", "back");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    public Shop_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        shop_recy = (RecyclerView) view.findViewById(R.id.shop_recy);

        sessionManager = new SessionManager(getActivity());
        HashMap<String , String > userdetails = sessionManager.getUserDetails();
        userid = userdetails.get("UserId");
        token = userdetails.get("UserToken");

        String link = "https://club.example/admin/json_new/faq.php?category_id=10&user_id="+userid+"&token="+token;

        progams_link(link);

        return view;
    }

    public void progams_link(String apiEndpoint) {
        callProgress();
        ChatApplication nukeSSLCerts = new ChatApplication(getActivity());

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity(), nukeSSLCerts.hurlStack);
        String logUrl = apiEndpoint;
        Log.e("Shop_Fragment", "logUrl ==> " + (logUrl == null ? null : logUrl.replaceAll("token=[^&]*", "token=***")));

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        faq_anwser_lists.clear();
                        Log.e("Shop_Fragment", "logUrl ==> " + response);
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Faq_anwser_list leave_list;
                                JSONObject object = jsonArray.getJSONObject(i);

                                String messeage = object.getString("message");
                                if (messeage.equalsIgnoreCase("success")) {


                                    String id = object.getString("id");
                                    String faq_question = object.getString("faq_question");
                                    String faq_answer = object.getString("faq_answer");
                                    String category_name = object.getString("category_name");
                                    String type = "0";


                                    leave_list = new Faq_anwser_list(id, faq_question, faq_answer,category_name,type);
                                    faq_anwser_lists.add(leave_list);


                                }else {

                                    final SweetAlertDialog sweetalert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                    sweetalert.setTitleText("Onca Run");
                                    sweetalert.setContentText("Your Session has expired. Please Sign in again.");
                                    sweetalert.setConfirmText("Ok");
                                    sweetalert.setCancelable(false);
                                    sweetalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent = new Intent(getActivity(), Activity_Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            getActivity().finish();

                                        }
                                    });
                                    sweetalert.show();



                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                        }

                            shop_recy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            final Adapter_Faq_answer faq_answer = new Adapter_Faq_answer(getActivity(), faq_anwser_lists);
                            shop_recy.setAdapter(faq_answer);
                            faq_answer.notifyDataSetChanged();
                            faq_answer.SetOnItemClickListener(new Adapter_Faq_answer.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    if (view.getId() == R.id.click_open) {
                                        Intent intent = new Intent(getActivity(), Faq_answer_detiles_activity.class);
                                        intent.putExtra("data_from", "shop_fragment");
                                        intent.putExtra("answer", faq_anwser_lists.get(position).getFaq_answer());
                                        intent.putExtra("faq_question", faq_anwser_lists.get(position).getFaq_question());

                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }
                            });

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                        }

                        if (pDialog.isShowing()){
                            pDialog.dismiss();}

                    }
                }
        );
        // Add a request to RequestQueue
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000 * 6,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected void callProgress() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView progressBar = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        progressBar.show();
    }
}
