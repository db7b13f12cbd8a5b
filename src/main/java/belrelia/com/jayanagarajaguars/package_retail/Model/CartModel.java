/*
 * Holds one cart line as a mutable value object: identifiers, product name and thumbnail, the
 * product's attribute groups, and quantity, amount and stock details. Every field is filled by the
 * thirteen-argument constructor and can be replaced later through its setter. No method here
 * checks, parses or derives anything, so number-like values such as quantity and amount stay as
 * strings until a caller converts them.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

import java.util.ArrayList;

public class CartModel {
    private String cart_id;
    private String product_id;
    private String sku_id;
    private String product_name;
    private String thumbnail_image;

    /**
     * Held by reference: the list given to the constructor or setter is the same object the getter
     * returns, so a change made through any of these references is seen by every holder of it.
     */
    private ArrayList<ProductAttributesModel> attributesModels;
    /**
     * attribute_values and attributes_with_name are kept apart from attributesModels, and nothing
     * in this class keeps the three in step, so a caller that changes one must update the others
     * itself.
     */
    private String attribute_values;
    private String attributes_with_name;
    /**
     * Quantity, amount and both stock values are stored as text with no parsing, so any string,
     * including null or an empty one, is accepted and returned unchanged.
     */
    private String quantity;
    private String amount;
    private String stock_status;
    private String available_stock;
    /**
     * The only numeric field; any int is stored as given, with no limit to particular values.
     */
    private int allow_negativity;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public String getAttribute_values() {
        return attribute_values;
    }

    public void setAttribute_values(String attribute_values) {
        this.attribute_values = attribute_values;
    }

    public String getAttributes_with_name() {
        return attributes_with_name;
    }

    public void setAttributes_with_name(String attributes_with_name) {
        this.attributes_with_name = attributes_with_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ArrayList<ProductAttributesModel> getAttributesModels() {
        return attributesModels;
    }

    public void setAttributesModels(ArrayList<ProductAttributesModel> attributesModels) {
        this.attributesModels = attributesModels;
    }

    /**
     * Arguments are positional and almost all Strings, so two swapped arguments still compile and
     * simply land in the wrong fields. This order is the contract callers must follow, ending with
     * stock_status, available_stock and allow_negativity.
     */
    public CartModel(String cart_id, String product_id, String sku_id, String product_name, String thumbnail_image, ArrayList<ProductAttributesModel> attributesModels, String attribute_values, String attributes_with_name, String quantity, String amount, String stock_status, String available_stock, int allow_negativity) {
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
        this.stock_status = stock_status;
        this.available_stock = available_stock;
        this.allow_negativity = allow_negativity;
    }

    public String getStock_status() {
        return stock_status;
    }

    public void setStock_status(String stock_status) {
        this.stock_status = stock_status;
    }

    public String getAvailable_stock() {
        return available_stock;
    }

    public void setAvailable_stock(String available_stock) {
        this.available_stock = available_stock;
    }

    public int getAllow_negativity() {
        return allow_negativity;
    }

    public void setAllow_negativity(int allow_negativity) {
        this.allow_negativity = allow_negativity;
    }
}
