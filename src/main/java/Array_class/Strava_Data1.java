/*
 * Holds one activity record, with numeric id, distance, average speed and elapsed time alongside
 * name, type, start date, a summary polyline, a user image and the heart-rate and cadence values
 * kept as text.
 */
package Array_class;

public class Strava_Data1 {
    /**
     * The numeric values are ints, so fractional values from the source must be rounded or
     * truncated by the caller before construction.
     */
    private int id;
    private String name;
    private int distance;
    private String type;
    private String start_date;
    private int average_speed;
    private int elapsed_time;
    private String summary_polyline;
    private String user_image;
    private String average_heartrate;
    private String average_cadence;

    /**
     * Only heart rate and cadence have setters; every other field is fixed by the constructor.
     */
    public String getAverage_heartrate() {
        return average_heartrate;
    }

    public void setAverage_heartrate(String average_heartrate) {
        this.average_heartrate = average_heartrate;
    }

    public String getAverage_cadence() {
        return average_cadence;
    }

    public void setAverage_cadence(String average_cadence) {
        this.average_cadence = average_cadence;
    }

    /**
     * The arguments follow the field order; the strings are stored as given and may be null.
     */
    public Strava_Data1(int id, String name, int distance, String type, String start_date, int average_speed, int elapsed_time, String summary_polyline, String user_image, String average_heartrate, String average_cadence) {
        this.id = id;
        this.name = name;
        this.distance = distance;
        this.type = type;
        this.start_date = start_date;
        this.average_speed = average_speed;
        this.elapsed_time = elapsed_time;
        this.summary_polyline = summary_polyline;
        this.user_image = user_image;
        this.average_heartrate = average_heartrate;
        this.average_cadence = average_cadence;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDistance() {
        return distance;
    }

    public String getType() {
        return type;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getAverage_speed() {
        return average_speed;
    }

    public int getElapsed_time() {
        return elapsed_time;
    }

    /**
     * The polyline is returned exactly as stored; no decoding happens here.
     */
    public String getSummary_polyline() {
        return summary_polyline;
    }

    public String getUser_image() {
        return user_image;
    }
}
