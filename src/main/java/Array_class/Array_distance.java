/*
 * Holds one option as three strings. Only status changes after construction: setStatus rewrites it
 * in place, so a screen can move the choice mark between options without rebuilding the list.
 */
package Array_class;

/**
 * One selectable distance (or location) option. status is text: "1" marks the option as chosen,
 * and the screens also store other marks such as "0", "2" or "three_dot".
 */
public class Array_distance {
    String id = "";
    String name = "";
    String status = "";

    public Array_distance(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
