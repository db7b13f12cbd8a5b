package Bellevik;

import Bellevik.Adapter_class.ChapterFragmentPagerAdapter;
import Bellevik.Array_class.Array_support_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import session.SessionManager;

/**
 * The chat tab: one page per chat menu from chat_list.php (menu_id "0"), each a Support_fragment
 * listing that menu's chats. The optional argument menu_id picks the page shown first. A
 * CHAT_COUNT_UPDATE broadcast from the push service reloads the menus, and with them every page
 * and its unread counts.
 */
public class Chat_main_page extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    ChapterFragmentPagerAdapter adapter;
    ArrayList<Array_support_list> support_lists = new ArrayList<>();
    SessionManager sessionManager;
    RequestQueue requestQueue;
    String user_id = "", token = "", menu_id = "";

    BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            chat_menu_link("https://www.runclub.example/jjs/admin/json_new/chat_list.php?user_id=" + user_id + "&token=" + token + "&menu_id=0");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_main_page, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");
        if (getArguments() != null && getArguments().getString("menu_id") != null) {
            menu_id = getArguments().getString("menu_id");
        }

        adapter = new ChapterFragmentPagerAdapter(getChildFragmentManager(), support_lists);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        chat_menu_link("https://www.runclub.example/jjs/admin/json_new/chat_list.php?user_id=" + user_id + "&token=" + token + "&menu_id=0");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(countReceiver, new IntentFilter("CHAT_COUNT_UPDATE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countReceiver);
    }

    /**
     * Fills the tabs with the chat menus, then selects the one whose id is menu_id.
     */
    public void chat_menu_link(String logUrl) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), new ChatApplication(getActivity()).hurlStack);
        Log.e("logUrl", "" + logUrl.replaceAll("token=[^&]*", "token=***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                Support_fragment.readRows(response, support_lists);
                adapter.notifyDataSetChanged();
                for (int i = 0; i < support_lists.size(); i++) {
                    if (support_lists.get(i).getId().equals(menu_id)) {
                        viewPager.setCurrentItem(i);
                    }
                }
                // only the first load picks the page; a reload keeps the one the user is on
                menu_id = "";
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }
}
