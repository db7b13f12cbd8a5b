package Fragment_classes;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import belrelia.com.jayanagarajaguars.R;

import java.util.HashMap;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import com.kyleduo.switchbutton.SwitchButton;
import obvimex.typeface.CustomFontTextView;

public class Settings_fragment extends Fragment {

    SwitchButton switch_btn,switch_btn1,switch_btn2;
    CustomFontTextView read_btn;
    CustomFontTextView versionTv;
    String noiti1 = "";
    String noiti2 = "";
    String noiti3 = "";
    String user_id = "";
    String token = "";
    SessionManager session;
    int count = 0;
    int read_count = 0;

    RequestQueue requestQueue;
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

                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_layout,container,false);

        switch_btn = (SwitchButton) view.findViewById(R.id.switch_btn);
        switch_btn1 = (SwitchButton) view.findViewById(R.id.switch_btn1);
        switch_btn2 = (SwitchButton) view.findViewById(R.id.switch_btn2);
        read_btn =  (CustomFontTextView) view.findViewById(R.id.read_btn);
        versionTv = (CustomFontTextView) view.findViewById(R.id.version_tv);
        versionTv.setText("Version: "+ "1.9.8" +
                "("+100+")");

        Bundle bundle = getArguments();
        count = bundle.getInt("count",0);
        session = new SessionManager(getActivity());
        HashMap<String , String > details = session.getUserDetails();
        noiti1 = details.get("noti1");
        noiti2 = details.get("noti2");
        noiti3 = details.get("noti3");
        user_id = details.get("UserId");
        token = details.get("UserToken");

//        *********** Get Chat Message Count Link calling *********

        String link = "https://club.example/admin/json_new/chat_notification_count.php?user_id="+user_id+"&token="+token;

        count(link);


        if(noiti1!=null){
            if (noiti1.equals("1")){

                switch_btn.setChecked(true);
                switch_btn.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

            }else {

                switch_btn.setChecked(false);
                switch_btn.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));

            }

        }else {

            session.update_noti1("1");
            noiti1 = "1";
            switch_btn.setChecked(true);
            switch_btn.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

        }




        if(noiti2!=null) {
            if (noiti2.equals("1")) {

                switch_btn1.setChecked(true);
                switch_btn1.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

            } else {

                switch_btn1.setChecked(false);
                switch_btn1.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));

            }
        }else {

            session.update_noti2("1");
            noiti2 = "1";
            switch_btn1.setChecked(true);
            switch_btn1.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));
        }

        if(noiti3!=null) {
            if (noiti3.equals("1")) {

                switch_btn2.setChecked(true);
                switch_btn2.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

            } else {

                switch_btn2.setChecked(false);
                switch_btn2.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));

            }
        }else {

            session.update_noti3("1");
            noiti3 = "1";
            switch_btn2.setChecked(true);
            switch_btn2.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));


        }




        switch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(noiti1.equals("1")){

                    switch_btn.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));
                    switch_btn.setChecked(false);
                    session.update_noti1("0");
                    noiti1 = "0";

                }else {

                    switch_btn.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));
                    switch_btn.setChecked(true);
                    session.update_noti1("1");
                    noiti1 = "1";
                }
            }
        });


        read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(read_count > 0){

                    SweetAlertDialog sweetalert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    sweetalert.setTitleText("Onca Run");
                    sweetalert.setContentText("Are you sure want to clear chat count?");
                    sweetalert.setConfirmText("Ok");
                    sweetalert.setCancelText("Cancel");
                    sweetalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();


                            String link = "https://club.example/admin/json_new/update_chat_notification_count.php?user_id="+user_id+"&token="+token;

                            unread_link(link);

                        }
                    });
                    sweetalert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });

                    sweetalert.show();


                }

            }
        });

        switch_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(noiti2.equals("1")){

                    switch_btn1.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));
                    switch_btn1.setChecked(false);
                    session.update_noti2("0");
                    noiti2 = "0";

                }else {
                    switch_btn1.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

                    switch_btn1.setChecked(true);
                    session.update_noti2("1");
                    noiti2 = "1";
                }
            }
        });



        switch_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(noiti3.equals("1")){

                    switch_btn2.setBackColor(ColorStateList.valueOf(getResources().getColor(androidx.navigation.ui.R.color.cardview_shadow_start_color)));

                    switch_btn2.setChecked(false);
                    session.update_noti3("0");
                    noiti3 = "0";

                }else {
                    switch_btn2.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.jjs_color)));

                    switch_btn2.setChecked(true);
                    session.update_noti3("1");
                    noiti3 = "1";
                }
            }
        });

        return view;
    }


    public void unread_link(String apiEndpoint) {
       callProgress();
        ChatApplication nukeSSLCerts = new ChatApplication(getActivity());

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), nukeSSLCerts.hurlStack);
        String logUrl = apiEndpoint;
        Log.e("logUrl", "" + (logUrl == null ? null : logUrl.replaceAll("token=[^&]*", "token=***")));


        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) { pDialog.dismiss(); return; }
                        Log.e("logUrl chat_update", "" + response);
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");

                            if (jsonArray.length() != 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    obj.getString("message");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The count is fetched again even if the user cancelled the progress dialog.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {

//                            ********** get Chat Message count **************

                            String link = "https://club.example/admin/json_new/chat_notification_count.php?user_id="+user_id+"&token="+token;

                            count(link);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog.isShowing()){
                            pDialog.dismiss();}
                        Log.e("Volley", "Error");
                        if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                    }
                }
        );
        // Add a request to RequestQueue
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000 * 6,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }



    public void count(String apiEndpoint) {
        callProgress();
        ChatApplication nukeSSLCerts = new ChatApplication(getActivity());

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), nukeSSLCerts.hurlStack);
        String logUrl = apiEndpoint;
        Log.e("logUrl", "" + (logUrl == null ? null : logUrl.replaceAll("token=[^&]*", "token=***")));

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, logUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("logUrl chat_update", "" + response);
                        try {

                            JSONArray jsonArray = response.getJSONArray("result");


                            if (jsonArray.length() != 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String message = obj.getString("message");

                                    if (message.equalsIgnoreCase("Success")) {

                                        read_count =  obj.getInt("count");
                                        if(read_count > 0){

                                            read_btn.setBackgroundColor(read_btn.getResources().getColor(R.color.jjs_color));

                                        }else if(read_count == 0){
                                            read_btn.setBackgroundColor(read_btn.getResources().getColor(R.color.gray_btn_bg_color));

                                        }
                                    }
                                    else {

                                        final SweetAlertDialog sweetalert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                        sweetalert.setTitleText("Onca Run");
                                        sweetalert.setContentText("Your Session has expired. Please Sign in again.");
                                        sweetalert.setConfirmText("Ok");
                                        sweetalert.setCancelable(false);
                                        sweetalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                session.eraseLoginInfo();
                                                session.update_Strava_token("");
                                                Intent intent = new Intent(getActivity(), Activity_Login.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                getActivity().finish();

                                            }
                                        });
                                        sweetalert.show();

                                    }


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (pDialog.isShowing()) {
                            pDialog.dismiss();}
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog.isShowing()){
                            pDialog.dismiss();}
                        Log.e("Volley", "Error");
                        if (getActivity() != null) Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();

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
