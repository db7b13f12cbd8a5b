/*
 * Pairs an image address with a selection flag. ProductDetailsActivity marks the first image 1 on
 * load; on a tap it sets exactly one image to 1 and the rest to 0.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * One image of a product for ProductImageAdapter. selected is 1 for the image shown large, 0
 * otherwise. ProductDetailsActivity builds one per image of the product.
 */
public class ProductImagesModel {
    private String image;
    private int selected;

    public ProductImagesModel(String image, int selected) {
        this.image = image;
        this.selected = selected;
    }

    public String getImage() {
        return image;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
