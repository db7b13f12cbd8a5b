/*
 * Pairs a category id with its name, both fixed at construction and read back through the two
 * getters.
 */
package Array_class;

/**
 * One FAQ category.
 */
public class faq_cat_array {
    String id = "";
    String category_name = "";

    public faq_cat_array(String id, String category_name) {
        this.id = id;
        this.category_name = category_name;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
