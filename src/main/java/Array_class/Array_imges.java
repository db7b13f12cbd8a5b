/*
 * Pairs an image id with its image value; only the image has a getter.
 */
package Array_class;

/**
 * One image of a gallery album.
 */
public class Array_imges {
    String id = "";
    String image = "";

    public Array_imges(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
