/*
 * Stores a feedback location name, its code and its city name, all set once in the constructor.
 */
package Array_class;

/**
 * No setters exist, so a location cannot change after it is built.
 */
public class Feedback_loaction {
    private String location;
    private String location_code;
    private String city_name;

    public Feedback_loaction(String location, String location_code, String city_name) {
        this.location = location;
        this.location_code = location_code;
        this.city_name = city_name;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_code() {
        return location_code;
    }

    public String getCity_name() {
        return city_name;
    }
}
