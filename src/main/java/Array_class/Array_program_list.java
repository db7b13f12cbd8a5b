/*
 * Holds one program entry as plain strings: identifiers, name, image, amount, dates, joined-user
 * counts, several status values, type and discount. Every field starts as an empty string and has
 * a getter and a setter, and the constructor fills all of them at once. Numbers and status flags
 * are kept as text, so callers must parse them themselves.
 */
package Array_class;

public class Array_program_list {
    String id = "";
    String name = "";
    String image = "";
    /**
     * amount, tax and discount are free text; nothing here checks that they hold numbers or
     * combines them into a total.
     */
    String amount = "";
    String date = "";
    /**
     * The total and the male and female counts are set separately; nothing checks that the parts
     * add up to the total.
     */
    String joined_users = "";
    String joined_users_male = "";
    String joined_users_female = "";
    /**
     * from_date, to_date and month are stored as given, with no parsing and no check that the
     * start comes before the end.
     */
    String from_date = "";
    String to_date = "";
    String month = "";
    String tax = "";
    String description = "";
    String pugmarks = "";
    /**
     * These status strings carry no meaning inside this class; any comparison against expected
     * values happens in callers.
     */
    String registered_status = "";
    String read_status = "";
    String feedback_sent_status = "";
    String annual_membership_status = "";
    String fm_status = "";
    String type = "";
    String discount = "";



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }




    /**
     * The parameter order differs from the field order: description comes before from_date, and
     * discount and pugmarks are the last two, after type. Because every parameter is a String, a
     * positional call that follows the field list compiles and silently swaps values. Each
     * parameter is assigned as given, so passing null replaces the empty-string default and the
     * matching getter then returns null.
     */
    public Array_program_list(String id, String name, String image,
                              String amount, String date, String joined_users,
                              String joined_users_male, String joined_users_female, String description,
                              String from_date, String to_date, String month, String tax, String registered_status,
                              String read_status, String feedback_sent_status, String annual_membership_status,
                              String fm_status, String type, String discount, String pugmarks) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.amount = amount;
        this.date = date;
        this.joined_users = joined_users;
        this.joined_users_male = joined_users_male;
        this.joined_users_female = joined_users_female;
        this.description = description;
        this.from_date = from_date;
        this.discount = discount;
        this.to_date = to_date;
        this.month = month;
        this.tax = tax;
        this.registered_status = registered_status;
        this.read_status = read_status;
        this.feedback_sent_status = feedback_sent_status;
        this.annual_membership_status = annual_membership_status;
        this.fm_status = fm_status;
        this.type = type;
        this.pugmarks = pugmarks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRead_status() {
        return read_status;
    }

    /**
     * Setters let a single field change after construction, for example marking an entry as read,
     * without rebuilding the object.
     */
    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJoined_users() {
        return joined_users;
    }

    public void setJoined_users(String joined_users) {
        this.joined_users = joined_users;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPugmarks() {
        return pugmarks;
    }

    public void setPugmarks(String pugmarks) {
        this.pugmarks = pugmarks;
    }

    public String getRegistered_status() {
        return registered_status;
    }

    public void setRegistered_status(String registered_status) {
        this.registered_status = registered_status;
    }

    public String getFeedback_sent_status() {
        return feedback_sent_status;
    }

    public void setFeedback_sent_status(String feedback_sent_status) {
        this.feedback_sent_status = feedback_sent_status;
    }

    public String getAnnual_membership_status() {
        return annual_membership_status;
    }

    public void setAnnual_membership_status(String annual_membership_status) {
        this.annual_membership_status = annual_membership_status;
    }

    public String getFm_status() {
        return fm_status;
    }

    public String getJoined_users_male() {
        return joined_users_male;
    }

    public void setJoined_users_male(String joined_users_male) {
        this.joined_users_male = joined_users_male;
    }

    public String getJoined_users_female() {
        return joined_users_female;
    }

    public void setJoined_users_female(String joined_users_female) {
        this.joined_users_female = joined_users_female;
    }

    public void setFm_status(String fm_status) {
        this.fm_status = fm_status;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
