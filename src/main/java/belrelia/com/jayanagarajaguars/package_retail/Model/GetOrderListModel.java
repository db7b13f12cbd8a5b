/*
 * Holds one row of an order list as a mutable value object: order identifiers and time, runner,
 * payment and delivery status, delivery location, amounts, contact number and item counts. All
 * thirteen fields are Strings, set by the constructor and replaceable through setters. Nothing
 * here validates, parses or computes anything, so totals, counts and the timestamp reach callers
 * exactly as they were stored.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

public class GetOrderListModel {
    /**
     * id and order_id are separate fields, taken as the first and second constructor arguments,
     * and nothing here relates one to the other.
     */
    private String id;
    private String order_id;
    /**
     * Kept as plain text; no date format is enforced or parsed here.
     */
    private String ordered_datetime;
    private String runner_name;
    private String payment_status;;
    private String order_delivery_status;
    private String delivery_location;
    /**
     * total_amount, pugmarks_used and paid_amount are independent strings; no arithmetic links
     * them, so any relation between the three has to come from whoever builds the object.
     */
    private String total_amount;
    private String pugmarks_used;
    private String paid_amount;
    private String mobile_no;
    /**
     * Both item counts are text, and nothing checks the delivered count against the total.
     */
    private String item_delivered_count;
    private String total_items_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrdered_datetime() {
        return ordered_datetime;
    }

    public void setOrdered_datetime(String ordered_datetime) {
        this.ordered_datetime = ordered_datetime;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getOrder_delivery_status() {
        return order_delivery_status;
    }

    public void setOrder_delivery_status(String order_delivery_status) {
        this.order_delivery_status = order_delivery_status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPugmarks_used() {
        return pugmarks_used;
    }

    public void setPugmarks_used(String pugmarks_used) {
        this.pugmarks_used = pugmarks_used;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * The last two parameters come in the reverse of field order: total_items_count precedes
     * item_delivered_count. For example, a call ending (..., "m", "5", "2") stores "m" as
     * mobile_no, "5" as total_items_count and "2" as item_delivered_count.
     */
    public GetOrderListModel(String id, String order_id, String ordered_datetime, String runner_name, String payment_status, String order_delivery_status, String delivery_location, String total_amount, String pugmarks_used, String paid_amount, String mobile_no,String total_items_count,String item_delivered_count) {
        this.id = id;
        this.order_id = order_id;
        this.ordered_datetime = ordered_datetime;
        this.runner_name = runner_name;
        this.payment_status = payment_status;
        this.order_delivery_status = order_delivery_status;
        this.delivery_location = delivery_location;
        this.total_amount = total_amount;
        this.pugmarks_used = pugmarks_used;
        this.paid_amount = paid_amount;
        this.mobile_no = mobile_no;
        this.item_delivered_count = item_delivered_count;
        this.total_items_count = total_items_count;
    }

    public String getRunner_name() {
        return runner_name;
    }

    public void setRunner_name(String runner_name) {
        this.runner_name = runner_name;
    }

    public String getDelivery_location() {
        return delivery_location;
    }

    public void setDelivery_location(String delivery_location) {
        this.delivery_location = delivery_location;
    }


    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getItem_delivered_count() {
        return item_delivered_count;
    }

    public void setItem_delivered_count(String item_delivered_count) {
        this.item_delivered_count = item_delivered_count;
    }

    public String getTotal_items_count() {
        return total_items_count;
    }

    public void setTotal_items_count(String total_items_count) {
        this.total_items_count = total_items_count;
    }
}
