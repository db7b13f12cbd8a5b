/*
 * Bundles an album's text fields with the list of its Array_imges, all set once in the constructor
 * with no setters, so an album changes only through the list that getImages hands out.
 */
package Array_class;

import java.util.ArrayList;

/**
 * One gallery album with its images. count is the album's own image count as text; the image list
 * is stored by reference, not copied.
 */
public class Array_gallery {
    String id = "";
    String title = "";
    String created_date = "";
    String description = "";
    /**
     * Taken as given and not derived from images.size(), so the two can differ, for example "12"
     * with fewer entries in the list.
     */
    String count = "";
    ArrayList<Array_imges> images;

    public Array_gallery(String id, String title, String created_date, String description, String count, ArrayList<Array_imges> images) {
        this.id = id;
        this.title = title;
        this.created_date = created_date;
        this.description = description;
        this.count = count;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getDescription() {
        return description;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<Array_imges> getImages() {
        return images;
    }
}
