/*
 * Carries one product row as parsed from a server response. Ten values are fixed at construction
 * and read back through getters, and the wish-list flag is the one value that can change
 * afterwards.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * Plain holder for one product in the shop's product list. wishlist_status is an int (1 in the
 * wish list, 0 not); price and stock_status are text shown as given.
 */
public class AllProductsModel {
    private String id;
    private String sku_id;
    private String product_name;
    private String short_desc;
    private String description;
    private String thumbnail_image;
    private String price;
    /**
     * Kept as an int so callers compare it numerically. It is the only field with a setter, so the
     * flag can be updated in place without rebuilding the object.
     */
    private int wishlist_status;
    private String cart_id;
    private String stock_status;

    /**
     * Arguments are positional and nine of the ten are String, so passing two of them in swapped
     * order still compiles. Keep every call site in this exact order.
     */
    public AllProductsModel(String id, String sku_id, String product_name, String short_desc, String description, String thumbnail_image, String price, int wishlist_status, String cart_id, String stock_status) {
        this.id = id;
        this.sku_id = sku_id;
        this.product_name = product_name;
        this.short_desc = short_desc;
        this.description = description;
        this.thumbnail_image = thumbnail_image;
        this.price = price;
        this.wishlist_status = wishlist_status;
        this.cart_id = cart_id;
        this.stock_status = stock_status;
    }

    public String getId() {
        return id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public String getPrice() {
        return price;
    }

    public int getWishlist_status() {
        return wishlist_status;
    }

    public void setWishlist_status(int wishlist_status) {
        this.wishlist_status = wishlist_status;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getStock_status() {
        return stock_status;
    }
}
