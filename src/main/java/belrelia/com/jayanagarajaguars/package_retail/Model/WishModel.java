/*
 * Carries one wish-list line as fixed values set by the constructor. Only the cart id, SKU id,
 * name, thumbnail and amount are exposed through getters.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

import java.util.ArrayList;

/**
 * Plain holder for one wish-list line, laid out like the first ten slots of CartModel. The
 * attribute list is stored by reference; amount stays text and may be "", "0", "-" or "null".
 */
public class WishModel {
    private String cart_id;
    private String product_id;
    private String sku_id;
    private String product_name;
    private String thumbnail_image;
    /**
     * The caller's own list object is kept, so any later changes the caller makes to that list
     * show through here too.
     */
    private ArrayList<ProductAttributesModel> attributesModels;
    private String attribute_values;
    private String attributes_with_name;
    private String quantity;
    private String amount;

    /**
     * Ten positional arguments. The list is the sixth, and the nine String arguments around it can
     * be swapped without a compile error, so keep the order exact.
     */
    public WishModel(String cart_id, String product_id, String sku_id, String product_name, String thumbnail_image, ArrayList<ProductAttributesModel> attributesModels, String attribute_values, String attributes_with_name, String quantity, String amount) {
        this.cart_id = cart_id;
        this.product_id = product_id;
        this.sku_id = sku_id;
        this.product_name = product_name;
        this.thumbnail_image = thumbnail_image;
        this.attributesModels = attributesModels;
        this.attribute_values = attribute_values;
        this.attributes_with_name = attributes_with_name;
        this.quantity = quantity;
        this.amount = amount;
    }

    public String getCart_id() {
        return cart_id;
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

    public String getAmount() {
        return amount;
    }
}
