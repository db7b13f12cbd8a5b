/*
 * Shows the signed-in user's cart, keeps it in step with the retail backend through Volley GET
 * requests, and hands the cart's total, joined cart ids and delivery charges to checkout. onCreate
 * reads the user id and token from the session and wires the adapter's callbacks, and each resume
 * reloads the cart and the wishlist badge. Row actions such as quantity changes, delete, move to
 * wishlist and attribute changes send a request, and a Success reply calls cart_url again, which
 * clears and rebuilds cartModelArrayList, total_amount, deliveryCharges and cart_id before
 * notifying the adapter. All requests share one lazily built queue, which onDestroy stops. The
 * cart and product-detail replies treat any message other than Success as an expired session.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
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

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.CartAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.CartModel;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductAttributesModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class MyCartActivity extends AppCompatActivity {
    /**
     * The activity itself, used as the Context for views, dialogs, intents and toasts.
     */
    Activity activity;

    LinearLayout proceed_button, wish_list;
    CustomFontTextView total_amount_tv;
    CustomFontTextView cart_button;
    CustomFontTextView cart_empty_tv;
    CustomFontTextView wish_badge;
    /**
     * Holds only the most recently created progress dialog; each callProgress call replaces it,
     * and the cart and link replies dismiss whichever dialog it holds when they arrive.
     */
    Dialog pDialog;

    CartAdapter cartAdapter;
    RecyclerView my_cart_recycler;

    LinearLayout backLayout;


    SessionManager sessionManager;
    /**
     * Filled from the session in onCreate and appended to every request URL as the user_id and
     * token query parameters.
     */
    String user_id = "";
    String token = "";
    /**
     * Both are rewritten by every cart_url reply; cart_id is a comma-joined list of all row ids,
     * so rows 12 and 15 give "12,15".
     */
    String total_amount = "", cart_id = "";
    /**
     * Set from the "from" intent extra; it decides whether the back control simply goes back or
     * restarts the main screen.
     */
    String from = "";
    RequestQueue requestQueue;

    /**
     * Backing list shared with CartAdapter; cart_url clears and refills this same object, so the
     * adapter sees new rows after notifyDataSetChanged without being rebuilt.
     */
    ArrayList<CartModel> cartModelArrayList = new ArrayList<>();
    /**
     * Per-row attribute strings indexed by product position, filled by the adapter's "intial"
     * events and read back when the user changes an attribute.
     */
    ArrayList<String> attributes_names = new ArrayList<>();
    ArrayList<String> attributes_selected = new ArrayList<>();
    String deliveryCharges = "";

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every return to the foreground, not only on first start, so the cart and
        // wishlist badge reflect changes made on checkout, wishlist or product screens.
        cart_url("https://retail-backend.example/admin/retail_json/get_cart_list.php?user_id=" + user_id + "&token=" + token);
        bage_url("https://retail-backend.example/admin/retail_json/get_count.php?user_id=" + user_id + "&token=" + token);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps requests still queued from being dispatched after the activity
        // is gone; the field is null if no request was ever made.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        activity = MyCartActivity.this;
        wish_list = findViewById(R.id.wish_list);
        my_cart_recycler = findViewById(R.id.my_cart_recycler);
        backLayout = findViewById(R.id.backIconLayout);
        total_amount_tv = findViewById(R.id.total_amount);
        cart_empty_tv = findViewById(R.id.cart_empty);
        proceed_button = findViewById(R.id.proceed_button);
        cart_button = findViewById(R.id.cart_button);
        wish_badge = findViewById(R.id.wish_badge);


        sessionManager = new SessionManager(activity);

        // The session supplies the login values under the keys "UserId" and "UserToken"; they are
        // read once here and reused for every request.
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

       Bundle bundle = getIntent().getExtras();
       if (bundle != null){
           from = bundle.getString("from");
       }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from product details returns to that screen; any other value of from,
                // including the empty default, relaunches the main screen with "back" set to
                // "shop" and clears the activities above it.
                if (from.equals("product_details")){
                    onBackPressed();
                }else {
                    Intent intent1 = new Intent(activity, Main_activity.class);
                    intent1.putExtra("back", "shop");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
            }
        });

        cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Cart_id pasings------------" + cart_id);
                // Checkout receives the values left by the latest cart_url reply: the total, the
                // comma-joined cart ids and the delivery charges.
                Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("total_price", total_amount);
                intent.putExtra("cart_id", cart_id);
                intent.putExtra("delivery_charges", deliveryCharges);
                startActivity(intent);
            }
        });
        wish_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wishlist = new Intent(activity, WishListActivity.class);
                startActivity(intent_wishlist);
            }
        });

        // The adapter is given the very list that cart_url refills, so that field must not be
        // replaced with a new list object.
        cartAdapter = new CartAdapter(activity, cartModelArrayList);
        my_cart_recycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        my_cart_recycler.setAdapter(cartAdapter);


        // On an "intial" event the list is padded with empty strings up to the position before the
        // row's string is stored; position 3 on an empty list first adds four entries and then
        // sets index 3.
        cartAdapter.SetOnAttributeClicked(new CartAdapter.OnAttributeClicked() {
            @Override
            public void onItemClick(String selected_name, String type, String attribute_name, String attribute_value, String sku_product_id, int product_position, int attribute_position) {
                // An "intial" event records each row's current attribute string at the row's
                // position; a later "selected" event reads it back by product_position.
                if (type.equals("intial")) {
                    while (attributes_names.size() <= product_position) attributes_names.add("");
                    attributes_names.set(product_position, selected_name);
                } else if (type.equals("selected")) {
                    // The changed attribute travels as its name and value joined by "$&$", so a
                    // name Size with value M becomes "Size$&$M" before encoding.
                    String change_attribute = attribute_name + "$&$" + attribute_value;
                    byte[] data = new byte[0];
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch is not
                        // reached in practice and data holds the UTF-8 bytes.
                        data = change_attribute.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The Base64 text is kept on one line and URL-encoded before it goes into
                    // the URL.
                    String base64_change_attribute = toQueryBase64(data);

                    // Reads the string stored by an earlier "intial" event for the same
                    // product_position; this relies on that event having come first.
                    String selected_attributes_formatted = attributes_names.get(product_position);
                    byte[] data1 = new byte[0];
                    try {
                        data1 = selected_attributes_formatted.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64_selected_attributes = toQueryBase64(data1);
                    // Both attribute strings go as encoded Base64 together with the SKU id; a
                    // Success reply leads to a full cart reload rather than a local change.
                    get_product_details_url("https://retail-backend.example/admin/retail_json/get_product_details_new.php?user_id=" + user_id + "&token=" + token + "&sku_id=" + sku_product_id + "&selected_attributes=" + base64_selected_attributes + "&changed_attribute=" + base64_change_attribute);

                }
            }
        });

        // Each row action arrives with a type: wish_list, delete, plus and minus go to the server
        // through link_url, while out_of_stock and in_stock only change the checkout button.
        cartAdapter.SetOnItemClickListener(new CartAdapter.OnItemClickProduct() {
            @Override
            public void onItemClick(int position, String cart_id, String type, String product_id, String amount, String quantity, ArrayList<String> attributes_with_name) {

                if (type.equals("wish_list")) {
                    // Moving to the wishlist and deleting need only the row's cart id; the list is
                    // rebuilt by the cart_url reload that link_url runs on Success.
                    link_url("https://retail-backend.example/admin/retail_json/move_to_wishlist.php?user_id=" + user_id + "&token=" + token + "&cart_id=" + cart_id, position, type, quantity);
                } else if (type.equals("delete")) {
                    link_url("https://retail-backend.example/admin/retail_json/move_to_archive.php?user_id=" + user_id + "&token=" + token + "&cart_id=" + cart_id, position, type, quantity);
                } else if (type.equals("out_of_stock")) {
                    // A row reporting out of stock greys out and disables checkout at once,
                    // whatever the other rows say.
                    cart_button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                    System.out.println("Coming ---------------------------------------");
                    cart_button.setEnabled(false);
                } else if (type.equals("in_stock")) {
                    // Two passes: the first enables checkout if any row with allow_negativity 0
                    // has quantity within its stock, then the second disables it if any such row
                    // exceeds its stock, so the second pass wins. Rows of 2 with stock 5 and 4
                    // with stock 3 leave it disabled. Rows with other allow_negativity values are
                    // skipped, and if none remain the button keeps its state.
                    for (int i = 0; i < cartModelArrayList.size(); i++) {
                        if (cartModelArrayList.get(i).getAllow_negativity() == 0) {
                            // Quantity and available stock arrive as strings from the server and
                            // must parse as whole numbers for Integer.valueOf.
                            if (Integer.valueOf(cartModelArrayList.get(i).getQuantity()) <= Integer.valueOf(cartModelArrayList.get(i).getAvailable_stock())) {
                                cart_button.setBackgroundColor(Color.parseColor("#55B848"));
                                cart_button.setEnabled(true);
                                System.out.println("Coming 1---------------------------------------");
                            }
                        }
                    }

                    for (int i = 0; i < cartModelArrayList.size(); i++) {
                        if (cartModelArrayList.get(i).getAllow_negativity() == 0) {
                            if (Integer.valueOf(cartModelArrayList.get(i).getQuantity()) > Integer.valueOf(cartModelArrayList.get(i).getAvailable_stock())) {
                                cart_button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                System.out.println("Coming 2---------------------------------------");
                                cart_button.setEnabled(false);
                            }
                        }
                    }
                } else if (type.equals("plus")) {
                    // The server receives only the step "1", while the computed new count, for
                    // example 3 becoming 4, is passed to link_url and stored on the row after a
                    // Success reply.
                    int quan = Integer.valueOf(quantity);
                    int actul_qunatity = quan + 1;
                    // attributes_with_name is read at the row position, the same position link_url
                    // later uses in cartModelArrayList.
                    String selected_attributes_formatted = attributes_with_name.get(position);
                    byte[] data = new byte[0];
                    try {
                        data = selected_attributes_formatted.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64_selected_attributes = toQueryBase64(data);
                    link_url("https://retail-backend.example/admin/retail_json/add_to_cart.php?user_id=" + user_id + "&token=" + token + "&product_id=" + product_id + "&attributes_with_name=" + base64_selected_attributes + "&price=" + amount + "&quantity=" + "1" + "&status=In Cart", position, type, String.valueOf(actul_qunatity));
                } else if (type.equals("minus")) {
                    // Mirrors the plus branch with a step of "-1"; the new count is the current
                    // one minus 1, so 3 becomes 2.
                    int quan = Integer.valueOf(quantity);
                    int actul_qunatity = quan - 1;
                    String selected_attributes_formatted = attributes_with_name.get(position);
                    byte[] data = new byte[0];
                    try {
                        data = selected_attributes_formatted.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64_selected_attributes = toQueryBase64(data);
                    link_url("https://retail-backend.example/admin/retail_json/add_to_cart.php?user_id=" + user_id + "&token=" + token + "&product_id=" + product_id + "&attributes_with_name=" + base64_selected_attributes + "&price=" + amount + "&quantity=" + "-1" + "&status=In Cart", position, type, String.valueOf(actul_qunatity));
                }

            }
        });
    }

    /**
     * Asks the server to re-resolve a cart row after an attribute change. No progress dialog is
     * shown. Every Success entry in result triggers a cart reload, and any other message offers
     * logout.
     */
    public void get_product_details_url(String url) {

        // The request queue is built on first use and shared by every call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Only the part before '?' is logged, so the user id and token in the query stay out of
        // the log.
        Log.e("product_url", "" + withoutQuery(url));
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        Log.e("response in product", "" + response);
                        try {
                            // The reply is read as {"result":[{"message":...}]}; a missing key
                            // throws JSONException, which is only printed and leaves the screen as
                            // it was.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String message = jsonObject.getString("message");
                                if (message.equalsIgnoreCase("Success")) {
                                    cart_url("https://retail-backend.example/admin/retail_json/get_cart_list.php?user_id=" + user_id + "&token=" + token);
                                } else {
                                    // A non-Success message is treated as an expired session. The
                                    // dialog cannot be cancelled, so the user must confirm, which
                                    // erases the stored login, clears another stored token and
                                    // opens the login screen on a cleared task.
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                    alertDialog.setTitleText("Trail Club");
                                    alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    alertDialog.setConfirmText("Ok");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent1 = new Intent(activity, Activity_Login.class);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent1);
                                            finish();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(req);

        // The retry policy asks for a 600000 ms (ten minute) initial timeout with Volley's default
        // retry count and backoff multiplier; all four request methods build the same policy.
        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Loads the whole cart: shows the progress dialog, then on reply rebuilds the shared list and
     * the totals from scratch and refreshes the adapter.
     */
    public void cart_url(String url) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("cart_url", "" + withoutQuery(url));
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        // Clearing first means each reply replaces the cart instead of adding to
                        // it, and cart_id is rebuilt only from the rows of this reply.
                        cartModelArrayList.clear();
                        cart_id = "";
                        Log.e("cart_url ", "" + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String message = jsonObject.getString("message");
                                // Every result entry overwrites the total and delivery charges, so
                                // with several entries the last one wins; the label appends ".00",
                                // so "250" shows as "250.00".
                                total_amount = jsonObject.getString("total_amount");
                                deliveryCharges = jsonObject.getString("delivery_charges");
                                total_amount_tv.setText(total_amount + ".00");
                                // A total of 0 counts as an empty cart: the list and proceed area
                                // are hidden and the empty message is shown. The total must be a
                                // whole-number string for Integer.valueOf.
                                if (Integer.valueOf(total_amount) == 0) {
                                    proceed_button.setVisibility(View.GONE);
                                    my_cart_recycler.setVisibility(View.GONE);
                                    cart_empty_tv.setVisibility(View.VISIBLE);
                                } else {
                                    proceed_button.setVisibility(View.VISIBLE);
                                    my_cart_recycler.setVisibility(View.VISIBLE);
                                    cart_empty_tv.setVisibility(View.GONE);
                                }
                                if (message.equalsIgnoreCase("Success")) {
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("list");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject json = jsonArray1.getJSONObject(j);
                                        String cart_id1 = json.getString("cart_id");
                                        // The first id is taken as is and each later one is
                                        // appended after a comma, giving for example "12", then
                                        // "12,15".
                                        if (cart_id.equals("")) {
                                            cart_id = cart_id1;
                                        } else {
                                            cart_id = cart_id + "," + cart_id1;
                                        }
                                        String product_id = json.getString("product_id");
                                        String sku_id = json.getString("sku_id");
                                        String product_name = json.getString("product_name");
                                        String thumbnail_image = json.getString("thumbnail_image");
                                        // Each row carries every attribute with all its values;
                                        // available_status and selected_status are kept as ints in
                                        // the models handed to the adapter.
                                        JSONArray all_attributes = json.getJSONArray("all_attributes");
                                        ArrayList<ProductAttributesModel> selectAttributesModels = new ArrayList<>();

                                        for (int k = 0; k < all_attributes.length(); k++) {
                                            JSONObject json_attributes = all_attributes.getJSONObject(k);
                                            String attribute_name = json_attributes.getString("attribute_name");
                                            JSONArray values = json_attributes.getJSONArray("values");

                                            ArrayList<ProductAttributesModel.Values> values_model = new ArrayList<>();

                                            for (int x = 0; x < values.length(); x++) {
                                                JSONObject json_values = values.getJSONObject(x);
                                                String attribute_value = json_values.getString("attribute_value");
                                                int available_status = json_values.getInt("available_status");
                                                int selected_status = json_values.getInt("selected_status");


                                                values_model.add(new ProductAttributesModel.Values(attribute_value, available_status, selected_status));
                                            }

                                            selectAttributesModels.add(new ProductAttributesModel(
                                                    attribute_name, values_model));
                                        }


                                        String quantity = json.getString("quantity");
                                        String amount = json.getString("amount");
                                        String stockStatus = json.getString("stock_status");
                                        String available_stock = json.getString("available_stock");
                                        int allow_negativity = json.getInt("allow_negativity");
                                        // The attribute string starts empty, and the position
                                        // argument is the index of the result entry, not of the
                                        // row within the list.
                                        CartModel cartModel = new CartModel(cart_id1, product_id, sku_id, product_name, thumbnail_image, selectAttributesModels, "", String.valueOf(i), quantity, amount, stockStatus, available_stock, allow_negativity);
                                        cartModelArrayList.add(cartModel);
                                    }
                                } else {
                                    // The same session-expired dialog as in
                                    // get_product_details_url: confirming erases the login and
                                    // opens the login screen on a cleared task.
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                    alertDialog.setTitleText("Trail Club");
                                    alertDialog.setContentText("Your Session has expired. Please Sign in again.");
                                    alertDialog.setConfirmText("Ok");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sessionManager.eraseLoginInfo();
                                            sessionManager.update_Strava_token("");
                                            Intent intent1 = new Intent(activity, Activity_Login.class);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent1);
                                            finish();
                                        }
                                    });
                                    alertDialog.show();

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed if still showing, and the adapter is refreshed
                        // either way.
                        if (pDialog.isShowing()) {
                            // The dismiss runs after parsing whether or not a JSONException was
                            // thrown, so the dialog never stays open after a reply.
                            pDialog.dismiss();
                        }
                        // The adapter is refreshed even when parsing failed partway, in which case
                        // it shows whatever rows were added before the failure.
                        cartAdapter.notifyDataSetChanged();
                        cartAdapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                if (pDialog.isShowing()) {
                    // On a network failure the list keeps its previous rows; only the dialog is
                    // closed and a toast is shown.
                    pDialog.dismiss();
                }
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(req);

        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Runs one row action. position, type and quantity are captured for the reply, where Success
     * reloads the cart and, for plus or minus, writes the new count onto the row at that position.
     */
    public void link_url(String url, final int position, final String type, final String quantity) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("like_delete_url", "" + withoutQuery(url));
        // The dialog shown here is dismissed at the start of the reply, and the cart_url reload
        // that follows opens its own.
        callProgress();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String message = jsonObject.getString("message");
                                if (message.equalsIgnoreCase("Success")) {
                                    cart_url("https://retail-backend.example/admin/retail_json/get_cart_list.php?user_id=" + user_id + "&token=" + token);
                                    // The local quantity update lets the row hold the new count
                                    // until the cart_url reply replaces the whole list.
                                    if (type.equals("plus") || type.equals("minus")) {
                                        cartAdapter.notifyItemChanged(position);
                                        cartModelArrayList.get(position).setQuantity(quantity);
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(req);

        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Fetches counts for the wishlist badge. No progress dialog is shown, and a non-Success
     * message leaves the badge unchanged.
     */
    public void bage_url(String url) {
        ChatApplication appController = new ChatApplication(activity);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity, appController.hurlStack);
        Log.e("bage_url", "" + withoutQuery(url));


        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String message = jsonObject.getString("message");
                                if (message.equalsIgnoreCase("Success")) {
                                    String wishlist_count = jsonObject.getString("wishlist_count");
                                    jsonObject.getString("cart_count");
                                    // The badge shows the count only when it is above 0; INVISIBLE
                                    // keeps its layout space, where GONE would let neighbouring
                                    // views move.
                                    if (Integer.valueOf(wishlist_count) > 0) {
                                        wish_badge.setVisibility(View.VISIBLE);
                                        wish_badge.setText(wishlist_count);
                                    } else {
                                        wish_badge.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "" + error.getMessage());
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(req);

        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Returns the URL up to but not including the first '?', or the whole URL when there is none,
     * so "a/b.php?x=1" gives "a/b.php".
     */
    private static String withoutQuery(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /** One-line Base64, made safe for a query as ProductDetailsActivity does it. */
    private static String toQueryBase64(byte[] data) {
        // Uri.encode escapes the '+', '/' and '=' that Base64 can produce, so the bytes of "ab"
        // encode to "YWI=" and then to "YWI%3D".
        return Uri.encode(Base64.encodeToString(data, Base64.NO_WRAP));
    }

    /**
     * Builds a fresh full-screen translucent dialog with no title and starts its loading
     * indicator. Back can cancel it, and each call replaces pDialog without closing the dialog it
     * held.
     */
    protected void callProgress() {
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        // The indicator lives in progress_dialog_layout, so it can be found only after
        // setContentView has inflated that layout.
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
