/*
 * Keeps one selectable runner for a filter list. The identity fields are set once, and only the
 * selection flag changes, through setSelect.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * One runner in the admin's order filter. select is 1 for the chosen runner, 0 otherwise.
 */
public class FilterUserModel {
    private String user_id;
    private String name;
    private String mobile_no;
    /**
     * Stored as an int, so the constructor and setter accept any value unchanged, not just 1 or 0.
     */
    private int select;

    public FilterUserModel(String user_id, String name, String mobile_no, int select) {
        this.user_id = user_id;
        this.name = name;
        this.mobile_no = mobile_no;
        this.select = select;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
