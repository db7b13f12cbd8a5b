/*
 * Loads the signed-in user's wishlist from the store server and shows it in a two-column grid, or
 * shows an empty message when it has no items. onCreate reads the user id and token from
 * SessionManager and starts wishlist_url. That method clears the shared list, parses each item
 * with its nested attribute values, and builds a new adapter. Taps from the adapter either open
 * product details or call un_like_url to archive the item. When archiving succeeds, it reloads the
 * list through wishlist_url and broadcasts a local refresh for the retail home page. Any result
 * whose message is not "Success" is treated as an expired session and sends the user to login.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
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
import belrelia.com.jayanagarajaguars.package_retail.Adapter.WishAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductAttributesModel;
import belrelia.com.jayanagarajaguars.package_retail.Model.WishModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class WishListActivity extends AppCompatActivity {
    Activity activity;
    RecyclerView my_wish_recycler;
    RequestQueue requestQueue;
    Dialog pDialog;
    LinearLayout backLayout;
    WishAdapter cartAdapter;
    SessionManager sessionManager;
    CustomFontTextView wish_empty_tv;

    /**
     * user_id and token come from the session and go into every request URL. total_amount is
     * overwritten by each result entry.
     */
    String user_id = "",token = "",total_amount="",cart_id = "";
    /**
     * Shared by every load: wishlist_url clears it before parsing and hands it to a new adapter.
     */
    ArrayList<WishModel> wishModelArrayList = new ArrayList<>();
    /**
     * Keeps "" when the intent has no extras, so the back button then takes the onBackPressed
     * branch.
     */
    String from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        activity = this;
        my_wish_recycler = (RecyclerView) findViewById(R.id.my_wish_recycler);
        backLayout = (LinearLayout) findViewById(R.id.backIconLayout);
        wish_empty_tv = (CustomFontTextView) findViewById(R.id.wish_empty);

        sessionManager = new SessionManager(activity);
        // The session map is read with the keys "UserId" and "UserToken".
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        Bundle b1 = getIntent().getExtras();
        if (b1 != null) {
            from = b1.getString("from");
        }


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the screen was opened from home, Main_activity is brought up with
                // "back"="shop" and CLEAR_TOP; otherwise it is a normal back press.
                if (from.equals("home")){
                    Intent intent = new Intent(activity, Main_activity.class);
                    intent.putExtra("back","shop");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else
                    WishListActivity.this.onBackPressed();
            }
        });

        // user_id and token are concatenated straight into the query, unlike the Uri.Builder
        // encoding used in PaymentActivityRetail.
        String URL_STRING = "https://retail-api.example/app/admin/retail_json/get_wishlist.php?user_id="+user_id+"&token="+token;
        wishlist_url(URL_STRING);
    }

    /**
     * Shows the progress dialog, GETs the wishlist, rebuilds wishModelArrayList from "result" →
     * "list" → "all_attributes" → "values", then shows the grid or the empty message.
     */
    public void wishlist_url(String logUrl) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(activity).hurlStack);
        // Log only the path; the query carries the session token
        Log.e("wishlist_url", "" + Uri.parse(logUrl).getPath());

        JsonObjectRequest CartUpdate_request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
               // Clearing first means a reload after archiving replaces the list instead of adding
               // duplicates.
               wishModelArrayList.clear();
                Log.e("wishlist_url ", "" + Response);
                try {
                    JSONArray jsonArray = Response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String message= jsonObject.getString("message");
                        // Read before the message check, so after the loop it holds the last
                        // entry's value.
                        total_amount= jsonObject.getString("total_amount");
                        // Compared case-insensitively; any other message, such as "failed", runs
                        // the expired-session branch below.
                        if(message.equalsIgnoreCase("Success")) {
                            JSONArray jsonObject1 = jsonObject.getJSONArray("list");
                            for (int j = 0; j < jsonObject1.length(); j++) {
                                JSONObject jrrayObject = jsonObject1.getJSONObject(j);
                                String cart_id = jrrayObject.getString("cart_id");

                                String product_id = jrrayObject.getString("product_id");
                                String sku_id = jrrayObject.getString("sku_id");
                                String product_name = jrrayObject.getString("product_name");
                                String thumbnail_image = jrrayObject.getString("thumbnail_image");
                                // Each attribute becomes a ProductAttributesModel holding its
                                // values. getInt throws JSONException if available_status or
                                // selected_status is not numeric.
                                JSONArray all_attributes = jrrayObject.getJSONArray("all_attributes");
                                ArrayList<ProductAttributesModel> pricingList = new ArrayList<>();

                                for (int k = 0; k < all_attributes.length(); k++) {
                                    JSONObject jsonObject3 = all_attributes.getJSONObject(k);
                                    String attri_name = jsonObject3.getString("attribute_name");
                                    JSONArray values = jsonObject3.getJSONArray("values");
                                    ArrayList<ProductAttributesModel.Values> itemValusList = new ArrayList<>();
                                    for (int v = 0; v < values.length(); v++) {
                                        JSONObject prize_object = values.getJSONObject(v);
                                        String attribute_value = prize_object.getString("attribute_value");
                                        int available_status = prize_object.getInt("available_status");
                                        int selected_status = prize_object.getInt("selected_status");

                                        itemValusList.add(new ProductAttributesModel.Values(attribute_value, available_status, selected_status));
                                    }
                                    pricingList.add(new ProductAttributesModel(attri_name, itemValusList));
                                }
                                String quantity = jrrayObject.getString("quantity");
                                String amount = jrrayObject.getString("amount");

                                // The two arguments after pricingList are "" and the index i of
                                // the enclosing result entry, so every item parsed from the same
                                // entry gets the same value.
                                wishModelArrayList.add(new WishModel(cart_id,product_id,sku_id,product_name,thumbnail_image,pricingList,"",String.valueOf(i),quantity,amount));
                            }
                        }
                        else {

                            // Cancelable is false, so the user must confirm. Confirming erases the
                            // login info, blanks a second stored token, opens Activity_Login on a
                            // cleared stack and finishes this screen.
                            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Stride App");
                            alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            alertDialog.setConfirmText("Ok");
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(activity, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            alertDialog.show();

                        }
                    }

                } catch (JSONException e) {
                    // If parsing fails partway, the items added before the error stay in the list
                    // and are still shown by the block below.
                    e.printStackTrace();
                }
                // The progress dialog is dismissed before rendering, on both success and parse
                // failure.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                {
                    // A new adapter and a new 2-column GridLayoutManager are attached on every
                    // load, and the click listener is set again on that adapter.
                    if (wishModelArrayList.size()>0) {
                        my_wish_recycler.setVisibility(View.VISIBLE);
                        wish_empty_tv.setVisibility(View.GONE);
                        cartAdapter = new WishAdapter(activity,wishModelArrayList);
                        my_wish_recycler.setLayoutManager(new GridLayoutManager(activity,2));
                        my_wish_recycler.setAdapter(cartAdapter);

                        cartAdapter.SetOnItemClickListener(new WishAdapter.OnItemClickProduct() {
                            @Override
                            public void onItemClick(View view, int position, String product_id, String action, String cart_id) {
                                // The adapter reports "view" to open ProductDetailsActivity with
                                // "from"="wishlist", or "un_like" to archive the tapped item's
                                // cart_id.
                                if (action.equals("view")){
                                    Intent intent = new Intent(activity, ProductDetailsActivity.class);
                                    intent.putExtra("id",product_id);
                                    intent.putExtra("from","wishlist");
                                    startActivity(intent);

                                }else if (action.equals("un_like")){
                                    // The cart_id used here comes from the adapter callback, not
                                    // from the cart_id field.
                                    String URL_STRING = "https://retail-api.example/app/admin/retail_json/move_to_archive.php?user_id="+user_id+"&token="+token+"&cart_id="+cart_id;
                                    un_like_url(URL_STRING,position);
                                }

                            }
                        });

                    }else {
                        my_wish_recycler.setVisibility(View.GONE);
                        wish_empty_tv.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                Log.e("Volley", "" + error.getMessage());

                // On a network error the progress dialog is closed and the previous list or empty
                // state stays as it was.
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(CartUpdate_request);
        CartUpdate_request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Builds a new cancelable, translucent, title-less dialog on each call and starts its
     * indicator after setContentView.
     */
    protected void callProgress() {
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);

        avi.show();
    }
    /**
     * Shows no progress dialog of its own; when the reply's message is "Success", wishlist_url
     * reloads the list and shows its spinner.
     */
    public void un_like_url(String logUrl, int pos) {
        ChatApplication cc = new ChatApplication(activity);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity, cc.hurlStack);
        // Log only the path; the query carries the session token
        Log.e("un_like_url", "" + Uri.parse(logUrl).getPath());

        JsonObjectRequest CartUpdate_request = new JsonObjectRequest(Request.Method.GET, logUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
                try {
                    JSONArray jsonArray = Response.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String gettv = jsonObject.getString("message");
                        if (gettv.equalsIgnoreCase("Success")){
                                String URL_STRING = "https://retail-api.example/app/admin/retail_json/get_wishlist.php?user_id="+user_id+"&token="+token;
                                // The reload re-queries the server instead of removing the row
                                // locally, so the grid shows the server's current wishlist.
                                wishlist_url(URL_STRING);
                            // A LocalBroadcastManager broadcast stays inside this app, and any
                            // receiver registered for "refresh_retail_home_page" can then reload.
                            Intent intent=new Intent("refresh_retail_home_page");
                            LocalBroadcastManager.getInstance(WishListActivity.this).sendBroadcast(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");

                // On failure only a toast appears, so the item stays visible.
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });
        requestQueue.add(CartUpdate_request);
        // Same policy as the wishlist load: 600000 ms first timeout and one retry of 1,200,000 ms,
        // since the multiplier is 1.0.
        CartUpdate_request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }
}
