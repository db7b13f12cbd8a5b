/*
 * Holds one runner's six dashboard values as given, with getters only; nothing is converted here,
 * so a distance such as "5230" reaches the adapter as text and becomes 5230 metres only there.
 */
package Array_class;

/**
 * One runner's row on the Strava dashboard. distance is text holding whole metres, which the
 * adapter parses as an int; time and elevation are shown as given.
 */
public class Strava_data {
    String user_id = "";
    String name = "";
    String user_image = "";
    String distance = "";
    String time = "";
    String elevation = "";

    public Strava_data(String user_id, String name, String user_image, String distance, String time, String elevation) {
        // Six String parameters in fixed order; putting time where distance belongs would compile
        // and leave the adapter parsing a time.
        this.user_id = user_id;
        this.name = name;
        this.user_image = user_image;
        this.distance = distance;
        this.time = time;
        this.elevation = elevation;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public String getElevation() {
        return elevation;
    }
}
