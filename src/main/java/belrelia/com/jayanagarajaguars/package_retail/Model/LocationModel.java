/*
 * Keeps one selectable delivery location. The code and label are fixed at construction, and only
 * the selection flag can change later, through setSelect.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * One delivery location in the admin's order filter. select is 1 for the chosen location, 0
 * otherwise.
 */
public class LocationModel {
    private String location_code;
    private String location;
    private int select;

    /**
     * location_code comes first and location second; both are String, so a swapped call still
     * compiles.
     */
    public LocationModel(String location_code, String location, int select) {
        this.location_code = location_code;
        this.location = location;
        this.select = select;
    }

    public String getLocation_code() {
        return location_code;
    }

    public String getLocation() {
        return location;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
