package Bellevik.Array_class;

/**
 * One support chat entry for the support tabs and list. Nothing in the app builds one, so only the
 * getters the adapters read exist, and each value is "" until set.
 */
public class Array_support_list {
    String id = "";
    String name = "";
    String image = "";
    String status = "";
    String type_name = "";
    String count = "";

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
}
