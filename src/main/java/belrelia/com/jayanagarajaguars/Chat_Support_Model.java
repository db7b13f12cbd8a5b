/*
 * A read-only record: the constructor sets all ten values, only getters follow and there are no
 * setters, so an entry is rebuilt rather than changed.
 */
package belrelia.com.jayanagarajaguars;

/**
 * One entry of the chat and support menu. status and active_user_status are ints (1 on, 0 off);
 * every other value is text and is passed on to the chat screens as given.
 */
public class Chat_Support_Model {
    private String id;
    private String sub_menu_id;
    private String name;
    private int status;
    private int active_user_status;
    private String image;
    /**
     * count is text, not a number, so a caller must parse it before comparing it or doing
     * arithmetic with it.
     */
    private String count;
    private String menu_id;
    private String type_id;
    private String link;

    /**
     * status and active_user_status are the only int arguments. The rest form a long run of
     * Strings, so callers must keep this exact order: swapping menu_id and type_id, for example,
     * still compiles.
     */
    public Chat_Support_Model(String id, String sub_menu_id, String name, int status, int active_user_status,
                              String image, String count, String menu_id, String type_id, String link) {
        this.id = id;
        this.sub_menu_id = sub_menu_id;
        this.name = name;
        this.status = status;
        this.active_user_status = active_user_status;
        this.image = image;
        this.count = count;
        this.menu_id = menu_id;
        this.type_id = type_id;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getSub_menu_id() {
        return sub_menu_id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getActive_user_status() {
        return active_user_status;
    }

    public String getImage() {
        return image;
    }

    public String getCount() {
        return count;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getLink() {
        return link;
    }
}
