/*
 * Shows a scrolling list of retail orders in one of two modes chosen by the "status" extra. In
 * mode "0" it lists the signed-in user's own orders through MyOrderAdapter; in mode "1" it lists
 * all orders through AdminOrderAdapter, with search by order id and an optional user or location
 * filter taken from extras. Each handler builds a GET URL from the session user id and token, the
 * mode, the selected status tab, the filters, the keyword and a paging offset, then hands it to
 * orders_url. Each response appends rows to the shared getOrderListModels list, so a handler that
 * starts a fresh query clears it first, while scroll paging keeps it. The loading flag is dropped
 * by the scroll listener before it asks for a page, and raised again by the response or error
 * handler.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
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
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.AdminOrderAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.MyOrderAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.GetOrderListModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class MyOrderActivity extends AppCompatActivity {

    Activity activity;
    RecyclerView my_orders_recycler;
    MyOrderAdapter myOrderAdapter;
    AdminOrderAdapter adminOrderAdapter;
    Dialog pDialog;
    LinearLayout backLayout,filter_layout1;
    AppCompatEditText edit_serchtxt;
    LinearLayoutManager layoutManager;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    /**
     * start stays 0 in every assignment shown, and later pages pass totalItemCount as the offset
     * instead; end stays 10 and is sent unchanged with each paged request.
     */
    int start=0,end=10,pastVisiblesItems,visibleItemCount,totalItemCount;
    /**
     * With no extras, status keeps "0" (own orders) and from keeps "", so the back handler takes
     * its plain branch.
     */
    String user_id="",token="",from="",status="0",filter_user_id="",filter_location="",filter_user_name="",filter_location_name="";
    /**
     * Both adapters are built on this one list. Fresh queries clear it before requesting, and
     * onResponse appends to it.
     */
    ArrayList<GetOrderListModel> getOrderListModels=new ArrayList<>();
    CustomFontTextView orders_empty_tv,filter_by_tv,toolBarHeadingName;
    RelativeLayout serch_layout,filter_layout;
    TextView pendingTv,deliveredTv,cancelledTv,allTv;

    /**
     * Set only by the TextWatcher that the touch listener installs, so it stays empty until the
     * search field has been touched; encodedKeyword reads it.
     */
    CharSequence keyword = "";
    boolean isLoading = false;
    /**
     * True means another page may be requested. The scroll listener sets it false before
     * requesting, and onResponse or onErrorResponse sets it true again, so only one page request
     * is outstanding from scrolling.
     */
    private boolean loading = true;
    /**
     * Sent as order_status on every request; starting at "Pending" makes the first load in either
     * mode fetch pending orders.
     */
    String orderStatus = "Pending";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        activity=MyOrderActivity.this;

        my_orders_recycler= findViewById(R.id.my_orders_recycler);
        backLayout=findViewById(R.id.backIconLayout);
        orders_empty_tv=findViewById(R.id.orders_empty_tv);
        filter_layout1=findViewById(R.id.filter_layout1);
        toolBarHeadingName=findViewById(R.id.toolBarHeadingName);
        sessionManager=new SessionManager(activity);
        edit_serchtxt=findViewById(R.id.serchtxt);

        filter_by_tv=findViewById(R.id.filter_by_tv);
        serch_layout=findViewById(R.id.serch_layout);
        filter_layout=findViewById(R.id.filter);
        pendingTv = findViewById(R.id.pendingTextView);
        deliveredTv = findViewById(R.id.deliveredTextView);
        cancelledTv = findViewById(R.id.cancelledTextView);
        allTv = findViewById(R.id.allTextView);

        // UserId and UserToken from the session are appended to every request URL below.
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id= user.get("UserId");
        token= user.get("UserToken");
        getOrderListModels.clear();
        // One vertical layout manager is shared with the scroll listener, which reads its child,
        // item and first-visible counts.
        layoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);

        // When extras exist, a key missing from the bundle yields null and overwrites the field's
        // default; a null status skips both mode branches below, so no adapter is set and nothing
        // loads.
        if (getIntent().getExtras()!=null) {
            Bundle bundle=getIntent().getExtras();
            from=bundle.getString("from");
            status=bundle.getString("status");
            filter_user_id=bundle.getString("filter_user_id");
            filter_user_name=bundle.getString("filter_user_name");
            filter_location=bundle.getString("filter_location");
            filter_location_name=bundle.getString("filter_location_name");
            System.out.println("filter_user_id------------->"+filter_user_id);
            System.out.println("filter_location------------->"+filter_location);
        }

        if (status != null) {

            if (status.equals("0")) {

                // Own-orders mode hides search and the filter chip; its first request carries only
                // user, token and order_status, with no start or end.
                myOrderAdapter = new MyOrderAdapter(activity, getOrderListModels);
                my_orders_recycler.setLayoutManager(layoutManager);
                my_orders_recycler.setAdapter(myOrderAdapter);
                toolBarHeadingName.setText("My Orders");
                serch_layout.setVisibility(View.GONE);
                filter_layout1.setVisibility(View.GONE);

                orders_url("https://runclub.example/club/admin/retail_json/get_orders.php?user_id=" + user_id + "&token=" + token + "&order_status=" + orderStatus);

            } else if (status.equals("1")) {

                toolBarHeadingName.setText("Orders List");
                serch_layout.setVisibility(View.VISIBLE);

                // Admin mode shows the search box; the filter chip depends on the names passed in.
                adminOrderAdapter = new AdminOrderAdapter(activity, getOrderListModels);
                my_orders_recycler.setLayoutManager(layoutManager);
                my_orders_recycler.setAdapter(adminOrderAdapter);

                // Null ids are replaced by "" because string concatenation would otherwise put the
                // text "null" into the URL.
                if (filter_user_id == null)
                    filter_user_id = "";

                if (filter_location == null)
                    filter_location = "";

                // The chip is shown when either display name was passed; the user name takes
                // precedence over the location name for its label.
                if (filter_user_name == null && filter_location_name==null) {
                    filter_layout1.setVisibility(View.GONE);
                } else {
                    filter_layout1.setVisibility(View.VISIBLE);
                    if (filter_user_name != null) {
                        filter_by_tv.setText(filter_user_name);
                    } else if (filter_location_name != null) {
                        filter_by_tv.setText(filter_location_name);
                    }
                }

                // The first admin page uses start=0 and end=10 with the filters and the current
                // tab, and sends no search_order_id.
                orders_url("https://runclub.example/club/admin/retail_json/get_all_orders.php?user_id=" + user_id +
                        "&token=" + token + "&filter_user_id=" + filter_user_id +"&filter_location="+filter_location+"&start=" + start + "&end=" + end + "&order_status=" + orderStatus);

            }

        }

        // Opens the admin filter screen. No result is read back here; filters come only from the
        // extras read in onCreate.
        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent filter_intent=new Intent(activity, FilterActivityAdmin.class);
                startActivity(filter_intent);
            }
        });
        filter_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the chip clears both filters and the list, and reloads with the current
                // offset and search keyword.
                filter_layout1.setVisibility(View.GONE);
                getOrderListModels.clear();
                filter_user_id="";
                filter_location="";
                orders_url("https://runclub.example/club/admin/retail_json/get_all_orders.php?user_id="+user_id+"" +
                        "&token="+token+"&filter_user_id="+filter_user_id+"" +
                        "&filter_location="+filter_location+"" +
                        "&start="+start+"&end="+end+"&search_order_id="+encodedKeyword()+""+
                        "&order_status="+orderStatus);
            }
        });

        edit_serchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search starts on the Enter key or the Done action: the offset goes back to 0,
                // the list is cleared, and the request carries the keyword but no filter ids.
                // Returning false leaves the event to the editor's default handling.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    start=0;
                        getOrderListModels.clear();
                        orders_url("https://runclub.example/club/admin/retail_json/get_all_orders.php?user_id=" + user_id + "" +
                                "&token=" + token +  "&start=" + start + "&end=" + end + "&search_order_id=" + encodedKeyword() + "" +
                                "&order_status=" + orderStatus);
                    }
                return false;
            }
        });

        edit_serchtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor is visible only while the search field has focus.
                if(hasFocus){
                    edit_serchtxt.setCursorVisible(true);
                }
                else{
                    edit_serchtxt.setCursorVisible(false);
                }
            }
        });

        edit_serchtxt.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // Each touch makes the field focusable and registers a TextWatcher whose
                // onTextChanged copies the current text into keyword. That includes the
                // setText("") calls made by the status tabs once a watcher exists.
                edit_serchtxt.setFocusableInTouchMode(true);
                edit_serchtxt.setCursorVisible(true);

                edit_serchtxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        keyword = s ;
                    }

                    @Override
                    public void afterTextChanged(Editable s) { }
                });

                return false;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, any activities above an existing Main_activity in the task are
                // closed. When from is "shop", the extra back=shop is also passed.
                if(from.equals("shop")){
                    Intent intent=new Intent(activity,Main_activity.class);
                    intent.putExtra("back","shop");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, Main_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        my_orders_recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // Paging fires when the last visible row reaches the end of the list. For
                        // example, with 10 rows loaded, 5 visible and the first visible at
                        // position 5, 5+5 >= 10, so the next page is requested with start=10.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data

                            if (status.equals("0")) {

                                // Own-orders pages send start and end, unlike that mode's first
                                // load; each new row is appended because the list is not cleared
                                // here.
                                orders_url("https://runclub.example/club/admin/retail_json/get_orders.php?user_id=" + user_id + "&token=" + token+ "&start=" + totalItemCount + "&end=" + end + "&order_status=" + orderStatus);

                            } else if (status.equals("1")) {

                                // Admin pages repeat the current filters and search keyword, so
                                // later pages continue the same query.
                                orders_url("https://runclub.example/club/admin/retail_json/get_all_orders.php?user_id=" + user_id +
                                        "&token=" + token + "&filter_user_id=" + filter_user_id + "&filter_location=" + filter_location + "&start=" + totalItemCount + "&end=" + end + "&search_order_id=" + encodedKeyword() + "&order_status=" + orderStatus);

                            }
                        }
                    }
                }
            }
        });

        // Each tab handler does the same steps. It sets orderStatus and drops a filter id whose
        // display name was not passed. It clears the search text, highlights itself and
        // unhighlights the other three tabs, then reloads from offset 0 through callOrdersApi.
        pendingTv.setOnClickListener(v -> {
            orderStatus = "Pending";
            if (filter_user_name == null) {
                filter_user_id = "";
            }

            if (filter_location_name == null) {
                filter_location = "";
            }
            // Clearing the text also resets keyword through the watcher, if one has been
            // registered by a touch.
            edit_serchtxt.setText("");

            changeOrderSelectedState(pendingTv);
            changeOrderUnSelectedState(deliveredTv);
            changeOrderUnSelectedState(cancelledTv);
            changeOrderUnSelectedState(allTv);

            callOrdersApi(orderStatus);
        });

        deliveredTv.setOnClickListener(v -> {
            orderStatus = "Delivered";
            if (filter_user_name == null) {
                filter_user_id = "";
            }

            if (filter_location_name == null) {
                filter_location = "";
            }
            edit_serchtxt.setText("");

            changeOrderSelectedState(deliveredTv);

            changeOrderUnSelectedState(pendingTv);
            changeOrderUnSelectedState(cancelledTv);
            changeOrderUnSelectedState(allTv);

            callOrdersApi(orderStatus);
        });

        cancelledTv.setOnClickListener(v -> {
            orderStatus = "Cancelled";
            edit_serchtxt.setText("");


            if (filter_user_name == null) {
                filter_user_id = "";
            }

            if (filter_location_name == null) {
                filter_location = "";
            }

            changeOrderSelectedState(cancelledTv);

            changeOrderUnSelectedState(deliveredTv);
            changeOrderUnSelectedState(pendingTv);
            changeOrderUnSelectedState(allTv);

            callOrdersApi(orderStatus);
            // keyword is reset only after the request is queued, but callOrdersApi never sends the
            // keyword, so the order does not change this request.
            keyword="";
        });

        allTv.setOnClickListener(v -> {

            orderStatus = "All";
            edit_serchtxt.setText("");


            if (filter_user_name == null) {
                filter_user_id = "";
            }

            if (filter_location_name == null) {
                filter_location = "";
            }

            changeOrderSelectedState(allTv);

            changeOrderUnSelectedState(deliveredTv);
            changeOrderUnSelectedState(cancelledTv);
            changeOrderUnSelectedState(pendingTv);

            callOrdersApi(orderStatus);
        });
    }

    /**
     * Escapes the keyword for use as a query value, so "AB 12" becomes "AB%2012"; a null keyword
     * is sent as an empty value.
     */
    private String encodedKeyword() {
        return Uri.encode(keyword == null ? "" : keyword.toString());
    }

    private void changeOrderSelectedState(TextView tv){
        // The selected tab is shown white on the accent colour; the other tabs are black on white.
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    private void changeOrderUnSelectedState(TextView tv){
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The list is cleared so the response replaces the rows rather than adding to them. Own-orders
     * mode sends only the status; admin mode also sends the filters, start (always 0 here) and
     * end, but no search_order_id, since the tab handlers blank the search text first.
     */
    private void callOrdersApi(String orderStatus){

        getOrderListModels.clear();

        if (status.equals("0")) {
            orders_url("https://runclub.example/club/admin/retail_json/get_orders.php?user_id=" + user_id + "&token=" + token + "&order_status=" + orderStatus);
        } else if (status.equals("1")) {
                orders_url("https://runclub.example/club/admin/retail_json/get_all_orders.php?user_id=" + user_id +
                        "&token=" + token + "&filter_user_id=" + filter_user_id+ "&filter_location=" + filter_location +
                        "&start=" + start + "&end=" + end + "&order_status=" + orderStatus);
        }

    }

    /**
     * Only the superclass call runs here, so returning from order details does not reload the
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    public void orders_url(String url)
    {
        // Each call shows a fresh blocking progress dialog before the request is queued.
        callProgress();
        // The request queue is created on the first call and reused; each page load, filter or
        // search still gets its own progress dialog from callProgress.
        if (requestQueue == null) {
            // The shared queue is built on the HurlStack obtained from ChatApplication.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        }
        // Only the part before '?' is logged, which keeps the user id and token in the query out
        // of the log.
        int queryStart = url.indexOf('?');
        Log.e("orders_url", "" + (queryStart >= 0 ? url.substring(0, queryStart) : url));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.e("orders_url ", "" + response);

                if (getOrderListModels == null) {
                    getOrderListModels.clear();
                }
                try {
                    // loading is raised before parsing, so paging stays possible even if the JSON
                    // fails to parse.
                    loading=true;
                    // The response holds a "result" array. Each entry has a "message", and a
                    // "Success" entry carries a "list" of orders whose thirteen string fields fill
                    // a GetOrderListModel in constructor order. A missing key makes getString
                    // throw, which ends the parse, but rows added before that stay in the list.
                    JSONArray resultArray = response.getJSONArray("result");
                    for(int i = 0; i < resultArray.length(); i++) {
                        JSONObject Obj = resultArray.getJSONObject(i);
                        String message=Obj.getString("message");
                        if(message.equalsIgnoreCase("Success")) {
                            JSONArray array = Obj.getJSONArray("list");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = array.getJSONObject(j);

                                String id = object.getString("id");
                                String order_id = object.getString("order_id");
                                String ordered_datetime = object.getString("ordered_datetime");
                                String runner_name = object.getString("runner_name");
                                String payment_status = object.getString("payment_status");
                                String order_delivery_status = object.getString("order_delivery_status");
                                String delivery_location = object.getString("delivery_location");
                                String total_amount = object.getString("total_amount");
                                String pugmarks_used = object.getString("pugmarks_used");
                                String paid_amount =object.getString("paid_amount");
                                String mobile_no = object.getString("mobile_no");
                                String total_items_count=object.getString("total_items_count");
                                String item_delivered_count=object.getString("item_delivered_count");

                                GetOrderListModel model = new GetOrderListModel(id, order_id, ordered_datetime,
                                        runner_name, payment_status, order_delivery_status, delivery_location,
                                        total_amount,pugmarks_used,paid_amount,mobile_no,total_items_count,item_delivered_count);
                                getOrderListModels.add(model);
                            }
                        } else
                        {
                            // Any message other than "Success" (ignoring case) is treated as an
                            // expired session. The dialog cannot be cancelled; confirming erases
                            // the login info, blanks the second stored token, opens the login
                            // screen with CLEAR_TOP and finishes this activity.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            sweetAlertDialog.setConfirmText("Ok");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent=new Intent(activity, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                } catch (JSONException e)
                {
                    // After a parse failure, the view refresh below still runs with whatever rows
                    // were parsed.
                    e.printStackTrace();
                }
                // The progress dialog is dismissed if it is still showing; the list and
                // empty-state views are refreshed even if the user cancelled it (it is
                // cancelable).
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                {
                    // The views are refreshed for the current mode. A non-empty list shows the
                    // recycler and hides the empty-state text; an empty list does the reverse.
                    if(status.equals("1"))
                    {
                        if (getOrderListModels.size()>0) {
                            my_orders_recycler.setVisibility(View.VISIBLE);
                            orders_empty_tv.setVisibility(View.GONE);
                            // The admin adapter was built on this list, so it is only told to
                            // redraw here.
                            adminOrderAdapter.notifyDataSetChanged();
                            // The click listener is reattached after every response. Clicking a
                            // row opens OrderDetailsActivity with that row's order_id and the
                            // current mode as status.
                            adminOrderAdapter.SetOnItemClickListener(new AdminOrderAdapter.OnItemClickProduct()  {
                                @Override
                                public void onItemClick(View v, int position, String Tag) {

                                    Intent intent=new Intent(activity, OrderDetailsActivity.class);

                                    intent.putExtra("order_id",getOrderListModels.get(position).getOrder_id());
                                    intent.putExtra("status",status);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            my_orders_recycler.setVisibility(View.GONE);
                            orders_empty_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (getOrderListModels.size()>0) {
                            my_orders_recycler.setVisibility(View.VISIBLE);
                            orders_empty_tv.setVisibility(View.GONE);

                            // The own-orders adapter is handed the list through update before it
                            // is told to redraw.
                            myOrderAdapter.update(getOrderListModels);
                            myOrderAdapter.notifyDataSetChanged();
                            myOrderAdapter.SetOnItemClickListener(new MyOrderAdapter.OnItemClickProduct() {
                                @Override
                                public void onItemClick(View v, int position, String Tag) {

                                    Intent intent=new Intent(activity, OrderDetailsActivity.class);
                                    intent.putExtra("order_id",getOrderListModels.get(position).getOrder_id());
                                    intent.putExtra("status",status);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            my_orders_recycler.setVisibility(View.GONE);
                            orders_empty_tv.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error a toast is shown, the progress dialog is dismissed
                // and loading is reset so scrolling can load more pages again.
                Log.e("Volley", "Error");
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                loading = true;
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);

        // The timeout is 10 * 60 * 1000 = 600000 ms with one retry. Volley grows the timeout by
        // the multiplier, so the retry waits 600000 + 600000 = 1200000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 1, 1.0f));
    }

    /**
     * A full-screen translucent dialog with a loading indicator blocks the screen during each
     * request; it can be cancelled with back, and onResponse still shows the result.
     */
    protected void callProgress()
    {
        // A new dialog is created on each call and pDialog points to the latest one, which is the
        // one the response and error handlers dismiss.
        pDialog=new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        // The indicator is started explicitly once the dialog's layout is showing.
        avi.show();
    }

    /**
     * Only the superclass call runs here; any request still in the queue is left to complete.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }
}
