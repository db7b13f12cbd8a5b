package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * One image of a product for ProductImageAdapter. selected is 1 for the image shown large, 0
 * otherwise. Nothing in the app builds one, so only the getters the adapter reads exist.
 */
public class ProductImagesModel {
    private String image;
    private int selected;

    public String getImage() {
        return image;
    }

    public int getSelected() {
        return selected;
    }
}
