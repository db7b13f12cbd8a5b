/*
 * Builds one chat-menu page. onCreateView reads the user id and token from SessionManager and the
 * menu id from the arguments, then support_link fetches that menu's chats. readRows parses the
 * answer into support_lists, which is passed to a new Support_list_Adapter, and the click listener
 * looks up the tapped entry by position in that same list. open_chat turns that entry into an
 * Intent whose target depends on contactSphereId and the entry's status, plus the extras every
 * chat screen receives.
 */
package Bellevik;

import Bellevik.Adapter_class.Support_list_Adapter;
import Bellevik.Array_class.Array_support_list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import belrelia.com.jayanagarajaguars.All_user_list;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Onca_tab_chat;
import belrelia.com.jayanagarajaguars.Program_tab_chat;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.Support_tab_chat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * One page of the chat tab: the chats of the menu in the argument contactSphereId, from
 * chat_list.php. A tap opens the chat the way the push service routes one: menu "1" the club
 * chat, "2" the program chat, "3" the helpdesk (status "0") or its staff list, any other the
 * helpdesk chat.
 */
public class Support_fragment extends Fragment {

    RecyclerView recycler_view;
    CustomFontTextView empty_view;
    /**
     * Shared by readRows, the adapter and the click listener; each answer clears and refills it,
     * and the field is never given a new list.
     */
    ArrayList<Array_support_list> support_lists = new ArrayList<>();
    SessionManager sessionManager;
    RequestQueue requestQueue;
    String user_id = "", token = "", contactSphereId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_fragment, container, false);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        empty_view = (CustomFontTextView) rootView.findViewById(R.id.empty_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Needs arguments holding contactSphereId; open_chat later compares this value with "1",
        // "2" and "3".
        contactSphereId = getArguments().getString("contactSphereId");
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        support_link("https://www.runclub.example/jjs/admin/json_new/chat_list.php?user_id=" + user_id + "&token=" + token + "&menu_id=" + contactSphereId);
        return rootView;
    }

    /** The rows of a chat_list.php answer: the chat menus, or one menu's chats. */
    static void readRows(JSONObject response, ArrayList<Array_support_list> rows) {
        // Clearing first keeps a second answer from appending to the first. On a JSONException the
        // loop stops, so rows parsed before the bad element stay and later ones are dropped; a
        // missing "result" leaves the list empty.
        rows.clear();
        try {
            JSONArray jsonArray = response.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                rows.add(new Array_support_list(object.getString("id"), object.getString("name"),
                        object.getString("image"), object.getString("status"), object.getString("type_name"),
                        object.getString("count"), object.getString("sub_menu_id"), object.getString("type_id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void support_link(String logUrl) {
        // Created on first use and reused for later calls from this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), new ChatApplication(getActivity()).hurlStack);
        // The token value is masked before logging: "...&token=abc&menu_id=2" logs as
        // "...&token=***&menu_id=2", because [^&]* stops at the next parameter.
        Log.e("logUrl", "" + logUrl.replaceAll("token=[^&]*", "token=***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The answer can arrive after the fragment is detached, when getActivity() returns
                // null and the views are gone, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                readRows(response, support_lists);
                // An empty or unreadable answer shows empty_view in place of the list.
                empty_view.setVisibility(support_lists.size() == 0 ? View.VISIBLE : View.GONE);
                Support_list_Adapter adapter = new Support_list_Adapter(getActivity(), support_lists, contactSphereId);
                recycler_view.setAdapter(adapter);
                adapter.SetOnItemClickListener(new Support_list_Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String Type, int position_main) {
                        // Only position_main is used, as an index into support_lists; Type and
                        // position are ignored.
                        open_chat(support_lists.get(position_main));
                    }
                });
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
        // Volley's DefaultRetryPolicy with a 600000 ms (ten minute) timeout and one retry; the 1.0
        // multiplier doubles the timeout to 1200000 ms for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    void open_chat(Array_support_list chat) {
        Intent intent;
        // Menu "1" opens Onca_tab_chat with only the common extras; menu "2" adds type_id, and
        // type_name as back_note, for Program_tab_chat.
        if (contactSphereId.equals("1")) {
            intent = new Intent(getActivity(), Onca_tab_chat.class);
        } else if (contactSphereId.equals("2")) {
            intent = new Intent(getActivity(), Program_tab_chat.class);
            intent.putExtra("type_id", chat.getType_id());
            intent.putExtra("back_note", chat.getType_name());
        } else if (contactSphereId.equals("3") && !chat.getStatus().equals("0")) {
            intent = new Intent(getActivity(), All_user_list.class);
            intent.putExtra("type_id", chat.getType_id());
        } else {
            intent = new Intent(getActivity(), Support_tab_chat.class);
            intent.putExtra("sidemenu", "0");
        }
        // Every branch gets these five extras, so each target screen receives the menu, sub-menu,
        // name, image and unread count.
        intent.putExtra("menu_id", contactSphereId);
        intent.putExtra("submenu", chat.getSub_menu_id());
        intent.putExtra("name", chat.getName());
        intent.putExtra("image", chat.getImage());
        intent.putExtra("unread", chat.getCount());
        startActivity(intent);
    }
}
