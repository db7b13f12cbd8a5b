/*
 * Holds one category as a fixed triple of id, display name and icon address. It is built once per
 * list entry and read only through its getters, since there are no setters.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

/**
 * Plain holder for one shop category with its icon URL.
 */
public class CategoryModel {
    private String id;
    private String category_name;
    private String category_icon;

    public CategoryModel(String id, String category_name, String category_icon) {
        this.id = id;
        this.category_name = category_name;
        this.category_icon = category_icon;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_icon() {
        return category_icon;
    }
}
