/*
 * All values are set once in the constructor and then only read back. image is an Android resource
 * id, not a bitmap, and header and details start as "".
 */
package belrelia.com.jayanagarajaguars;

/**
 * One page of the introduction slides: an image resource id, a heading and a detail text. It lives
 * beside its two users (Activity_sliding_screen, Adapter_Sliding_Screen), which import no package
 * for it.
 */
public class Array_sliding_screen {
    int image;
    String header = "";
    String details = "";

    public Array_sliding_screen(int image, String header, String details) {
        this.image = image;
        this.header = header;
        this.details = details;
    }

    public int getImage() {
        return image;
    }

    public String getHeader() {
        return header;
    }

    public String getDetails() {
        return details;
    }
}
