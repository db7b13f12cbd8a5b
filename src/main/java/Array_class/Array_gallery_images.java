/*
 * Holds one image with its like and share figures. id and image are fixed, while the two like
 * fields have setters so a like toggle can update the row in place.
 */
package Array_class;

/**
 * One image of an opened album with its like data. like_count is text, so callers parse it before
 * counting; like_status "1" means the user likes the image.
 */
public class Array_gallery_images {
    String id = "";
    String image = "";
    String like_count = "";
    String share_count = "";
    String like_status = "";

    public Array_gallery_images(String id, String image, String like_count, String share_count, String like_status) {
        this.id = id;
        this.image = image;
        this.like_count = like_count;
        this.share_count = share_count;
        this.like_status = like_status;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLike_count() {
        return like_count;
    }

    /**
     * Nothing ties this to like_status, so a caller marking a like sets both, for example status
     * "0" to "1" and count "4" to "5".
     */
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }
}
