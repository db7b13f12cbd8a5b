/*
 * Carries one ordered line as read from the server: product identity, chosen attributes, quantity
 * and amount, the review flag and the current delivery step. Every value is set once by the
 * constructor and only read back afterwards, since the class has no setters.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * Plain holder for one item of an order with its delivery state. review_status is an int (0 not
 * reviewed); quantities and amounts stay text.
 */
public class OrderDetailsModel {
    private String dt_id;
    private String cart_id;
    private String product_id;
    private String sku_id;
    private String product_name;
    private String attributes;
    private String attributes_with_name;
    private String thumbnail_image;
    private String quantity;
    private String amount;
    /**
     * The only non-text field is this int, so callers test it as a number rather than comparing
     * strings.
     */
    private int review_status;
    /**
     * The delivery fields describe where the line is going and its latest status.
     * delivery_status_updated_on is kept exactly as the server sent it, with no date parsing.
     */
    private String delivery_id;
    private String delivery_location;
    private String delivery_status;
    private String delivery_status_updated_on;

    /**
     * Fifteen positional arguments, fourteen of them String. Keep call sites in this exact order,
     * since swapping two neighbours compiles and silently mislabels values.
     */
    public OrderDetailsModel(String dt_id, String cart_id, String product_id, String sku_id, String product_name, String attributes, String attributes_with_name, String thumbnail_image, String quantity, String amount, int review_status, String delivery_id, String delivery_location, String delivery_status, String delivery_status_updated_on) {
        this.dt_id = dt_id;
        this.cart_id = cart_id;
        this.product_id = product_id;
        this.sku_id = sku_id;
        this.product_name = product_name;
        this.attributes = attributes;
        this.attributes_with_name = attributes_with_name;
        this.thumbnail_image = thumbnail_image;
        this.quantity = quantity;
        this.amount = amount;
        this.review_status = review_status;
        this.delivery_id = delivery_id;
        this.delivery_location = delivery_location;
        this.delivery_status = delivery_status;
        this.delivery_status_updated_on = delivery_status_updated_on;
    }

    public String getDt_id() {
        return dt_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public int getReview_status() {
        return review_status;
    }

    public String getDelivery_id() {
        return delivery_id;
    }

    public String getDelivery_location() {
        return delivery_location;
    }

    public String getDelivery_status() {
        return delivery_status;
    }
}
