/*
 * Holds one user's workout summary: user and group ids, name, image, location, percentage, workout
 * count and total distance, all stored as strings and set once.
 */
package Array_class;

public class Workout_Data {

    private String user_id;
    private String name;
    private String user_image;
    private String group_id;
    private String location;
    private String percentage;
    private String workouts;
    private String totalDistance;

    /**
     * Each argument is stored as given, with no parsing or checks, so the numeric-looking values
     * such as percentage and totalDistance stay text.
     */
    public Workout_Data(String user_id, String name, String user_image, String group_id, String location, String percentage, String workouts, String totalDistance) {
        this.user_id = user_id;
        this.name = name;
        this.user_image = user_image;
        this.group_id = group_id;
        this.location = location;
        this.percentage = percentage;
        this.workouts = workouts;
        this.totalDistance = totalDistance;
    }

    /**
     * Only getters exist, so a record cannot be changed after construction.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getLocation() {
        return location;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getWorkouts() {
        return workouts;
    }

    public String getTotalDistance() {
        return totalDistance;
    }
}
