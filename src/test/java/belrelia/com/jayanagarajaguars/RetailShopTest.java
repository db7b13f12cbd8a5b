/*
 * Exercises the shop side in Robolectric: the shop tab of Main_activity, category grids with
 * paging and search, product details with variant chips, the cart with its stock rules, and the
 * wishlist. Each test scripts endpoint replies with server.answer, starts an activity with string
 * extras, calls settle() before checking, and asserts on the last request to an endpoint or on the
 * intent an activity opened. The builders product, products, cartRow and cart shape those replies.
 * products marks only item 1 as wished, and that decides whether tapping a heart calls
 * move_to_wishlist or move_to_archive. Attribute strings such as Size$&$M are compared after
 * passing through b64, so a change to that encoding affects every variant and cart check.
 */
package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Fragment_classes.Shop_Fragment;
import belrelia.com.jayanagarajaguars.package_retail.CategoryActivity;
import belrelia.com.jayanagarajaguars.package_retail.CheckoutActivity;
import belrelia.com.jayanagarajaguars.package_retail.MyCartActivity;
import belrelia.com.jayanagarajaguars.package_retail.MyOrderActivity;
import belrelia.com.jayanagarajaguars.package_retail.ProductDetailsActivity;
import belrelia.com.jayanagarajaguars.package_retail.WishListActivity;
import standin.ClubServer;

/** The shop: home tab, categories, product, cart, wishlist and the retail FAQ, against the stand-ins. */
public class RetailShopTest extends RetailTestBase {

    /**
     * A shared category list with ids 3 and 4, used by every test that loads the shop tab or a
     * category.
     */
    static final String CATEGORIES = ok("'list':[{'id':'3','category_name':'Shoes','category_icon':''},{'id':'4','category_name':'Tees','category_icon':''}]");

    /**
     * wish becomes wishlist_status; the cart id is c plus the index, which is what removing a
     * wished item sends.
     */
    static String product(int i, int wish) {
        return "{'id':'p" + i + "','sku_id':'s" + i + "','product_name':'Item " + i + "','short_desc':'','description':'','thumbnail_image':'','price':'100','wishlist_status':" + wish + ",'cart_id':'c" + i + "','stock_status':'IN STOCK'}";
    }

    /**
     * total goes into total_count, which ends paging; for example, products(7, 0, 6) is items 0 to
     * 5 of 7, with item 1 wished.
     */
    static String products(int total, int from, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < from + n; i++) b.append(i > from ? "," : "").append(product(i, i == 1 ? 1 : 0));
        return ok("'total_count':'" + total + "','list':[" + b + "]");
    }

    @Test
    public void shopTabShowsCategoriesBadgesAndEntriesAndRefreshesOnBroadcast() {
        server.answer("get_categories.php", CATEGORIES);
        server.answer("get_count.php", ok("'wishlist_count':'2','cart_count':'3'"));
        Main_activity main = start(Main_activity.class, "back", "shop");
        settle();

        // The categories request carries user_id 7, the same user id that checkout passes to
        // payment in RetailOrdersTest.
        assertEquals("7", last("get_categories.php").param("user_id"));
        RecyclerView categories = list(main, R.id.category_recycler_view);
        assertEquals(2, categories.getAdapter().getItemCount());
        // Each badge is looked up inside its own layout: cart_count 3 and wishlist_count 2.
        assertEquals("3", text(main.findViewById(R.id.cart_layout), R.id.cart_badge));
        assertEquals("2", text(main.findViewById(R.id.wish_list_layout), R.id.wish_badge));

        row(categories, 0).findViewById(R.id.category_layout).performClick();
        Intent category = opened(main, CategoryActivity.class);
        // The category opens with its id and name as extras, the same pair the category tests
        // below start with.
        assertEquals("3", category.getStringExtra("id"));
        assertEquals("Shoes", category.getStringExtra("name"));

        main.findViewById(R.id.cart_layout).performClick();
        opened(main, MyCartActivity.class);
        main.findViewById(R.id.wish_list_layout).performClick();
        Intent wish = opened(main, WishListActivity.class);
        // Entries from the shop tab tag where they came from: the wishlist gets from=home, and the
        // orders list gets from=shop with status 0, the member view.
        assertEquals("home", wish.getStringExtra("from"));
        main.findViewById(R.id.orders_layout).performClick();
        Intent orders = opened(main, MyOrderActivity.class);
        assertEquals("shop", orders.getStringExtra("from"));
        assertEquals("0", orders.getStringExtra("status"));

        // the wishlist reports a removal: the badge reloads and hides at zero
        server.answer("get_count.php", ok("'wishlist_count':'0','cart_count':'3'"));
        // This is the action the wishlist sends after a removal, as its own test checks; the
        // reload reports wishlist_count 0, so the badge becomes INVISIBLE rather than GONE.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("refresh_retail_home_page"));
        settle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.wish_badge).getVisibility());
    }

    @Test
    public void retailFaqListsCategoryTenAndOpensTheAnswer() {
        server.answer("get_categories.php", CATEGORIES);
        server.answer("faq.php", j("{'result':[{'message':'success','id':'1','faq_question':'Returns?','faq_answer':'Within 7 days','category_name':'Shop'}]}"));
        Main_activity main = start(Main_activity.class, "back", "shop");
        settle();
        // The FAQ entry swaps in Shop_Fragment and asks faq.php for category 10.
        main.findViewById(R.id.faq_layout).performClick();
        settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof Shop_Fragment);
        assertEquals("10", last("faq.php").param("category_id"));
        RecyclerView faq = list(main, R.id.shop_recy);
        assertEquals(1, faq.getAdapter().getItemCount());
        // Opening an entry passes the answer and the question text as extras.
        row(faq, 0).findViewById(R.id.click_open).performClick();
        Intent answer = opened(main, Faq_answer_detiles_activity.class);
        assertEquals("Within 7 days", answer.getStringExtra("answer"));
        assertEquals("Returns?", answer.getStringExtra("faq_question"));
    }

    @Test
    public void categoryListsProductsTogglesTheHeartAndOpensTheProduct() {
        server.answer("get_categories.php", CATEGORIES);
        server.answer("get_products.php", products(2, 0, 2));
        server.answer("move_to_wishlist.php", ok("'x':''"));
        server.answer("move_to_archive.php", ok("'x':''"));
        CategoryActivity a = start(CategoryActivity.class, "id", "3", "name", "Shoes");
        settle();

        // The first page is requested with start 0 and end 6 for category 3.
        ClubServer.Request first = last("get_products.php");
        assertEquals("3", first.param("category_id"));
        assertEquals("0", first.param("start"));
        assertEquals("6", first.param("end"));
        assertEquals("Shoes", text(a, R.id.toolBarHeadingName));
        RecyclerView grid = list(a, R.id.products_recyler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Item 0", text(row(grid, 0), R.id.product_name));

        // Item 0 is not wished, so its heart adds it by product_id; item 1 is wished, so its heart
        // archives it by cart_id c1.
        row(grid, 0).findViewById(R.id.wish_icon).performClick();
        settle();
        assertEquals("p0", last("move_to_wishlist.php").param("product_id"));
        row(list(a, R.id.products_recyler_view), 1).findViewById(R.id.wish_icon).performClick();
        settle();
        assertEquals("c1", last("move_to_archive.php").param("cart_id"));

        row(list(a, R.id.products_recyler_view), 0).findViewById(R.id.all_product).performClick();
        // The product opens by its sku_id, s0, not its product id, with from=category.
        Intent product = opened(a, ProductDetailsActivity.class);
        assertEquals("s0", product.getStringExtra("id"));
        assertEquals("category", product.getStringExtra("from"));

        // the category picker: another category loads its first page afresh
        a.findViewById(R.id.filter).performClick();
        // The filter icon shows the category picker; picking Tees loads that category's first
        // page, and a total of 0 shows cart_empty and hides the grid.
        RecyclerView picker = list(a, R.id.category_recycler_view);
        server.answer("get_products.php", products(0, 0, 0));
        row(picker, 1).findViewById(R.id.category_layout).performClick();
        settle();
        assertEquals("4", last("get_products.php").param("category_id"));
        assertEquals("Tees", text(a, R.id.toolBarHeadingName));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.products_recyler_view).getVisibility());
    }

    @Test
    public void categoryPagesBySixStopsAtTheServerTotalAndSearchesByKeyword() {
        server.answer("get_categories.php", CATEGORIES);
        server.answer("get_products.php", products(7, 0, 6));
        CategoryActivity a = start(CategoryActivity.class, "id", "3", "name", "Shoes");
        settle();
        RecyclerView grid = list(a, R.id.products_recyler_view);
        // Reaching index 5, the last loaded row, asks for the next page at start 6 and appends one
        // row: 6 + 1 = 7.
        grid.scrollToPosition(5);
        list(a, R.id.products_recyler_view);
        server.answer("get_products.php", products(7, 6, 1));
        settle();
        assertEquals("6", last("get_products.php").param("start"));
        assertEquals(7, grid.getAdapter().getItemCount());

        // all 7 are shown: reaching the end again asks for nothing more
        int asked = server.requests("get_products.php").size();
        // 7 rows are loaded, which equals total_count 7, so reaching row 6 sends no further
        // request.
        grid.scrollToPosition(6);
        list(a, R.id.products_recyler_view);
        settle();
        assertEquals(asked, server.requests("get_products.php").size());

        // search: the keyword typed after a touch is sent from the first page
        TextView search = a.findViewById(R.id.serchtxt);
        // The search restarts at start 0 with the keyword and replaces the seven rows with one;
        // the & must arrive intact in the parameter.
        touch(search);
        search.setText("trail & road");
        server.answer("get_products.php", products(1, 0, 1));
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("trail & road", last("get_products.php").param("keyword"));
        assertEquals("0", last("get_products.php").param("start"));
        assertEquals(1, list(a, R.id.products_recyler_view).getAdapter().getItemCount());
    }

    @Test
    public void anExpiredSessionSignsOutAndAFailedRequestSaysSo() {
        // Invalid token from get_categories leads to sign-out; get_products.php has no reply here,
        // which produces the error toast.
        server.answer("get_categories.php", j("{'result':[{'message':'Invalid token'}]}"));
        CategoryActivity a = start(CategoryActivity.class, "id", "3", "name", "Shoes");
        settle();
        assertEquals("Opps! Some error occured", ShadowToast.getTextOfLatestToast()); // get_products.php: 404

        // Confirming the alert opens Login, removes UserId from the session and finishes the
        // category screen.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        opened(a, Activity_Login.class);
        assertNull(new session.SessionManager(a).getUserDetails().get("UserId"));
        assertTrue(a.isFinishing());
    }

    /**
     * Size has S available but unselected, M selected, and L unavailable; two images fill the
     * images list.
     */
    static final String DETAILS = ok("'id':'p5','sku_id':'51','product_name':'Club Tee','description':'Dry fit','price':'450','stock_status':'IN STOCK','wishlist_status':0,'cart_id':'',"
            + "'images':[{'image':''},{'image':''}],"
            + "'all_attributes':[{'attribute_name':'Size','values':[{'attribute_value':'S','available_status':1,'selected_status':0},{'attribute_value':'M','available_status':1,'selected_status':1},{'attribute_value':'L','available_status':0,'selected_status':0}]}]");

    @Test
    public void productShowsTheVariantReloadsOnAttributeAndAddsToCartAndWishlist() {
        server.answer("get_product_details_new.php", DETAILS);
        server.answer("get_count.php", ok("'wishlist_count':'0','cart_count':'1'"));
        server.answer("add_to_cart.php", ok("'x':''"));
        server.answer("move_to_wishlist.php", ok("'x':''"));
        ProductDetailsActivity a = start(ProductDetailsActivity.class, "id", "51", "from", "category");
        settle();

        assertEquals("51", last("get_product_details_new.php").param("sku_id"));
        assertEquals("Club Tee", text(a, R.id.product_name));
        assertEquals("1", text(a, R.id.cart_badge));
        assertEquals(2, list(a, R.id.images_recycler).getAdapter().getItemCount());

        // tapping the available, unselected "S" reloads that variant; "L" is not available
        ViewGroup chips = row(list(a, R.id.attributes_recycler), 0).findViewById(R.id.attributes_container);
        int loads = server.requests("get_product_details_new.php").size();
        chips.getChildAt(2).performClick();
        chips.getChildAt(0).performClick();
        settle();
        assertEquals(loads + 1, server.requests("get_product_details_new.php").size());
        ClubServer.Request variant = last("get_product_details_new.php");
        assertEquals(b64("Size$&$M"), variant.param("selected_attributes"));
        assertEquals(b64("Size$&$S"), variant.param("changed_attribute"));

        // Adding to cart sends the selected M attributes, price 450, quantity 1 and status In
        // Cart, then shows a toast.
        a.findViewById(R.id.add_to_cart).performClick();
        settle();
        ClubServer.Request add = last("add_to_cart.php");
        assertEquals("p5", add.param("product_id"));
        assertEquals(b64("Size$&$M"), add.param("attributes_with_name"));
        assertEquals("450", add.param("price"));
        assertEquals("1", add.param("quantity"));
        assertEquals("In Cart", add.param("status"));
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.wish_icon).performClick();
        settle();
        assertEquals("p5", last("move_to_wishlist.php").param("product_id"));

        // The cart opens with from=product_details.
        a.findViewById(R.id.cart_layout).performClick();
        Intent cart = opened(a, MyCartActivity.class);
        assertEquals("product_details", cart.getStringExtra("from"));
    }

    @Test
    public void addToCartOnAnExpiredSessionSignsOut() {
        // An expired session on add_to_cart signs out through the same alert as on load.
        server.answer("get_product_details_new.php", DETAILS);
        server.answer("add_to_cart.php", j("{'result':[{'message':'Invalid token'}]}"));
        ProductDetailsActivity a = start(ProductDetailsActivity.class, "id", "51", "from", "category");
        settle();
        a.findViewById(R.id.add_to_cart).performClick();
        settle();

        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        opened(a, Activity_Login.class);
        assertNull(new session.SessionManager(a).getUserDetails().get("UserId"));
    }

    /**
     * size chooses whether S or M is selected; quantity, available_stock and allow_negativity
     * drive the stock gates tested below.
     */
    static String cartRow(String id, String size, String quantity, String stock, int negativity) {
        return "{'cart_id':'" + id + "','product_id':'p" + id + "','sku_id':'s" + id + "','product_name':'Item " + id + "','thumbnail_image':'',"
                + "'all_attributes':[{'attribute_name':'Size','values':[{'attribute_value':'S','available_status':1,'selected_status':" + (size.equals("S") ? 1 : 0) + "},"
                + "{'attribute_value':'M','available_status':1,'selected_status':" + (size.equals("M") ? 1 : 0) + "}]}],"
                + "'quantity':'" + quantity + "','amount':'300','stock_status':'IN STOCK','available_stock':'" + stock + "','allow_negativity':" + negativity + "}";
    }

    /**
     * total_amount is the cart total, and the fixed delivery_charges of 50 is what checkout later
     * adds to it.
     */
    static String cart(String total, String... rows) {
        return ok("'total_amount':'" + total + "','delivery_charges':'50','list':[" + String.join(",", rows) + "]");
    }

    @Test
    public void cartListsRowsChangesQuantitiesWithTheirOwnAttributesAndChecksOut() {
        server.answer("get_cart_list.php", cart("900", cartRow("12", "S", "1", "5", 0), cartRow("15", "M", "2", "5", 0)));
        server.answer("get_count.php", ok("'wishlist_count':'4','cart_count':'2'"));
        server.answer("add_to_cart.php", ok("'x':''"));
        MyCartActivity a = start(MyCartActivity.class);
        settle();

        // The total of 900 is shown with two decimals, as 900.00.
        assertEquals("900.00", text(a, R.id.total_amount));
        assertEquals("4", text(a, R.id.wish_badge));
        RecyclerView rows = list(a, R.id.my_cart_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(a.findViewById(R.id.cart_button).isEnabled());

        // Plus on row 1 sends quantity 1 as a change, for product p15 with its own M attributes;
        // trim tolerates trailing whitespace in the encoded value.
        row(rows, 1).findViewById(R.id.plus).performClick();
        settle();
        ClubServer.Request plus = last("add_to_cart.php");
        assertEquals("p15", plus.param("product_id"));
        assertEquals("1", plus.param("quantity"));
        assertEquals(b64("Size$&$M"), plus.param("attributes_with_name").trim());

        // after the reload each row still sends its own attributes
        row(list(a, R.id.my_cart_recycler), 1).findViewById(R.id.minus).performClick();
        settle();
        // Minus sends -1; after the reload, row 1 still sends M and row 0 sends S, so rows do not
        // share attributes.
        assertEquals("-1", last("add_to_cart.php").param("quantity"));
        assertEquals(b64("Size$&$M"), last("add_to_cart.php").param("attributes_with_name").trim());
        row(list(a, R.id.my_cart_recycler), 0).findViewById(R.id.plus).performClick();
        settle();
        assertEquals(b64("Size$&$S"), last("add_to_cart.php").param("attributes_with_name").trim());

        // Checkout gets total_price 900, the cart ids joined with commas as 12,15, and
        // delivery_charges 50: the extras CheckoutActivity starts with in RetailOrdersTest.
        a.findViewById(R.id.cart_button).performClick();
        Intent checkout = opened(a, CheckoutActivity.class);
        assertEquals("900", checkout.getStringExtra("total_price"));
        assertEquals("12,15", checkout.getStringExtra("cart_id"));
        assertEquals("50", checkout.getStringExtra("delivery_charges"));
    }

    @Test
    public void cartChipReloadsTheVariantAndRowsMoveOrDelete() {
        server.answer("get_cart_list.php", cart("300", cartRow("12", "S", "1", "5", 0)));
        server.answer("get_product_details_new.php", ok("'x':''"));
        server.answer("move_to_wishlist.php", ok("'x':''"));
        server.answer("move_to_archive.php", ok("'x':''"));
        MyCartActivity a = start(MyCartActivity.class);
        settle();

        View row = row(list(a, R.id.my_cart_recycler), 0);
        ViewGroup chips = row(layout((RecyclerView) row.findViewById(R.id.recyler_attributes), 2000), 0).findViewById(R.id.attributes_container);
        chips.getChildAt(0).performClick(); // "S" is already selected: nothing
        // Tapping the unselected M chip reloads the variant for sku s12 exactly once, sending S as
        // selected and M as changed.
        chips.getChildAt(1).performClick();
        settle();
        assertEquals(1, server.requests("get_product_details_new.php").size());
        ClubServer.Request variant = last("get_product_details_new.php");
        assertEquals("s12", variant.param("sku_id"));
        assertEquals(b64("Size$&$S"), variant.param("selected_attributes").trim());
        assertEquals(b64("Size$&$M"), variant.param("changed_attribute").trim());

        // Moving to the wishlist and deleting both send cart id 12; the empty reload shows
        // cart_empty and hides proceed_button.
        row(list(a, R.id.my_cart_recycler), 0).findViewById(R.id.wish_list_button).performClick();
        settle();
        assertEquals("12", last("move_to_wishlist.php").param("cart_id"));
        server.answer("get_cart_list.php", cart("0"));
        row(list(a, R.id.my_cart_recycler), 0).findViewById(R.id.delete_button).performClick();
        settle();
        assertEquals("12", last("move_to_archive.php").param("cart_id"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.proceed_button).getVisibility());
    }

    @Test
    public void cartStockGatesPlusAndCheckoutUnlessNegativityIsAllowed() {
        server.answer("get_cart_list.php", cart("900", cartRow("12", "S", "3", "3", 0), cartRow("15", "M", "4", "2", 0), cartRow("18", "M", "2", "2", 1)));
        server.answer("add_to_cart.php", ok("'x':''"));
        MyCartActivity a = start(MyCartActivity.class);
        settle();
        RecyclerView rows = list(a, R.id.my_cart_recycler);

        // Row 15 wants 4 with only 2 in stock and forbids negativity, so checkout is disabled and
        // its stock_status shows; row 12 at 3 of 3 stays within stock.
        assertFalse(a.findViewById(R.id.cart_button).isEnabled());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.stock_status).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.stock_status).getVisibility());

        // Plus at 3 of 3 would exceed stock, so it only toasts and sends no request; row 18 is at
        // 2 of 2, but allow_negativity 1 lets its plus through.
        row(rows, 0).findViewById(R.id.plus).performClick();
        assertEquals("Ordered quantity exceeds the available stock.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.requests("add_to_cart.php").isEmpty());
        row(rows, 2).findViewById(R.id.plus).performClick();
        settle();
        assertEquals("p18", last("add_to_cart.php").param("product_id"));
    }

    @Test
    public void wishlistShowsAmountsRemovesAndOpensTheProduct() {
        // The template is filled with cart id, sku suffix and amount; an amount of 0 shows OUT OF
        // STOCK in place of a price.
        String item = "{'cart_id':'%s','product_id':'p','sku_id':'s%s','product_name':'Cap','thumbnail_image':'','all_attributes':[],'quantity':'1','amount':'%s'}";
        server.answer("get_wishlist.php", ok("'total_amount':'0','list':[" + String.format(item, "21", "21", "250") + "," + String.format(item, "22", "22", "0") + "]"));
        server.answer("move_to_archive.php", ok("'x':''"));
        WishListActivity a = start(WishListActivity.class, "from", "home");
        settle();

        RecyclerView grid = list(a, R.id.my_wish_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("250", text(row(grid, 0), R.id.product_range));
        assertEquals("OUT OF STOCK", text(row(grid, 1), R.id.product_range));

        row(grid, 0).findViewById(R.id.all_product).performClick();
        Intent product = opened(a, ProductDetailsActivity.class);
        assertEquals("s21", product.getStringExtra("id"));
        assertEquals("wishlist", product.getStringExtra("from"));

        // A one-element array lets the anonymous receiver record that the broadcast arrived.
        final boolean[] refreshed = {false};
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                refreshed[0] = true;
            }
        }, new IntentFilter("refresh_retail_home_page"));
        server.answer("get_wishlist.php", ok("'total_amount':'0','list':[]"));
        // The heart on a wishlist row archives cart 21 and sends refresh_retail_home_page, and the
        // empty reload shows wish_empty.
        row(grid, 0).findViewById(R.id.wish_icon).performClick();
        settle();
        assertEquals("21", last("move_to_archive.php").param("cart_id"));
        assertTrue(refreshed[0]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.wish_empty).getVisibility());
        assertNull(next(a));
    }
}
