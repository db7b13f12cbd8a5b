/*
 * Holds a location code and name plus the id and name of its country, state and city, all set once
 * and read only through getters.
 */
package Array_class;

/**
 * One location with the country, state and city it belongs to, each as an id and a name.
 */
public class Location_Array {
    String location_code = "";
    String location = "";
    String country_id = "";
    String country_name = "";
    String state_id = "";
    String state_name = "";
    String city_id = "";
    String city_name = "";

    public Location_Array(String location_code, String location, String country_id, String country_name,
                          String state_id, String state_name, String city_id, String city_name) {
        // Eight String parameters in four id/name pairs; swapping an id with its name, or country
        // with city, compiles without complaint, so keep the order code, location, country, state,
        // city.
        this.location_code = location_code;
        this.location = location;
        this.country_id = country_id;
        this.country_name = country_name;
        this.state_id = state_id;
        this.state_name = state_name;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public String getLocation_code() {
        return location_code;
    }

    public String getLocation() {
        return location;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
