/*
 * Lists chat conversations loaded from the server and opens the chat screen for a tapped
 * conversation. onCreate reads menu_id, submenu, name and count from the launching intent and the
 * user id and token from the session, then calls all_user_link with one of two list endpoints.
 * menu_id "2" selects the captains list and Program_user_caoach; any other value selects the
 * support list and helpdesk_user_admin. The response fills two lists that hold the same objects.
 * filter narrows them by sender name as the search text changes, and the back paths return to
 * Main_activity.
 */
package belrelia.com.jayanagarajaguars;

import Bellevik.Adapter_class.Adapter_all_user_list;
import Bellevik.Adapter_class.Support_list_Adapter;
import Bellevik.Array_class.Array_user_list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class All_user_list extends AppCompatActivity {

    CustomFontTextView toolBarHeadingName, empty_view;
    EditText edt_search;
    RecyclerView recycler_view;
    LinearLayout backIconLayout, search_click_lay;

    RelativeLayout title_bar, notification_click, search_bar;

    Adapter_all_user_list adapter;
    /**
     * Full parsed list, rebuilt on each response. filter always searches this list, so narrowing a
     * search never loses entries.
     */
    ArrayList<Array_user_list> user_lists = new ArrayList<>();
    /**
     * Filled with the same objects as user_lists. Its only use is to tell filter whether any data
     * has loaded yet.
     */
    ArrayList<Array_user_list> arrayList_reference = new ArrayList<>();
    SessionManager sessionManager;
    String user_id = "", token = "", submenu = "", name = "", image = "", menu_id = "", type_id = "";
    /**
     * Taken from the intent, defaulting to 0 when absent. It decides whether Main_activity gets
     * "count" or back=chat_module.
     */
    int count = 0;
    boolean isLoading = false;

    Timer timer;
    TimerTask task;

    /**
     * One of three branches: close the open search bar and stay, or run the parent's back handling
     * and open Main_activity with count when count is non-zero, or with back=chat_module when it
     * is zero.
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden before either branch, so it does not stay open over the next
        // screen or the restored title bar.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(backIconLayout.getWindowToken(), 0);

        if (search_bar.isShown()) {
            search_bar.setVisibility(View.GONE);
            title_bar.setVisibility(View.VISIBLE);
            // Clearing the text fires afterTextChanged. Once data has loaded, filter("") then puts
            // the full list back.
            edt_search.setText("");
        } else {
            super.onBackPressed();
            if (count != 0) {
                Intent iMain = new Intent(All_user_list.this, Main_activity.class);
                iMain.putExtra("count", count);
                iMain.putExtra("menu_id", menu_id);
                iMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iMain);
            } else {
                Intent iMain = new Intent(All_user_list.this, Main_activity.class);
                iMain.putExtra("back", "chat_module");
                iMain.putExtra("menu_id", menu_id);
                iMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iMain);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_user_list);

        sessionManager = new SessionManager(All_user_list.this);
        submenu = getIntent().getStringExtra("submenu");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");
        // menu_id must be present in the intent, because equals is called on it below and in the
        // click handlers.
        menu_id = getIntent().getStringExtra("menu_id");
        type_id = getIntent().getStringExtra("type_id");
        count = getIntent().getIntExtra("count", 0);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        edt_search = (EditText) findViewById(R.id.edt_search);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        backIconLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        search_click_lay = (LinearLayout) findViewById(R.id.search_click_lay);

        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        search_bar = (RelativeLayout) findViewById(R.id.search_bar);

        empty_view = (CustomFontTextView) findViewById(R.id.empty_view);
        toolBarHeadingName = (CustomFontTextView) findViewById(R.id.toolBarHeadingName);
        notification_click = (RelativeLayout) findViewById(R.id.notification_click);
        // Vertical, non-reversed layout: conversations appear top to bottom in the order the
        // server returns them.
        recycler_view.setLayoutManager(new LinearLayoutManager(All_user_list.this, LinearLayoutManager.VERTICAL, false));

        // The toolbar back icon mirrors onBackPressed, but it skips super.onBackPressed(), so this
        // handler does not finish the activity itself.
        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(backIconLayout.getWindowToken(), 0);

                if (search_bar.isShown()) {
                    search_bar.setVisibility(View.GONE);
                    title_bar.setVisibility(View.VISIBLE);
                    edt_search.setText("");
                } else {
                    if (count != 0) {
                        Intent iMain = new Intent(All_user_list.this, Main_activity.class);
                        iMain.putExtra("count", count);
                        iMain.putExtra("menu_id", menu_id);
                        iMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(iMain);
                    } else {
                        Intent iMain = new Intent(All_user_list.this, Main_activity.class);
                        iMain.putExtra("back", "chat_module");
                        iMain.putExtra("menu_id", menu_id);
                        iMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(iMain);
                    }
                }
            }
        });

        search_click_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_bar.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.GONE);
            }
        });

        // Returning false lets the EditText handle the touch as usual. On Android O and later it
        // also turns autofill off for this field. Both branches re-enable the cursor and touch
        // focus, undoing what the Done action below switches off.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                    edt_search.setCursorVisible(true);
                    edt_search.setFocusableInTouchMode(true);
                } else {
                    edt_search.setCursorVisible(true);
                    edt_search.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, focus and cursor are dropped and the keyboard hidden. Returning false
                // still lets the default editor action run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edt_search.setFocusable(false);
                    edt_search.setCursorVisible(false);

                    InputMethodManager imm_search = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm_search.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                }
                return false;
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString().trim();

                // Typing before any rows have loaded does nothing, so the empty view from a failed
                // or empty load is not replaced.
                if (arrayList_reference.size() > 0) {
                    filter(query);
                }
            }
        });

        toolBarHeadingName.setText(name);

        // The captains list is requested with sub_menu_id and the support list with type, both
        // taking submenu. The notification entry is hidden unless menu_id is "2", even though its
        // click listener is still attached.
        if (menu_id.equals("2")) {
            all_user_link("https://www.runclub.example/jjs/admin/json_new/captains_chat_list.php?user_id=" + user_id
                    + "&token=" + token + "&sub_menu_id=" + submenu);
        } else {
            notification_click.setVisibility(View.GONE);
            all_user_link("https://www.runclub.example/jjs/admin/json_new/support_chat_list.php?user_id=" + user_id
                    + "&token=" + token + "&type=" + submenu);
        }

        notification_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens View_all_captain with the same menu, sub-menu and type ids this screen was
                // started with.
                Intent iAll = new Intent(All_user_list.this, View_all_captain.class);
                iAll.putExtra("menu_id", menu_id);
                iAll.putExtra("sub_menu_id", submenu);
                iAll.putExtra("type_id", type_id);
                iAll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iAll);
            }
        });
    }


    /**
     * Created on the first all_user_link call and reused for later requests from this activity.
     */
    RequestQueue requestQueue;
    /**
     * Replaced by each callProgress call, so the callbacks dismiss whichever dialog was opened
     * last.
     */
    Dialog pDialog;

    /**
     * Shows the progress dialog, queues a GET for the given URL and rebuilds the list when the
     * response arrives. The URL must already carry the user id, token and list selector, because
     * nothing is added here.
     */
    public void all_user_link(String url) {
        callProgress();
        // The queue is built on the first call, using the HTTP stack supplied by ChatApplication.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(All_user_list.this, new ChatApplication(All_user_list.this).hurlStack);

        // Query string is left out of the log since it carries the user token
        Log.e("All_user_list", "logUrl ==> " + url.split("\\?")[0]);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Both lists are emptied first, so each response replaces the previous
                        // data instead of appending to it.
                        user_lists.clear();
                        arrayList_reference.clear();
                        Log.e("All_user_list", "response ==> " + response);
                        try {
                            JSONArray innerarr2 = response.getJSONArray("result");
                            for (int i = 0; i < innerarr2.length(); i++) {
                                JSONObject inner = innerarr2.getJSONObject(i);
                                // getString throws JSONException when a key is missing. The loop
                                // then stops, keeps the rows parsed so far and goes on to update
                                // the screen with them.
                                String id = inner.getString("id");
                                String sender_id = inner.getString("sender_id");
                                String sender_type = inner.getString("sender_type");
                                String sender_name = inner.getString("sender_name");
                                String sender_image = inner.getString("sender_image");
                                String receiver_id = inner.getString("receiver_id");
                                String receiver_type = inner.getString("receiver_type");
                                String receiver_name = inner.getString("receiver_name");
                                String last_message = inner.getString("last_message");
                                String type = inner.getString("type");
                                String media = inner.getString("media");
                                String read_status = inner.getString("read_status");
                                String created = inner.getString("created");


                                Array_user_list user_list = new Array_user_list(id, sender_id, sender_type,
                                        sender_name, sender_image, receiver_id, receiver_type, receiver_name,
                                        last_message, type, media, read_status, created);

                                user_lists.add(user_list);
                                arrayList_reference.add(user_list);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The list is shown even if the user dismissed the cancelable dialog
                        // first.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {

                            // A fresh adapter is built over user_lists on each response. A
                            // zero-row result shows the empty view instead of the list.
                            if (user_lists.size() != 0) {
                                empty_view.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.VISIBLE);

                                adapter = new Adapter_all_user_list(All_user_list.this, user_lists);
                                recycler_view.setAdapter(adapter);

                                adapter.SetOnItemClickListener(new Support_list_Adapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int viewModel, String value, int pos) {

                                        // A row with read_status "1" is switched to "0" and
                                        // redrawn before the chat opens, so it no longer shows as
                                        // unread when the user returns.
                                        if (user_lists.get(pos).getRead_status().equals("1")) {
                                            user_lists.get(pos).setRead_status("0");
                                            adapter.notifyItemChanged(pos);
                                        }

                                        // Both branches pass the sender's id, name and image. Only
                                        // the captains branch also passes type_id.
                                        if (menu_id.equals("2")) {
                                            Intent iChat = new Intent(All_user_list.this, Program_user_caoach.class);
                                            iChat.putExtra("menu_id", menu_id);
                                            iChat.putExtra("submenu", submenu);
                                            iChat.putExtra("id", user_lists.get(pos).getSender_id());
                                            iChat.putExtra("name", user_lists.get(pos).getSender_name());
                                            iChat.putExtra("image", user_lists.get(pos).getSender_image());
                                            iChat.putExtra("type_id", type_id);
                                            iChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(iChat);
                                        } else {
                                            Intent iChat = new Intent(All_user_list.this, helpdesk_user_admin.class);
                                            iChat.putExtra("menu_id", menu_id);
                                            iChat.putExtra("submenu", submenu);
                                            iChat.putExtra("id", user_lists.get(pos).getSender_id());
                                            iChat.putExtra("name", user_lists.get(pos).getSender_name());
                                            iChat.putExtra("image", user_lists.get(pos).getSender_image());
                                            iChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(iChat);
                                        }

                                    }
                                });
                            } else {
                                empty_view.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // On failure the rows already on screen are left as they were; only a toast is
                // shown and the dialog closed.
                Toast.makeText(All_user_list.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
        // 600000 ms is a ten-minute timeout with one retry. A backoff multiplier of 1.0 makes
        // Volley add the current timeout to itself, so the retry waits up to 1200000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Matches case-insensitively on sender name by substring and always scans the full user_lists.
     * An empty query matches every entry, so clearing the search restores the full list. For
     * example, "an" keeps senders named "Anand" and "Sandy" but drops "Ravi". A new adapter and
     * click listener are made on each call.
     */
    private void filter(String text) {
        ArrayList<Array_user_list> filterdNames = new ArrayList<>();

        for (Array_user_list s : user_lists) {
            if (s.getSender_name().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        if (filterdNames.size() != 0) {
            empty_view.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

            Adapter_all_user_list adapter = new Adapter_all_user_list(All_user_list.this, filterdNames);
            recycler_view.setAdapter(adapter);

            adapter.SetOnItemClickListener(new Support_list_Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int viewModel, String value, int pos) {

                    // filterdNames holds the same objects as user_lists, so marking a row read
                    // here also shows in the full list once the search is cleared.
                    if (filterdNames.get(pos).getRead_status().equals("1")) {
                        filterdNames.get(pos).setRead_status("0");
                        adapter.notifyItemChanged(pos);
                    }

                    if (menu_id.equals("2")) {
                        Intent iChat = new Intent(All_user_list.this, Program_user_caoach.class);
                        iChat.putExtra("menu_id", menu_id);
                        iChat.putExtra("submenu", submenu);
                        iChat.putExtra("id", filterdNames.get(pos).getSender_id());
                        iChat.putExtra("name", filterdNames.get(pos).getSender_name());
                        iChat.putExtra("image", filterdNames.get(pos).getSender_image());
                        iChat.putExtra("type_id", type_id);
                        iChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(iChat);
                    } else {
                        Intent iChat = new Intent(All_user_list.this, helpdesk_user_admin.class);
                        iChat.putExtra("menu_id", menu_id);
                        iChat.putExtra("submenu", submenu);
                        iChat.putExtra("id", filterdNames.get(pos).getSender_id());
                        iChat.putExtra("name", filterdNames.get(pos).getSender_name());
                        iChat.putExtra("image", filterdNames.get(pos).getSender_image());
                        iChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(iChat);
                    }

                }
            });
        } else {
            empty_view.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new translucent, untitled dialog with a loading animation on each call. It is
     * cancelable, so the user can close it while the request is still running.
     */
    protected void callProgress() {
        pDialog = new Dialog(All_user_list.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }

    /**
     * The lifecycle overrides below only call through to the superclass and log a message under
     * the "lifecycle" tag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifecycle", "onStart invoked");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifecycle", "onResume invoked");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("lifecycle", "onPause invoked");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("lifecycle", "onStop invoked");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("lifecycle", "onRestart invoked");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle", "onDestroy invoked");
    }
}
