/*
 * Stores a notification's eight text fields unchanged, with getters for id, name, image, type and
 * scheduled time; no field, read_status included, can change after construction.
 */
package Array_class;

/**
 * One notification row. All values are text; scheduled_dt is the "yyyy-MM-dd HH:mm:ss" time the
 * row shows.
 */
public class Notification_array {
    String id = "";
    String name = "";
    String description = "";
    String sender_name = "";
    String created_ts = "";
    String type = "";
    String read_status = "";
    String scheduled_dt = "";

    /**
     * Notification_list passes the notification's image URL in the third (description) slot, and
     * "" in the fourth and seventh slots, which nothing reads.
     */
    public Notification_array(String id, String name, String description, String sender_name, String created_ts,
                              String type, String read_status, String scheduled_dt) {
        this.id = id;
        this.name = name;
        // The value kept here is what getImage returns, so a row built with an image URL in this
        // slot shows that image and holds no separate description text.
        this.description = description;
        this.sender_name = sender_name;
        this.created_ts = created_ts;
        this.type = type;
        this.read_status = read_status;
        this.scheduled_dt = scheduled_dt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The image the row loads is the one its caller put in the description slot.
     */
    public String getImage() {
        return description;
    }

    public String getType() {
        return type;
    }

    /**
     * Returned unparsed, in the text form the class comment gives.
     */
    public String getScheduled_dt() {
        return scheduled_dt;
    }
}
