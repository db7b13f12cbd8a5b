/*
 * Shows the retail products of one category in a two-column grid, with a horizontal category strip
 * that the filter button toggles, keyword search, and paging as the user scrolls. onCreate reads
 * the user id and token from the session and the category id and name from the launching Intent.
 * It then fires category_url and link_url, which fetch JSON through one lazily created Volley
 * queue shared by every request method. link_url appends each page to allProductsModels, which
 * backs the grid adapter, and adds a scroll listener that calls loadMore; loadMore advances start
 * by end and calls link_url again. A non-Success message from the category or product request
 * shows a session-expired dialog that logs the user out.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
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
import belrelia.com.jayanagarajaguars.package_retail.Adapter.RetailAllProductsAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.RetailCategoryAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.AllProductsModel;
import belrelia.com.jayanagarajaguars.package_retail.Model.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class CategoryActivity extends AppCompatActivity {
    Activity activity;
    LinearLayout backLayout;
    SessionManager sessionManager;
    /**
     * The empty defaults are replaced in onCreate: user_id and token come from the session map,
     * and category_id and category_name come from the Intent extras. category_id is replaced again
     * whenever a category is picked in the strip.
     */
    String user_id = "", token = "", category_id = "", category_name = "";
    RequestQueue requestQueue;
    AppCompatEditText edit_serchtxt;
    RecyclerView products_recyler_view, category_recycler_view;
    CustomFontTextView cart_empty_tv, toolBarHeadingName;
    RelativeLayout filter_layout;
    RetailAllProductsAdapter adapter;
    RetailCategoryAdapter retailCategoryAdapter;
    /**
     * Assigned only by callProgress.
     */
    Dialog pDialog;
    ArrayList<AllProductsModel> allProductsModels = new ArrayList<>();
    /**
     * start is the offset sent to the server, and end is added to start for every further page, so
     * it acts as the page size. With end fixed at 6, the pages requested are start 0, 6, 12 and so
     * on. count holds total_count from the latest product response. filter_click is 0 while the
     * category strip is hidden and 1 while it is shown.
     */
    int start = 0, end = 6, count = 0, filter_click = 0;
    /**
     * Updated by the TextWatcher that the search field's touch listener installs. It is read only
     * when a product URL is built.
     */
    CharSequence keyword = "";
    /**
     * True while a further page is pending or when the scroll listener has decided no more pages
     * exist. Every product response and every product error resets it to false.
     */
    boolean isLoading = false;
    ArrayList<CategoryModel> categoryModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        activity = CategoryActivity.this;
        backLayout = findViewById(R.id.backIconLayout);
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Map keys under which SessionManager returns the logged-in user's id and token. A missing
        // key gives null, and string concatenation then turns that null into the text null.
        user_id = user.get("UserId");
        token = user.get("UserToken");
        edit_serchtxt = findViewById(R.id.serchtxt);
        category_recycler_view = findViewById(R.id.category_recycler_view);
        filter_layout = findViewById(R.id.filter);
        cart_empty_tv = findViewById(R.id.cart_empty);
        products_recyler_view = findViewById(R.id.products_recyler_view);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);

        Bundle b = getIntent().getExtras();
        // Without extras, category_id and category_name stay empty strings, and those empty values
        // go into the first product URL and the toolbar.
        if (b != null) {
            category_id = b.getString("id");
            category_name = b.getString("name");
        }

        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-state toggle: each tap flips the strip's visibility and flag together, so
                // the flag always matches what is shown.
                if (filter_click == 0) {
                    category_recycler_view.setVisibility(View.VISIBLE);
                    filter_click = 1;
                } else if (filter_click == 1) {
                    category_recycler_view.setVisibility(View.GONE);
                    filter_click = 0;
                }
            }
        });

        toolBarHeadingName.setText(category_name);


        // Both requests are asynchronous, so the category strip and the first product page can
        // arrive in either order.
        category_url("https://shop.example/jjs/admin/retail_json/get_categories.php?user_id=" + user_id + "&token=" + token);

        // First page: start 0 and end 6. keyword is still empty here, so this URL does not pass it
        // through Uri.encode.
        link_url("https://shop.example/jjs/admin/retail_json/get_products.php?user_id=" + user_id + "&token=" + token + "&start=" + start
                + "&category_id=" + category_id + "&end=" + end + "&keyword=" + keyword);

        edit_serchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // && binds tighter than ||, so the search fires on an Enter key event or on
                // actionId 6, which is EditorInfo.IME_ACTION_DONE.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == 6) {
                    //do search related task here
                    start = 0;
                    isLoading = false;
                    // start is back to 0 and the list is cleared, so the result replaces the old
                    // listing instead of being appended to it. isLoading is cleared so scrolling
                    // can page through the new result.
                    allProductsModels.clear();
                    // Uri.encode escapes the typed text for the query string; for example, "red
                    // shoes" becomes "red%20shoes".
                    link_url("https://shop.example/jjs/admin/retail_json/get_products.php?user_id=" + user_id + "&token=" + token + "&start=" + start
                            + "&category_id=" + category_id + "&end=" + end + "&keyword=" + Uri.encode(String.valueOf(keyword)));
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        edit_serchtxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor shows only while the field has focus.
                if (hasFocus) {
                    edit_serchtxt.setCursorVisible(true);
                } else {
                    edit_serchtxt.setCursorVisible(false);
                }
            }
        });

        edit_serchtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch makes the field focusable and adds a TextWatcher, which is the only
                // place that writes keyword.
                edit_serchtxt.setFocusableInTouchMode(true);
                edit_serchtxt.setCursorVisible(true);
                edit_serchtxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Stores the current text. String.valueOf(keyword) takes a snapshot of it
                        // only when a search or page URL is built.
                        keyword = s;

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Returning false lets the EditText handle the touch normally, such as focusing
                // and placing the cursor.
                return false;
            }
        });

        // The adapter holds this same list instance, so every clear, add and remove on
        // allProductsModels shows in the grid once a notify call follows. Assigning a new list to
        // the field would cut that link.
        adapter = new RetailAllProductsAdapter(this, allProductsModels);
        // Two columns per row; the scroll listener later casts this manager to
        // LinearLayoutManager.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        products_recyler_view.setLayoutManager(manager);
        products_recyler_view.setAdapter(adapter);

        adapter.SetOnItemClickListener(new RetailAllProductsAdapter.OnItemClickProduct() {
            @Override
            public void onItemClick(View view, int position, String id, String action, String productId, String cartId) {
                // The adapter reports one of three action strings: "view" opens the detail screen,
                // "like" adds the product by its productId, and "unlike" removes it by its cartId.
                // Any other action is ignored.
                if (action.equals("view")) {
                    Intent intent = new Intent(CategoryActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("from", "category");
                    startActivity(intent);
                } else if (action.equals("like")) {
                    like_url("https://shop.example/jjs/admin/retail_json/move_to_wishlist.php?user_id=" + user_id + "&token=" + token + "&product_id=" + productId, position);
                } else if (action.equals("unlike")) {
                    un_like_url("https://shop.example/jjs/admin/retail_json/move_to_archive.php?user_id=" + user_id + "&token=" + token + "&cart_id=" + cartId, position);
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP removes activities above an existing Main_activity in the task. The
                // "back" extra tells Main_activity which section to show.
                Intent intent = new Intent(activity, Main_activity.class);
                intent.putExtra("back", "shop");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Fetches the category list and rebuilds the horizontal strip from it. Picking a category
     * restarts the product listing.
     */
    public void category_url(String url) {
        ChatApplication chatApplication = new ChatApplication(activity);
        // The queue is created once, by whichever request method runs first, and then shared. It
        // uses the hurlStack field of a ChatApplication built for this activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity, chatApplication.hurlStack);
        // the query string carries the session token, so only the endpoint is logged
        Log.e("category_url", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so repeated responses do not duplicate categories.
                categoryModels.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        // Each result entry is checked on its own; a non-Success entry shows the
                        // logout dialog instead of adding rows.
                        if (message.equalsIgnoreCase("Success")) {
                            JSONArray list = jsonObject1.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject jsonObject2 = list.getJSONObject(j);
                                String id = jsonObject2.getString("id");
                                String category_name = jsonObject2.getString("category_name");
                                String category_icon = jsonObject2.getString("category_icon");

                                CategoryModel plan = new CategoryModel(id, category_name, category_icon);

                                categoryModels.add(plan);
                            }
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity,
                                    SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            sweetAlertDialog.setConfirmText("Ok");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Clears the login data, empties another stored token and
                                    // opens the login screen. finish() removes this screen so Back
                                    // does not return to it.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(activity, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();
                        }


                    }


                    // The adapter and layout manager are rebuilt on every successful parse,
                    // whatever categoryModels now holds.
                    retailCategoryAdapter = new RetailCategoryAdapter(activity, categoryModels);
                    category_recycler_view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    category_recycler_view.setAdapter(retailCategoryAdapter);

                    retailCategoryAdapter.SetOnItemClickListener(new RetailCategoryAdapter.OnItemClickProduct() {
                        @Override
                        public void onItemClick(View view, int position, String id, String name, int image) {
                            // A pick restarts paging for the new category. It hides the strip,
                            // sets filter_click to 0 so the next filter tap opens it again, clears
                            // the list, and resets start and isLoading.
                            toolBarHeadingName.setText(name);
                            category_recycler_view.setVisibility(View.GONE);
                            allProductsModels.clear();
                            start = 0;
                            isLoading = false;
                            filter_click = 0;
                            category_id = id;
                            // Uses the picked id, which was just stored in category_id so that
                            // later pages from loadMore ask for the same category.
                            link_url("https://shop.example/jjs/admin/retail_json/get_products.php?user_id=" + user_id + "&token=" + token + "&start=" + start
                                    + "&category_id=" + id + "&end=" + end + "&keyword=" + Uri.encode(String.valueOf(keyword)));
                        }
                    });
                } catch (JSONException e) {
                    // A parse failure jumps past the adapter setup, so the strip keeps whatever
                    // adapter it already had.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only produce a toast; categoryModels and the strip are
                // left untouched.
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
        // 10 * 60000 ms is 600,000 ms, a ten-minute initial timeout, with Volley's default retry
        // count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Requests one product page and appends its rows to allProductsModels. It then refreshes the
     * grid and adds the scroll listener that drives paging.
     */
    public void link_url(String url) {
        ChatApplication chatApplication = new ChatApplication(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        Log.e("retail_url", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("response in retail_url", "" + response);
                // Cleared as soon as any response arrives, so the next scroll can ask for another
                // page.
                isLoading = false;
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        // Read from every result entry before its message is checked, so the last
                        // entry's total wins.
                        count = Integer.valueOf(jsonObject1.getString("total_count"));
                        if (message.equalsIgnoreCase("Success")) {
                            JSONArray list = jsonObject1.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject jsonObject2 = list.getJSONObject(j);
                                String id = jsonObject2.getString("id");
                                String sku_id = jsonObject2.getString("sku_id");
                                String product_name = jsonObject2.getString("product_name");
                                String short_desc = jsonObject2.getString("short_desc");
                                String description = jsonObject2.getString("description");
                                String thumbnail_image = jsonObject2.getString("thumbnail_image");
                                String price = jsonObject2.getString("price");
                                // Every field is required: a missing key throws JSONException and
                                // stops parsing, but rows already added stay in the list.
                                int wishlist_status = jsonObject2.getInt("wishlist_status");
                                String cart_id = jsonObject2.getString("cart_id");
                                String stock_status = jsonObject2.getString("stock_status");

                                AllProductsModel plan = new AllProductsModel(id, sku_id, product_name, short_desc, description, thumbnail_image, price, wishlist_status, cart_id, stock_status);
                                allProductsModels.add(plan);
                            }


                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CategoryActivity.this,
                                    SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            sweetAlertDialog.setConfirmText("Ok");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(CategoryActivity.this, Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();
                        }


                    }
                    // An empty list hides the grid and shows the empty-state text instead.
                    if (allProductsModels.size() > 0) {
                        products_recyler_view.setVisibility(View.VISIBLE);
                        cart_empty_tv.setVisibility(View.GONE);

                    } else {
                        products_recyler_view.setVisibility(View.GONE);
                        cart_empty_tv.setVisibility(View.VISIBLE);
                    }
                    // A full refresh, because both appended pages and cleared lists go through
                    // this same path.
                    adapter.notifyDataSetChanged();

                    // Registered inside the response handler, so one more listener is added each
                    // time a page arrives. Every registered listener reads the same shared fields.
                    products_recyler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // The cast works because GridLayoutManager extends
                            // LinearLayoutManager. Positions are item indexes, not row numbers.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            System.out.println("Count value --------------------" + count + "  " + allProductsModels.size());
                            // Once the last fully visible row is the server total's last one,
                            // isLoading stays true and no more pages are requested.
                            if (layoutManager != null && count <= layoutManager.findLastCompletelyVisibleItemPosition() + 1) {
                                // For example, with total_count 10 and last fully visible position
                                // 9, 10 <= 10 sets the flag.
                                isLoading = true;
                            }
                            // With 6 rows loaded and last visible index 5 (size 6 minus 1), 6 <= 6
                            // calls loadMore. If the first page returned only 4 rows, 6 <= 4 fails
                            // and no more pages are requested. Since end stays 6, the size check
                            // passes for any list of 6 or more rows.
                            if (!isLoading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == allProductsModels.size() - 1) {
                                if (end <= allProductsModels.size()) {
                                    loadMore();
                                    // Set after loadMore returns; the page request itself runs
                                    // later from a posted Runnable.
                                    isLoading = true;
                                }

                            }
                        }
                    });

                } catch (JSONException e) {
                    // A parse failure skips the visibility update and the notify, while isLoading
                    // has already been cleared above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // Cleared so a later scroll can trigger another request; start has already been
                // advanced by loadMore.
                isLoading = false;
                Toast.makeText(CategoryActivity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Appends a null row, then on the next main-thread turn removes it, advances start by one page
     * and requests that page. The adapter must therefore accept a null element at the end of the
     * list.
     */
    private void loadMore() {
        // placeholder row while the next page is requested
        allProductsModels.add(null);
        adapter.notifyItemInserted(allProductsModels.size() - 1);

        new Handler();
        products_recyler_view.post(new Runnable() {
            @Override
            public void run() {
                // Removes the last element, which is the null placeholder as long as nothing was
                // appended between the insert and this Runnable.
                allProductsModels.remove(allProductsModels.size() - 1);
                int scrollPosition = allProductsModels.size();
                // After the removal, size equals the index the placeholder had, so it is the
                // position to report as removed.
                adapter.notifyItemRemoved(scrollPosition);

                // For example, start goes from 0 to 6, then from 6 to 12.
                start = start + end;

                link_url("https://shop.example/jjs/admin/retail_json/get_products.php?user_id=" + user_id + "&token=" + token + "&start=" + start
                        + "&category_id=" + category_id + "&end=" + end + "&keyword=" + Uri.encode(String.valueOf(keyword)));
                // isLoading stays set until this page answers, so further scrolling cannot queue
                // another page before it arrives.
            }
        });
    }

    /**
     * Removes a product from the wishlist by its cart id. On a Success entry, it sets that row's
     * wishlist_status to 0.
     */
    public void un_like_url(String url, int postion) {
        ChatApplication chatApplication = new ChatApplication(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        Log.e("un_like_url", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        if (message.equalsIgnoreCase("Success")) {
                            // Looks the row up by the position passed in, at the moment the
                            // response arrives.
                            allProductsModels.get(postion).setWishlist_status(0);
                            adapter.notifyItemChanged(postion);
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
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Adds a product to the wishlist by its product id. The row object is captured before the
     * request, so the response updates that same product wherever it now sits in the list.
     */
    public void like_url(String url, int postion) {
        final AllProductsModel likedProduct = allProductsModels.get(postion);
        ChatApplication chatApplication = new ChatApplication(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, chatApplication.hurlStack);
        Log.e("like_url", "" + String.valueOf(url).split("\\?")[0]);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String message = jsonObject1.getString("message");
                        if (message.equalsIgnoreCase("Success")) {
                            // The flag is set on the captured object even if the list has since
                            // been cleared.
                            likedProduct.setWishlist_status(1);
                            // The row is found again because searches, category picks and paging
                            // may have moved or removed it. indexOf returns -1 when it is gone,
                            // and then no notify is sent.
                            int index = allProductsModels.indexOf(likedProduct);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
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
                Log.e("Volley", "Error");
                Toast.makeText(activity, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null if no request method ever ran; otherwise its dispatchers are
        // stopped when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Shows a full-screen translucent dialog with no title and a loading indicator, and stores it
     * in pDialog.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap can dismiss it, since it is cancelable.
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();

        // The indicator is looked up in the dialog's own layout, so show() must come before this
        // lookup.
        final AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
