/*
 * Holds one rating option: an id, its label, two icon references for the enabled and disabled
 * states, and a status string, all kept as text with getters and setters.
 */
package Array_class;

public class Array_track_rating {
    String id = "";
    String option = "";
    String enable_icon = "";
    String disable_icon = "";
    String status = "";

    /**
     * Parameters follow the field order; null arguments replace the empty-string defaults.
     */
    public Array_track_rating(String id, String option,String enable_icon, String disable_icon,String status) {
        this.id = id;
        this.option = option;
        this.enable_icon = enable_icon;
        this.disable_icon = disable_icon;
        this.status = status;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnable_icon() {
        return enable_icon;
    }

    public void setEnable_icon(String enable_icon) {
        this.enable_icon = enable_icon;
    }

    public String getDisable_icon() {
        return disable_icon;
    }

    public void setDisable_icon(String disable_icon) {
        this.disable_icon = disable_icon;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The status is stored as given; which icon a caller shows for it is decided outside this
     * class.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
