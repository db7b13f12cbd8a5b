/*
 * Holds one leaderboard event: its id, name, date, image, a list of Array_group entries, and
 * strings for status, distance, minimum distance limit, leaderboard status, start date, best
 * timing, best-timing and first-run flags, and the timing and total counts. Every scalar field
 * starts as an empty string and has a getter and a setter.
 */
package Array_class;

import java.util.ArrayList;

public class array_leader_list {

    /**
     * All fourteen scalar fields share one declaration and default to the empty string; numbers
     * and yes/no flags are stored as text and must be parsed by callers.
     */
    String id = "", event_name = "", event_date = "", image = "",status ="",distance="",distance_minimum_limit="",leaderboard_status="",start_date="",best_timing="",is_this_best_timing="",is_this_first_running = "",timing_count="",total_count="";
    /**
     * Unlike the strings, this list has no default, so it stays null unless the constructor or the
     * setter supplies one.
     */
    ArrayList<Array_group> goruplist;

    /**
     * The list argument sits fifth, between image and status, and the remaining ten parameters are
     * all Strings. A positional call in the wrong order therefore compiles and silently misplaces
     * values. Each argument is assigned as given, so null replaces an empty-string default.
     */
    public array_leader_list(String id, String event_name, String event_date, String image,ArrayList<Array_group> goruplist,
                         String status,String distance,String distance_minimum_limit,String leaderboard_status,String start_date,String best_timing,String is_this_best_timing,String is_this_first_running,String timing_count,String total_count) {
        this.id = id;
        this.event_name = event_name;
        this.event_date = event_date;
        this.image = image;
        this.goruplist = goruplist;
        this.status = status;
        this.distance = distance;
        this.distance_minimum_limit = distance_minimum_limit;
        this.leaderboard_status = leaderboard_status;
        this.start_date = start_date;
        this.best_timing = best_timing;
        this.is_this_best_timing = is_this_best_timing;
        this.is_this_first_running = is_this_first_running;
        this.timing_count = timing_count;
        this.total_count = total_count;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object too.
     */
    public ArrayList<Array_group> getGoruplist() {
        return goruplist;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setGoruplist(ArrayList<Array_group> goruplist) {
        this.goruplist = goruplist;
    }

    /**
     * The minimum limit is text; comparing it with distance needs parsing, which this class does
     * not do.
     */
    public String getDistance_minimum_limit() {
        return distance_minimum_limit;
    }

    public void setDistance_minimum_limit(String distance_minimum_limit) {
        this.distance_minimum_limit = distance_minimum_limit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLeaderboard_status() {
        return leaderboard_status;
    }

    public void setLeaderboard_status(String leaderboard_status) {
        this.leaderboard_status = leaderboard_status;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getBest_timing() {
        return best_timing;
    }

    public void setBest_timing(String best_timing) {
        this.best_timing = best_timing;
    }

    /**
     * This flag is a String rather than a boolean, so callers test it against whatever text value
     * the source uses.
     */
    public String getIs_this_best_timing() {
        return is_this_best_timing;
    }

    public void setIs_this_best_timing(String is_this_best_timing) {
        this.is_this_best_timing = is_this_best_timing;
    }

    public String getIs_this_first_running() {
        return is_this_first_running;
    }

    public void setIs_this_first_running(String is_this_first_running) {
        this.is_this_first_running = is_this_first_running;
    }

    /**
     * The timing and total counts are independent strings; nothing checks that the timing count
     * stays within the total.
     */
    public String getTiming_count() {
        return timing_count;
    }

    public void setTiming_count(String timing_count) {
        this.timing_count = timing_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }
}
