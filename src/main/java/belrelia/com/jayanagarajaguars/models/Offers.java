/*
 * Holds one offer's fields with getters and no setters, so after construction the values change
 * only when Gson reads the stored JSON into them.
 */
package belrelia.com.jayanagarajaguars.models;

/**
 * One offer popup for a named screen. Utils saves the list with Gson and reads it back into this
 * class, so the stored JSON keys are these field names: title, image, timeToHide, screenName.
 * timeToHide is in seconds.
 */
public class Offers {
    private String title;
    private String image;
    /**
     * This is an int, so Gson needs a JSON number here; when the key is absent the value stays 0.
     */
    private int timeToHide;
    private String screenName;

    /**
     * An empty offer, which Utils returns when no saved offer names the screen.
     */
    public Offers() {
    }

    /**
     * The arguments are stored as given, with no null or range checks on timeToHide.
     */
    public Offers(String title, String image, int timeToHide, String screenName) {
        this.title = title;
        this.image = image;
        this.timeToHide = timeToHide;
        this.screenName = screenName;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getTimeToHide() {
        return timeToHide;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public String toString() {
        // Lists every field with its name, in the form Offers{title='a', image='b', timeToHide=5,
        // screenName='c'}, for logs.
        return "Offers{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", timeToHide=" + timeToHide +
                ", screenName='" + screenName + '\'' +
                '}';
    }
}
