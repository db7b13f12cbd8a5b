/*
 * Drives the retail order flow in Robolectric: checkout works out the payable amount and asks for
 * an order id, payment stores its outcome, and the order lists, order details and admin filter are
 * exercised by clicking their views. Each test first scripts endpoint replies with server.answer,
 * then starts one activity with string extras and calls settle() before checking anything. Checks
 * read either the last request sent to an endpoint or the intent an activity opened. The static
 * builders order, orders, detailsItem and details produce the response bodies that the assertions
 * read back, so changing a field in a builder changes what several tests expect.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import belrelia.com.jayanagarajaguars.package_retail.CheckoutActivity;
import belrelia.com.jayanagarajaguars.package_retail.FilterActivityAdmin;
import belrelia.com.jayanagarajaguars.package_retail.MyOrderActivity;
import belrelia.com.jayanagarajaguars.package_retail.OrderDetailsActivity;
import belrelia.com.jayanagarajaguars.package_retail.PaymentActivityRetail;
import standin.ClubServer;

/** Checkout, payment, orders, order details and the admin's filter, against the stand-ins. */
public class RetailOrdersTest extends RetailTestBase {

    @Test
    public void checkoutPicksTheLocationUsesPugmarksAndOpensThePayment() {
        // Two locations are offered so that the click on index 1 can be told apart from a default
        // first pick; the chosen code, L2, is what reaches the payment screen.
        server.answer("all_locations_under_service.php", j("{'result':[{'location_code':'L1','location':'Jayanagar'},{'location_code':'L2','location':'Koramangala'}]}"));
        server.answer("pugmarks.php", ok("'pugmarks':'120','adp_points':'0'"));
        server.answer("get_order_id.php", ok("'order_id':'order_X1','runner_unique_id':'R7'"));
        CheckoutActivity a = start(CheckoutActivity.class, "total_price", "900", "cart_id", "12,15", "delivery_charges", "50");
        settle();

        // The payable amount is total_price plus delivery_charges: 900 + 50 = 950, before any
        // pugmarks are applied.
        assertEquals("950", text(a, R.id.payable_tv));
        // Paying with no location chosen only raises a toast; the empty request list proves that
        // no order id has been requested yet.
        a.findViewById(R.id.pay_button).performClick();
        assertEquals("Please select the delivery location", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("get_order_id.php").isEmpty());

        // The list is laid out first so that its rows exist as children for getChildAt and
        // performItemClick.
        ListView locations = layout((ListView) a.findViewById(R.id.location_list), 2000);
        assertEquals("Koramangala", text(locations.getChildAt(1), R.id.location_name));
        locations.performItemClick(locations.getChildAt(1), 1, 1);
        ((CheckBox) a.findViewById(R.id.use_pugmarks)).setChecked(true);
        assertEquals("120", text(a, R.id.pugmarks_tv));
        // Ticking the box subtracts the 120 pugmarks reported by pugmarks.php: 950 - 120 = 830.
        assertEquals("830", text(a, R.id.payable_tv));

        a.findViewById(R.id.pay_button).performClick();
        settle();
        // The order request carries the cart ids unchanged and the reduced 830, not the 950 total.
        ClubServer.Request order = last("get_order_id.php");
        assertEquals("12,15", order.param("cart_ids"));
        assertEquals("830", order.param("payable_amount"));
        // These extras use the same keys and values that payment() starts the payment screen with,
        // so renaming a key means changing both places.
        Intent pay = opened(a, PaymentActivityRetail.class);
        // Name, email, phone, user id and token were not among the checkout's extras, so the
        // checkout screen supplies them itself.
        assertEquals("Asha Rao", pay.getStringExtra("name"));
        assertEquals("asha@example.com", pay.getStringExtra("email"));
        assertEquals("9876543210", pay.getStringExtra("phone"));
        assertEquals("830", pay.getStringExtra("paid_price"));
        assertEquals("950", pay.getStringExtra("total_price"));
        assertEquals("7", pay.getStringExtra("user_id"));
        assertEquals("tok", pay.getStringExtra("token"));
        assertEquals("L2", pay.getStringExtra("location_code"));
        assertEquals("12,15", pay.getStringExtra("cart_id"));
        assertEquals("order_X1", pay.getStringExtra("order_id"));
        assertEquals("R7", pay.getStringExtra("runnerUniqueId"));
        assertEquals("120", pay.getStringExtra("pug"));
    }

    /**
     * Starts the payment screen exactly as checkout left it above: 830 paid out of 950, with 120
     * pugmarks, cart 12,15 and order order_X1.
     */
    static PaymentActivityRetail payment() {
        return start(PaymentActivityRetail.class, "name", "Asha Rao", "email", "asha@example.com", "phone", "9876543210",
                "paid_price", "830", "total_price", "950", "user_id", "7", "location_code", "L2", "cart_id", "12,15",
                "token", "tok", "order_id", "order_X1", "runnerUniqueId", "R7", "pug", "120");
    }

    @Test
    public void paymentStaysUnpaidUntilReportedAndStoresSuccess() throws Exception {
        server.answer("store_payment_details.php", ok("'x':''"));
        PaymentActivityRetail a = payment();
        settle();
        // Opening the Razorpay checkout stores nothing by itself; the store request only follows a
        // payment callback.
        opened(a, com.razorpay.CheckoutActivity.class);
        assertTrue(server.requests("store_payment_details.php").isEmpty());

        PaymentData data = new PaymentData();
        // setPaymentId is invoked reflectively with setAccessible, so the data passed to
        // onPaymentSuccess carries pay_1.
        Method set = PaymentData.class.getDeclaredMethod("setPaymentId", String.class);
        set.setAccessible(true);
        set.invoke(data, "pay_1");
        a.onPaymentSuccess("pay_1", data);
        settle();
        ClubServer.Request stored = last("store_payment_details.php");
        // A success is stored with payment Paid and order Ordered, and every amount, id and
        // location is taken from the launch extras.
        assertEquals("Paid", stored.param("payment_status"));
        assertEquals("Ordered", stored.param("status"));
        assertEquals("pay_1", stored.param("payment_id"));
        assertEquals("830", stored.param("paid_amount"));
        assertEquals("120", stored.param("pugmarks_used"));
        assertEquals("950", stored.param("total_amount"));
        assertEquals("12,15", stored.param("cart_ids"));
        assertEquals("order_X1", stored.param("razorpay_order_id"));
        assertEquals("L2", stored.param("delivery_location"));

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("payment successful!", text(result, R.id.payment_text));
        // Continuing to shop returns to Main_activity with back=shop, the same extra
        // RetailShopTest uses to start Main_activity.
        result.findViewById(R.id.shopping_button).performClick();
        assertEquals("shop", opened(a, Main_activity.class).getStringExtra("back"));
    }

    @Test
    public void paymentErrorIsStoredAsCancelledAndOffersTryAgain() {
        server.answer("store_payment_details.php", ok("'x':''"));
        PaymentActivityRetail a = payment();
        settle();
        opened(a, com.razorpay.CheckoutActivity.class);
        // Error code 0 with a message: the message becomes payment_status, the order becomes
        // Cancelled, and payment_id is sent as an empty string.
        a.onPaymentError(0, "Payment cancelled", null);
        settle();
        ClubServer.Request stored = last("store_payment_details.php");
        assertEquals("Payment cancelled", stored.param("payment_status"));
        assertEquals("Cancelled", stored.param("status"));
        assertEquals("", stored.param("payment_id"));

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("payment Failed!", text(result, R.id.payment_text));
        // On failure the shopping button reads Try Again, and home_button opens Main_activity
        // without any back extra.
        assertEquals("Try Again", text(result, R.id.shopping_button));
        result.findViewById(R.id.home_button).performClick();
        assertNull(opened(a, Main_activity.class).getStringExtra("back"));
    }

    /**
     * Builds one order row with order_id ORD plus the id; 1 delivered out of 2 items is what the
     * admin list renders as 1/2.
     */
    static String order(String id, String payment) {
        return "{'id':'" + id + "','order_id':'ORD" + id + "','ordered_datetime':'2020-03-05 14:07:00','runner_name':'Asha Rao','payment_status':'" + payment + "',"
                + "'order_delivery_status':'Pending','delivery_location':'Jayanagar','total_amount':'500','pugmarks_used':'50','paid_amount':'450',"
                + "'mobile_no':'9876543210','total_items_count':'2','item_delivered_count':'1'}";
    }

    /**
     * Joins n rows with ids from..from+n-1, putting commas only between rows; id 1 is always
     * Cancelled, so orders(0, 2) gives ORD0 Paid and ORD1 Cancelled.
     */
    static String orders(int from, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < from + n; i++) b.append(i > from ? "," : "").append(order(String.valueOf(i), i == 1 ? "Cancelled" : "Paid"));
        return ok("'list':[" + b + "]");
    }

    @Test
    public void memberOrdersListByTabAndOpenTheDetails() throws Exception {
        server.answer("get_orders.php", orders(0, 2));
        // from=shop with status 0 is the member view: it queries get_orders.php, opens on the
        // Pending tab and hides the search bar.
        MyOrderActivity a = start(MyOrderActivity.class, "from", "shop", "status", "0");
        settle();

        assertEquals("Pending", last("get_orders.php").param("order_status"));
        RecyclerView rows = list(a, R.id.my_orders_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("#ORD0", text(row(rows, 0), R.id.order_id));
        // A total_amount of '500' is shown as a double, 500.0, behind the Rs. prefix.
        assertEquals("Rs. 500.0", text(row(rows, 0), R.id.amount));
        // Row 1 is the Cancelled order from orders(0, 2), and its second label view is the one
        // shown.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.triangleLabelView1).getVisibility());
        // the paid band's word comes from the layout
        java.lang.reflect.Field word = com.flyco.labelview.LabelView.class.getDeclaredField("text");
        word.setAccessible(true);
        assertEquals("Paid", word.get(row(rows, 0).findViewById(R.id.triangleLabelView)));
        assertEquals(View.GONE, a.findViewById(R.id.serch_layout).getVisibility());

        // Each tab click sends its own order_status and replaces the list rather than appending to
        // it: one row after Delivered.
        server.answer("get_orders.php", orders(5, 1));
        a.findViewById(R.id.deliveredTextView).performClick();
        settle();
        assertEquals("Delivered", last("get_orders.php").param("order_status"));
        assertEquals(1, list(a, R.id.my_orders_recycler).getAdapter().getItemCount());

        row(list(a, R.id.my_orders_recycler), 0).findViewById(R.id.product_layout).performClick();
        // The details screen is given the ORD5 order_id string, not the numeric id, along with the
        // list's status.
        Intent details = opened(a, OrderDetailsActivity.class);
        assertEquals("ORD5", details.getStringExtra("order_id"));
        assertEquals("0", details.getStringExtra("status"));

        // An empty list on the Cancelled tab must show the empty message in place of rows.
        server.answer("get_orders.php", ok("'list':[]"));
        a.findViewById(R.id.cancelledTextView).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.orders_empty_tv).getVisibility());
    }

    @Test
    public void adminOrdersFilterPageSearchAndClearTheFilterChip() {
        server.answer("get_all_orders.php", orders(0, 10));
        // from=filter with status 1 is the admin view, backed by get_all_orders.php and carrying
        // the user picked on the filter screen.
        MyOrderActivity a = start(MyOrderActivity.class, "from", "filter", "status", "1", "filter_user_id", "9", "filter_user_name", "Ravi");
        settle();

        assertEquals("9", last("get_all_orders.php").param("filter_user_id"));
        assertEquals("Ravi", text(a, R.id.filter_by_tv));
        RecyclerView rows = list(a, R.id.my_orders_recycler);
        // item_delivered_count over total_items_count: 1 delivered of 2 gives 1/2.
        assertEquals("1/2", text(row(rows, 0), R.id.item_count_tv));

        // paging: scrolling down at the end asks for the next ten
        server.answer("get_all_orders.php", orders(10, 2));
        // The first page held 10 rows, so the next request starts at 10 and two rows are appended:
        // 10 + 2 = 12.
        layout(rows, 300).scrollBy(0, 10000);
        settle();
        assertEquals("10", last("get_all_orders.php").param("start"));
        assertEquals(12, rows.getAdapter().getItemCount());

        // the chip clears the filter and reloads the list afresh, without repeating rows
        server.answer("get_all_orders.php", orders(0, 3));
        // Three rows rather than 12 + 3 = 15 show that the list was reset; filter_user_id goes out
        // empty and the chip hides.
        a.findViewById(R.id.filter_layout1).performClick();
        settle();
        assertEquals("", last("get_all_orders.php").param("filter_user_id"));
        assertEquals(3, list(a, R.id.my_orders_recycler).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.filter_layout1).getVisibility());

        EditText search = a.findViewById(R.id.serchtxt);
        // The field is touched before typing, as in the shop's keyword search, and Done then
        // submits search_order_id with the space kept.
        touch(search);
        search.setText("ORD 7");
        server.answer("get_all_orders.php", orders(7, 1));
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("ORD 7", last("get_all_orders.php").param("search_order_id"));
        assertEquals(1, list(a, R.id.my_orders_recycler).getAdapter().getItemCount());
        // the next page keeps the search
        server.answer("get_all_orders.php", ok("'list':[]"));
        // With one search row loaded, the next page starts at 1 and still carries the search term.
        layout(list(a, R.id.my_orders_recycler), 300).scrollBy(0, 10000);
        settle();
        assertEquals("1", last("get_all_orders.php").param("start"));
        assertEquals("ORD 7", last("get_all_orders.php").param("search_order_id"));

        a.findViewById(R.id.filter).performClick();
        opened(a, FilterActivityAdmin.class);
    }

    /**
     * One detail line: cart_id is c plus dt and delivery_id is d plus dt, and the review and
     * status requests send these back.
     */
    static String detailsItem(String dt, String status, int reviewed) {
        return "{'dt_id':'" + dt + "','cart_id':'c" + dt + "','product_id':'p','sku_id':'s','product_name':'Club Tee','attributes':'M','attributes_with_name':'Size$&$M',"
                + "'thumbnail_image':'','quantity':'1','amount':'450','review_status':" + reviewed + ",'delivery_id':'d" + dt + "','delivery_location':'Jayanagar',"
                + "'delivery_status':'" + status + "','delivery_status_updated_on':''}";
    }

    /**
     * Wraps the detail lines under order-level fields; the tests below show Paid on green_button
     * and Cancelled on red_button.
     */
    static String details(String payment, String... items) {
        return ok("'order_id':'ORD1','ordered_datetime':'2020-03-05 14:07:00','runner_name':'Asha Rao','payment_status':'" + payment + "',"
                + "'order_delivery_status':'Pending','total_amount':'500','mobile_no':'9876543210','pugmarks_used':'50','paid_amount':'450','list':[" + String.join(",", items) + "]");
    }

    @Test
    public void orderDetailsRatesADeliveredItem() {
        server.answer("get_order_details.php", details("Paid", detailsItem("1", "Delivered", 0), detailsItem("2", "Prepared", 0)));
        server.answer("give_reviews.php", ok("'x':''"));
        OrderDetailsActivity a = start(OrderDetailsActivity.class, "order_id", "ORD1", "status", "0");
        settle();

        assertEquals("ORD1", last("get_order_details.php").param("order_id"));
        assertEquals("#ORD1", text(a, R.id.order_id_tv));
        assertEquals("Jayanagar", text(a, R.id.delivaery_loc_tv));
        assertEquals("Paid", text(a, R.id.green_button));
        RecyclerView items = list(a, R.id.orders_details_recycler);
        // Among lines with review_status 0, only the Delivered one offers rate_bt; the Prepared
        // line hides it.
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.rate_bt).getVisibility());
        assertEquals(View.GONE, row(items, 1).findViewById(R.id.rate_bt).getVisibility());

        row(items, 0).findViewById(R.id.rate_bt).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.submit_bt).performClick(); // no rating chosen: stays open
        assertTrue(rating.isShowing());
        // Choosing good_layout is what produces ratings 3 in the request below.
        rating.findViewById(R.id.good_layout).performClick();
        ((EditText) rating.findViewById(R.id.description_et)).setText("Fits well & dry");
        rating.findViewById(R.id.submit_bt).performClick();
        settle();
        ClubServer.Request review = last("give_reviews.php");
        assertEquals("3", review.param("ratings"));
        assertEquals("c1", review.param("cart_id"));
        assertEquals("Fits well & dry", review.param("reviews"));
        // A second get_order_details.php request shows that the screen reloads after the review is
        // posted.
        assertEquals(2, server.requests("get_order_details.php").size());
    }

    @Test
    public void adminMovesAnItemToItsNextDeliveryStage() {
        server.answer("get_order_details.php", details("Cancelled", detailsItem("2", "Prepared", 0)));
        server.answer("update_delivery_status.php", ok("'x':''"));
        // status 1 is the admin view: no rating button appears, and a Prepared line's
        // dispatched_icon opens a notes dialog.
        OrderDetailsActivity a = start(OrderDetailsActivity.class, "order_id", "ORD1", "status", "1");
        settle();

        assertEquals("Cancelled", text(a, R.id.red_button));
        View item = row(list(a, R.id.orders_details_recycler), 0);
        assertEquals(View.GONE, item.findViewById(R.id.rate_bt).getVisibility());
        item.findViewById(R.id.dispatched_icon).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        // The dialog title is the next stage after Prepared, and it is sent verbatim as
        // delivery_status.
        assertEquals("Dispatched to LOC", text(notes, R.id.program_name));
        ((EditText) notes.findViewById(R.id.notes_et)).setText("by van");
        notes.findViewById(R.id.submit_bt).performClick();
        settle();
        ClubServer.Request update = last("update_delivery_status.php");
        assertEquals("Dispatched to LOC", update.param("delivery_status"));
        assertEquals("by van", update.param("notes"));
        // dtid, delivery_id and cart_id all come from detailsItem("2", ...): 2, d2 and c2.
        assertEquals("2", update.param("dtid"));
        assertEquals("d2", update.param("delivery_id"));
        assertEquals("c2", update.param("cart_id"));
    }

    @Test
    public void adminFilterSearchesPicksOneAndAppliesToTheOrders() {
        // Two users are loaded so that the search below can narrow the list to one.
        server.answer("get_ordered_users.php", ok("'list':[{'user_id':'9','name':'Ravi','mobile_no':'1'},{'user_id':'8','name':'Meera','mobile_no':'2'}]"));
        server.answer("get_ordered_location.php", ok("'list':[{'location_code':'L1','location':'Jayanagar'}]"));
        FilterActivityAdmin a = start(FilterActivityAdmin.class);
        a.findViewById(R.id.first_layout).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_by_user_layout).getVisibility());
        assertEquals(2, list(a, R.id.user_recycler).getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.serchtxt)).setText("mee");
        // Typing mee keeps only user 8 in the list.
        RecyclerView users = list(a, R.id.user_recycler);
        assertEquals(1, users.getAdapter().getItemCount());
        row(users, 0).findViewById(R.id.layout).performClick();
        // Selecting and then clearing leaves nothing chosen, so Apply opens nothing.
        a.findViewById(R.id.clear_button1).performClick();
        a.findViewById(R.id.apply1).performClick();
        assertNull(next(a));
        row(list(a, R.id.user_recycler), 0).findViewById(R.id.layout).performClick();
        // Selecting again shows the tick, and Apply opens the admin orders with status 1 and that
        // user's id and name.
        assertEquals(View.VISIBLE, row(list(a, R.id.user_recycler), 0).findViewById(R.id.selection_icon).getVisibility());
        a.findViewById(R.id.apply1).performClick();
        Intent byUser = opened(a, MyOrderActivity.class);
        assertEquals("1", byUser.getStringExtra("status"));
        assertEquals("8", byUser.getStringExtra("filter_user_id"));
        assertEquals("Meera", byUser.getStringExtra("filter_user_name"));
        assertNull(next(a));

        // The location tab hides the user panel; applying the one location passes filter_location
        // and its display name.
        a.findViewById(R.id.second_layout).performClick();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.filter_by_user_layout).getVisibility());
        row(list(a, R.id.location_recycler), 0).findViewById(R.id.layout).performClick();
        a.findViewById(R.id.apply2).performClick();
        Intent byLocation = next(a);
        assertEquals("L1", byLocation.getStringExtra("filter_location"));
        assertEquals("Jayanagar", byLocation.getStringExtra("filter_location_name"));
    }

    @Test
    public void adminFilterWithNoUsersOrLocationsClears() {
        // Both lists are empty, so clearing either tab with nothing loaded must not throw and must
        // open nothing.
        server.answer("get_ordered_users.php", ok("'list':[]"));
        server.answer("get_ordered_location.php", ok("'list':[]"));
        FilterActivityAdmin a = start(FilterActivityAdmin.class);
        a.findViewById(R.id.first_layout).performClick();
        settle();
        a.findViewById(R.id.clear_button1).performClick();
        a.findViewById(R.id.second_layout).performClick();
        settle();
        a.findViewById(R.id.clear_button2).performClick();
        assertNull(next(a));
    }
}
