/*
 * Carries the nine text fields of a ranking row, set once in the constructor with no setters, so a
 * changed ranking means building new rows.
 */
package Array_class;

/**
 * One runner's row in a leaderboard ranking. personal_best and debuts are text flags ("0" means
 * not set); timings and distance are shown as given.
 */
public class Array_ranking_list {
    String id = "";
    String user_id = "";
    String name = "";
    String user_image = "";
    String distance = "";
    String timings = "";
    String gender = "";
    String personal_best = "";
    String debuts = "";

    /**
     * The first slot is a row id, which the leaderboard passes as "".
     */
    public Array_ranking_list(String id, String user_id, String name, String user_image, String distance, String timings, String gender, String personal_best, String debuts) {
        // All nine parameters are Strings, so passing them in the wrong order compiles and only
        // shows on screen, for example a name in the timings column; keep the order id, user,
        // name, image, distance, timings, gender, flags.
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.user_image = user_image;
        this.distance = distance;
        this.timings = timings;
        this.gender = gender;
        this.personal_best = personal_best;
        this.debuts = debuts;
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

    public String getTimings() {
        return timings;
    }

    public String getGender() {
        return gender;
    }

    public String getPersonal_best() {
        return personal_best;
    }

    public String getDebuts() {
        return debuts;
    }
}
