/*
 * Builds the shop tab: a three-column category grid loaded by category_url and count badges loaded
 * by bage_url, both through one lazily created Volley queue. onCreateView wires the entry points
 * to the cart, wish-list, orders and FAQ screens, registers a local broadcast receiver and starts
 * both requests; onDestroyView unregisters the receiver. A "refresh_retail_home_page" broadcast
 * refreshes only the badges, not the categories. A non-Success category reply shows a
 * session-expired dialog that logs the user out.
 */
package belrelia.com.jayanagarajaguars.package_retail;

import Fragment_classes.Shop_Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Adapter.RetailCategoryAdapter;
import belrelia.com.jayanagarajaguars.package_retail.Model.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * The shop tab: the categories, the cart, wishlist and orders entries with their count badges,
 * and the retail FAQ. The badges reload when the wishlist sends "refresh_retail_home_page".
 */
public class RetailHomePage_Fragment extends Fragment {

    RecyclerView category_recycler_view;
    LinearLayout cart_layout, wish_list_layout, orders_layout, faq_layout;
    CustomFontTextView cart_badge, wish_badge;
    RetailCategoryAdapter retailCategoryAdapter;
    /**
     * The list handed to retailCategoryAdapter once; category_url clears and refills it in place,
     * then notifies the adapter.
     */
    ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    SessionManager sessionManager;
    String user_id = "", token = "";
    RequestQueue requestQueue;
    Dialog pDialog;

    /**
     * Any broadcast it is registered for triggers a badge reload using the session's user id and
     * token.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bage_url("https://retail-backend.example/admin/retail_json/get_count.php?user_id=" + user_id + "&token=" + token);
        }
    };

    public RetailHomePage_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retail_home_page, container, false);

        category_recycler_view = view.findViewById(R.id.category_recycler_view);
        cart_layout = view.findViewById(R.id.cart_layout);
        wish_list_layout = view.findViewById(R.id.wish_list_layout);
        orders_layout = view.findViewById(R.id.orders_layout);
        faq_layout = view.findViewById(R.id.faq_layout);
        cart_badge = view.findViewById(R.id.cart_badge);
        wish_badge = view.findViewById(R.id.wish_badge);

        // Session values are read once per view creation and used by every request from this
        // fragment.
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        retailCategoryAdapter = new RetailCategoryAdapter(getActivity(), categoryModels);
        // Three categories per row.
        category_recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        category_recycler_view.setAdapter(retailCategoryAdapter);
        retailCategoryAdapter.SetOnItemClickListener(new RetailCategoryAdapter.OnItemClickProduct() {
            @Override
            public void onItemClick(View view, int position, String id, String name, int image) {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without extras, unlike the other entries.
                startActivity(new Intent(getActivity(), MyCartActivity.class));
            }
        });
        wish_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("from", "home");
                startActivity(intent);
            }
        });
        orders_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                // Orders open with from "shop" and status "0", while WishListActivity gets from
                // "home".
                intent.putExtra("from", "shop");
                intent.putExtra("status", "0");
                startActivity(intent);
            }
        });
        faq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps Shop_Fragment into the host activity's frameContainer. The transaction is
                // not added to the back stack, so this fragment's view is destroyed and
                // onDestroyView unregisters the receiver.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frameContainer, new Shop_Fragment());
                transaction.commit();
            }
        });

        // Registered once per view and paired with the unregister in onDestroyView, so a recreated
        // view never leaves a second receiver behind.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("refresh_retail_home_page"));

        // Categories and counts come from separate requests that start together and may finish in
        // either order.
        category_url("https://shop.example/jjs/admin/retail_json/get_categories.php?user_id=" + user_id + "&token=" + token);
        bage_url("https://retail-backend.example/admin/retail_json/get_count.php?user_id=" + user_id + "&token=" + token);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so the broadcast cannot reach a fragment whose view is going
        // away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    public void category_url(String url) {
        // Shows the loading dialog first; only this request's handlers dismiss it, and bage_url
        // never touches it.
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), new ChatApplication(getActivity()).hurlStack);
        Log.e("category_url", "" + url.split("\\?")[0]);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared at the start of every response, so a reload replaces the grid instead of
                // appending to it.
                categoryModels.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each Success entry contributes its whole "list". If the response holds
                        // several entries, all Success lists are appended in order.
                        if (jsonObject1.getString("message").equalsIgnoreCase("Success")) {
                            JSONArray list = jsonObject1.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject jsonObject2 = list.getJSONObject(j);
                                categoryModels.add(new CategoryModel(jsonObject2.getString("id"), jsonObject2.getString("category_name"), jsonObject2.getString("category_icon")));
                            }
                        } else if (getActivity() != null) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            sweetAlertDialog.setConfirmText("Ok");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Erases the stored login and passes an empty value to
                                    // update_Strava_token before opening the login screen with
                                    // NEW_TASK and CLEAR_TOP.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent intent = new Intent(getActivity(), Activity_Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Closes the host activity as well, so Back cannot lead into
                                    // the shop after logout.
                                    getActivity().finish();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes and the adapter redraws whatever
                // was parsed, even when parsing failed partway.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                retailCategoryAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the grid keeps its previous categories, since the
                // list is only cleared in the success handler.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.e("Volley", "Error");
                // The toast is shown only while attached; the dialog is dismissed either way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Opps! Some error occured", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
        // Sets a 600000 ms (ten-minute) initial timeout, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows the cart and wishlist counts on their entries; a badge hides at zero.
     */
    public void bage_url(String url) {
        // Shares the queue with category_url; whichever request runs first creates it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), new ChatApplication(getActivity()).hurlStack);
        Log.e("bage_url", "" + url.split("\\?")[0]);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("message").equalsIgnoreCase("Success")) {
                            // Both badges update from the same Success entry; errors are only
                            // logged, leaving the earlier counts shown.
                            setBadge(wish_badge, jsonObject.getString("wishlist_count"));
                            setBadge(cart_badge, jsonObject.getString("cart_count"));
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

    /**
     * For example, count "12" makes the badge visible with 12, while "0" or a negative count hides
     * it. INVISIBLE keeps its space in the layout.
     */
    private void setBadge(CustomFontTextView badge, String count) {
        if (Integer.valueOf(count) > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    protected void callProgress() {
        // Needs the fragment to be attached, since the dialog is built on getActivity(); each call
        // replaces pDialog with a new dialog.
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        // Translucent and full-screen with no title, and cancelable by Back while the request
        // continues.
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
