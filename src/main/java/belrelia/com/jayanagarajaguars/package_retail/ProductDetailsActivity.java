/*
 * Shows one product variant and lets the user switch variants, add the product to the cart or
 * toggle its wish-list state. onCreate wires the views and loads the variant through product_url.
 * Each success rewrites the shared state (product_id, sku_id, product_price, cart_id,
 * wishlist_status) and rebuilds the image and attribute lists. Attribute taps call product_url
 * again with the current selection; cart and wish-list taps call action_url, which then reloads
 * either the cart badge through bage_url or the whole variant. All three request methods share one
 * lazily created Volley queue, and any non-Success reply ends in sessionExpired.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.Activity_Login;
import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.ProductAttribureAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.ProductImageAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductAttributesModel;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductImagesModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * One product variant (extra "id" is its sku id): its images, attributes, price and stock. Picking
 * another attribute value reloads the matching variant; the product can be added to the cart and
 * to or from the wishlist.
 */
public class ProductDetailsActivity extends AppCompatActivity {
    Activity activity;
    LinearLayout backLayout;
    RelativeLayout cart_layout;
    CustomFontTextView toolBarHeadingName, product_name, price, stock_tv, description, cart_badge, add_to_cart;
    AppCompatImageView product_image;
    ShineButton wish_icon;
    RecyclerView images_recycler, attributes_recycler;
    ProductImageAdapter productImageAdapter;
    ProductAttribureAdapter productAttribureAdapter;
    /**
     * Backs the thumbnail strip. The same list object is handed to productImageAdapter once, so it
     * is cleared and refilled in place rather than replaced.
     */
    ArrayList<ProductImagesModel> imagesModels = new ArrayList<>();
    /**
     * Rebuilt on every successful load and given to a fresh ProductAttribureAdapter each time.
     */
    ArrayList<ProductAttributesModel> attributesModels = new ArrayList<>();
    /** The selected "name$&$value" of each attribute, at the attribute's position. */
    ArrayList<String> selected_names = new ArrayList<>();
    SessionManager sessionManager;
    RequestQueue requestQueue;
    Dialog pDialog;
    /**
     * user_id and token come from the session. product_id, sku_id, product_price and cart_id are
     * overwritten by each successful product_url response and read by the cart and wish-list
     * actions.
     */
    String user_id = "", token = "", sku_id = "", from = "", product_id = "", product_price = "", cart_id = "";
    /**
     * Set to 1 when the last load reported the variant as in the wish list; it decides which
     * wish-list request a tap sends.
     */
    int wishlist_status = 0;

    /**
     * "initial" records each attribute's selected value on bind; "selected" reloads the variant
     * with the tapped value.
     */
    ProductAttribureAdapter.OnItemProductImage attributeListener = new ProductAttribureAdapter.OnItemProductImage() {
        @Override
        public void onItemClick(String name, String flag, String attribute_value, int position) {
            // Pads with empty slots so set() can address position even when rows report out of
            // order. For example, position 2 on an empty list adds three "" entries, then slot 2
            // takes the name, and joined() skips the ones still empty.
            if (flag.equals("initial")) {
                while (selected_names.size() <= position) selected_names.add("");
                selected_names.set(position, name);
            } else if (flag.equals("selected")) {
                // Sends the whole current selection plus the changed "name$&$value" pair, based on
                // the sku_id of the last variant loaded.
                product_url(sku_id, joined(), name + "$&$" + attribute_value);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        activity = this;
        backLayout = findViewById(R.id.backIconLayout);
        cart_layout = findViewById(R.id.cart_layout);
        cart_badge = findViewById(R.id.cart_badge);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);
        product_image = findViewById(R.id.product_image);
        images_recycler = findViewById(R.id.images_recycler);
        attributes_recycler = findViewById(R.id.attributes_recycler);
        product_name = findViewById(R.id.product_name);
        price = findViewById(R.id.price);
        stock_tv = findViewById(R.id.stock_tv);
        description = findViewById(R.id.description);
        wish_icon = findViewById(R.id.wish_icon);
        add_to_cart = findViewById(R.id.add_to_cart);

        sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Read once; every request URL below embeds these two values.
        user_id = user.get("UserId");
        token = user.get("UserToken");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sku_id = bundle.getString("id");
            from = bundle.getString("from");
        }

        productImageAdapter = new ProductImageAdapter(imagesModels, activity);
        images_recycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        images_recycler.setAdapter(productImageAdapter);
        productImageAdapter.SetOnItemClickListener(new ProductImageAdapter.OnItemProductImage() {
            @Override
            public void onItemClick(String image, int flag, int position) {
                // Only the tapped image keeps selected 1. For example, tapping position 2 of four
                // sets the flags to 0,0,1,0 before the strip is redrawn.
                for (int i = 0; i < imagesModels.size(); i++) {
                    imagesModels.get(i).setSelected(i == position ? 1 : 0);
                }
                showImage(image);
                // Needed so the strip redraws with the new highlight; changing the flags alone
                // does not refresh the rows.
                productImageAdapter.notifyDataSetChanged();
            }
        });

        // No adapter yet; product_url attaches a new one after each load.
        attributes_recycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        wish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item already in the wish list is removed by its cart_id; otherwise it is
                // added by product_id. Either way, the success path reloads the variant, which
                // refreshes wishlist_status and the icon.
                if (wishlist_status == 1) {
                    action_url("https://retail-backend.example/admin/retail_json/move_to_archive.php?user_id=" + user_id + "&token=" + token + "&cart_id=" + cart_id, "wishlist");
                } else {
                    action_url("https://retail-backend.example/admin/retail_json/move_to_wishlist.php?user_id=" + user_id + "&token=" + token + "&product_id=" + product_id, "wishlist");
                }
            }
        });

        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always quantity 1 at the loaded price, with the selection sent as Base64 text.
                // The status value is URL-encoded because it contains a space.
                action_url("https://retail-backend.example/admin/retail_json/add_to_cart.php?user_id=" + user_id + "&token=" + token + "&product_id=" + product_id + "&attributes_with_name=" + base64(joined()) + "&price=" + product_price + "&quantity=" + "1" + "&status=" + Uri.encode("In Cart"), "cart");
            }
        });

        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCartActivity.class);
                // Tells MyCartActivity which screen opened it.
                intent.putExtra("from", "product_details");
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // First load: both attribute arguments are empty, so only sku_id identifies the variant.
        // The badge loads in a separate request, and the two may finish in either order.
        product_url(sku_id, "", "");
        bage_url("https://retail-backend.example/admin/retail_json/get_count.php?user_id=" + user_id + "&token=" + token);
    }

    /** The selected attributes joined as MyCartActivity sends them, e.g. "Size$&$M,Colour$&$Red". */
    private String joined() {
        ArrayList<String> names = new ArrayList<>();
        for (String name : selected_names) {
            if (!name.equals("")) names.add(name);
        }
        return TextUtils.join(",", names);
    }

    /**
     * The UTF-8 bytes are Base64-encoded without line breaks, then URL-escaped, because Base64
     * output can contain '+', '/' and '=', which would otherwise be misread in a query string.
     */
    private static String base64(String text) {
        return Uri.encode(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /**
     * A null or empty address falls back to the bundled default image, so a variant without images
     * still replaces the previous picture.
     */
    private void showImage(String image) {
        if (image == null || image.equals("")) {
            Glide.with(activity).load(R.drawable.default_image_retail).into(product_image);
        } else {
            Glide.with(activity).load(image).into(product_image);
        }
    }

    /**
     * Loads the variant of sku with the given selected attributes; changed names the attribute
     * value just picked ("" on the first load).
     */
    public void product_url(String sku, String selected_attributes, String changed_attribute) {
        // A new progress dialog is created and shown for every load; both the response handler and
        // the error handler dismiss it.
        callProgress();
        String url = "https://retail-backend.example/admin/retail_json/get_product_details_new.php?user_id=" + user_id + "&token=" + token + "&sku_id=" + sku
                + "&selected_attributes=" + base64(selected_attributes) + "&changed_attribute=" + base64(changed_attribute);
        // One queue per activity, created on first use by whichever request runs first and shared
        // by all three request methods.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // Only the part before '?' is logged, which keeps the user id and token out of the log.
        Log.e("product_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Each Success entry overwrites the whole variant state; any other message
                        // is treated as an expired session.
                        if (json.getString("message").equalsIgnoreCase("Success")) {
                            product_id = json.getString("id");
                            // sku_id is replaced by the variant the server returned, so the next
                            // attribute change or wish-list reload starts from that variant.
                            sku_id = json.getString("sku_id");
                            product_price = json.getString("price");
                            cart_id = json.getString("cart_id");
                            wishlist_status = json.getInt("wishlist_status");
                            toolBarHeadingName.setText(json.getString("product_name"));
                            product_name.setText(json.getString("product_name"));
                            // For example, price "499" is shown as the Rs string resource, a
                            // space, and 499.
                            price.setText(getResources().getString(R.string.Rs) + " " + product_price);
                            stock_tv.setText(json.getString("stock_status"));
                            description.setText(json.getString("description"));
                            wish_icon.setChecked(wishlist_status == 1);

                            // Cleared before refilling so a variant with fewer images does not
                            // keep old ones. The first image starts selected and is shown large;
                            // when the list is empty, the default image is shown instead.
                            imagesModels.clear();
                            JSONArray images = json.getJSONArray("images");
                            for (int j = 0; j < images.length(); j++) {
                                imagesModels.add(new ProductImagesModel(images.getJSONObject(j).getString("image"), j == 0 ? 1 : 0));
                            }
                            showImage(imagesModels.size() > 0 ? imagesModels.get(0).getImage() : "");

                            attributesModels.clear();
                            // Cleared here because the new adapter's "initial" callbacks refill
                            // it, one slot per attribute row, for the new variant.
                            selected_names.clear();
                            JSONArray all_attributes = json.getJSONArray("all_attributes");
                            for (int k = 0; k < all_attributes.length(); k++) {
                                JSONObject json_attributes = all_attributes.getJSONObject(k);
                                JSONArray values = json_attributes.getJSONArray("values");
                                ArrayList<ProductAttributesModel.Values> values_model = new ArrayList<>();
                                for (int x = 0; x < values.length(); x++) {
                                    JSONObject json_values = values.getJSONObject(x);
                                    // Both status values are read as ints for each value; getInt
                                    // throws JSONException if either is missing, which ends the
                                    // parse.
                                    values_model.add(new ProductAttributesModel.Values(json_values.getString("attribute_value"), json_values.getInt("available_status"), json_values.getInt("selected_status")));
                                }
                                attributesModels.add(new ProductAttributesModel(json_attributes.getString("attribute_name"), values_model));
                            }
                            // A new adapter so the rows are built afresh for the new variant.
                            productAttribureAdapter = new ProductAttribureAdapter(attributesModels, activity);
                            productAttribureAdapter.SetOnItemClickListener(attributeListener);
                            attributes_recycler.setAdapter(productAttribureAdapter);
                            // Images were replaced in place, so the existing image adapter only
                            // needs a refresh.
                            productImageAdapter.notifyDataSetChanged();
                        } else {
                            sessionExpired();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure keeps whatever state was already set, and execution still
                    // falls through to dismiss the dialog.
                    e.printStackTrace();
                }
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "" + error.getMessage());
                // Network or HTTP errors only show a toast; the previous variant stays on screen.
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(req);
        // Sets a 600000 ms (ten-minute) initial timeout, with Volley's default retry count and
        // backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Adds to the cart ("cart") or moves to or from the wishlist ("wishlist"); on success the cart
     * badge, or the product with its wishlist state, is reloaded.
     */
    public void action_url(String url, final String type) {
        // No progress dialog here, so the screen stays usable while the request is pending.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("action_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("message").equalsIgnoreCase("Success")) {
                            // "cart" only needs the badge updated; any other type reloads the
                            // variant to pick up the new wishlist_status and cart_id.
                            if (type.equals("cart")) {
                                Toast.makeText(activity, "Added to cart", Toast.LENGTH_SHORT).show();
                                bage_url("https://retail-backend.example/admin/retail_json/get_count.php?user_id=" + user_id + "&token=" + token);
                            } else {
                                product_url(sku_id, "", "");
                            }
                        } else {
                            sessionExpired();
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

    /** The cart count on the cart icon; the badge hides at zero. */
    public void bage_url(String url) {
        // Uses the same shared queue; errors are only logged, leaving the badge as it was.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        Log.e("bage_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("message").equalsIgnoreCase("Success")) {
                            String cart_count = jsonObject.getString("cart_count");
                            // For example, "3" shows a visible 3 and "0" hides the badge.
                            // INVISIBLE keeps its space, so the icon does not shift.
                            if (Integer.valueOf(cart_count) > 0) {
                                cart_badge.setVisibility(View.VISIBLE);
                                cart_badge.setText(cart_count);
                            } else {
                                cart_badge.setVisibility(View.INVISIBLE);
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
            }
        });
        requestQueue.add(req);
        req.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void sessionExpired() {
        // Cannot be cancelled, so the only way out is the confirm button, which logs the user out.
        SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Onca Run");
        alertDialog.setContentText("Your Session has expired. Please Sign in again.");
        alertDialog.setConfirmText("Ok");
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Erases the stored login and passes an empty value to update_Strava_token before
                // leaving for the login screen.
                sessionManager.eraseLoginInfo();
                sessionManager.update_Strava_token("");
                Intent intent = new Intent(activity, Activity_Login.class);
                // CLEAR_TOP removes any activities above an existing login screen in the task, and
                // finish() also closes this screen, so Back cannot return to the product.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();
    }

    protected void callProgress() {
        // A full-screen translucent dialog with no title that holds the loading animation. It is
        // cancelable, so Back closes it while the request keeps running.
        pDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        // The indicator is started explicitly after the dialog is shown.
        avi.show();
    }
}
