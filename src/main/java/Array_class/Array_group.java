/*
 * Pairs a group's id with its display name; both are fixed at construction and read through the
 * two getters.
 */
package Array_class;

/**
 * One group of a leaderboard event.
 */
public class Array_group {
    String group_id = "";
    String group_name = "";

    public Array_group(String group_id, String group_name) {
        this.group_id = group_id;
        this.group_name = group_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }
}
