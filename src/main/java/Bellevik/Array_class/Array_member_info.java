/*
 * Holds one member's nine text fields, set once with no setters; only id, name and image can be
 * read through getters.
 */
package Bellevik.Array_class;

/**
 * One member of a group or program, as the members list shows it.
 */
public class Array_member_info {
    String id = "";
    String name = "";
    String image = "";
    String prgram_name = "";
    String group_name = "";
    String location = "";
    String best_timings_event = "";
    String best_timings = "";
    String blood_group = "";

    public Array_member_info(String id, String name, String image, String prgram_name, String group_name, String location,
                             String best_timings_event, String best_timings, String blood_group) {
        // Nine String parameters in fixed order, from id through blood_group; a swapped pair still
        // compiles, so keep callers in step with this order.
        this.id = id;
        this.name = name;
        this.image = image;
        this.prgram_name = prgram_name;
        this.group_name = group_name;
        this.location = location;
        this.best_timings_event = best_timings_event;
        this.best_timings = best_timings;
        this.blood_group = blood_group;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
