/*
 * Holds the eight strings of one chat entry with a getter for each and no setters, so a row's
 * unread count or status changes only when a new entry is built from a fresh chat_list.php answer.
 */
package Bellevik.Array_class;

/**
 * One support chat entry for the support tabs and list, as Chat_main_page and Support_fragment read
 * it from chat_list.php: the fields the adapters show, and the sub-menu and type ids a chat opens
 * with.
 */
public class Array_support_list {
    String id = "";
    String name = "";
    String image = "";
    String status = "";
    String type_name = "";
    String count = "";
    String sub_menu_id = "";
    String type_id = "";

    public Array_support_list(String id, String name, String image, String status, String type_name, String count,
                              String sub_menu_id, String type_id) {
        // readRows fills these from the JSON keys of the same names, in this order; sub_menu_id,
        // type_id and type_name later travel as extras when the entry is opened.
        this.id = id;
        this.name = name;
        this.image = image;
        this.status = status;
        this.type_name = type_name;
        this.count = count;
        this.sub_menu_id = sub_menu_id;
        this.type_id = type_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCount() {
        return count;
    }

    public String getSub_menu_id() {
        return sub_menu_id;
    }

    public String getType_id() {
        return type_id;
    }
}
