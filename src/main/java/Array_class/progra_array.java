/*
 * Holds eighteen positional text slots filled once by the constructor. read_status is the only
 * slot with a setter, so marking a row read rewrites it in place while every other slot stays as
 * the feed gave it. Some getters name their slot differently, so check which slot a feed fills
 * before trusting a getter's name.
 */
package Array_class;

/**
 * One row of View_all_Fragment's lists (programs, broadcasts, news, events). The four feeds share
 * the eighteen String slots and put different values in them, so each getter returns whatever the
 * feed placed in its slot.
 */
public class progra_array {
    String id = "";
    String title = "";
    String description = "";
    String from_date = "";
    String to_date = "";
    String month = "";
    String amount = "";
    String image = "";
    String joined_users = "";
    String joined_users_male = "";
    String joined_users_female = "";
    String registered_status = "";
    String read_status = "";
    String display_registered_status = "";
    String annual_membership_status = "";
    String fm_status = "";
    String type = "";
    String discount = "";

    public progra_array(String id, String title, String description, String from_date, String to_date, String month,
                        String amount, String image, String joined_users, String joined_users_male, String joined_users_female,
                        String registered_status, String read_status, String display_registered_status,
                        String annual_membership_status, String fm_status, String type, String discount) {
        // Takes all eighteen Strings in the slot order of the field list; because every slot has
        // the same type, a feed that shifts one value by a position compiles and moves every later
        // value into the wrong getter.
        this.id = id;
        this.title = title;
        this.description = description;
        this.from_date = from_date;
        this.to_date = to_date;
        this.month = month;
        this.amount = amount;
        this.image = image;
        this.joined_users = joined_users;
        this.joined_users_male = joined_users_male;
        this.joined_users_female = joined_users_female;
        this.registered_status = registered_status;
        this.read_status = read_status;
        this.display_registered_status = display_registered_status;
        this.annual_membership_status = annual_membership_status;
        this.fm_status = fm_status;
        this.type = type;
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }

    public String getRegistered_status() {
        return registered_status;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        // Changes only this row's read_status; for example, a row built with "0" returns "1" from
        // getRead_status after setRead_status("1").
        this.read_status = read_status;
    }

    /**
     * Broadcast rows put feedback_sent_status in the display_registered_status slot (as
     * View_all_Fragment's comment says), so this returns that slot.
     */
    public String getFeedback_sent_status() {
        // Returns display_registered_status unchanged, so a program row, which fills that slot
        // with its own value, gives that value here too.
        return display_registered_status;
    }

    public String getAnnual_membership_status() {
        return annual_membership_status;
    }

    public String getType() {
        return type;
    }
}
