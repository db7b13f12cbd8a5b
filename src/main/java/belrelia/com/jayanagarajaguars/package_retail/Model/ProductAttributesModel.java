/*
 * Describes one product attribute as a name paired with the list of values it can take. Each value
 * carries an availability flag and a selection flag. Both classes are mutable holders filled by
 * their constructors, and the value list is stored and returned by reference.
 */
package belrelia.com.jayanagarajaguars.package_retail.Model;

import java.util.ArrayList;

public class ProductAttributesModel {

    private String attribute_name;
    private ArrayList<Values> values;

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }

    public ArrayList<Values> getValues() {
        return values;
    }

    public void setValues(ArrayList<Values> values) {
        this.values = values;
    }

    public ProductAttributesModel(String attribute_name, ArrayList<Values> values) {
        this.attribute_name = attribute_name;
        this.values = values;
    }

    /**
     * Static nested, so instances are made as new ProductAttributesModel.Values(...) without an
     * outer object.
     */
    public static class Values{
        private String attribute_value;
        /**
         * Both status fields are plain ints; nothing here limits them to particular values or ties
         * selection to availability.
         */
        private int available_status;
        private int selected_status;

        public String getAttribute_value() {
            return attribute_value;
        }

        public void setAttribute_value(String attribute_value) {
            this.attribute_value = attribute_value;
        }

        public int getAvailable_status() {
            return available_status;
        }

        public void setAvailable_status(int available_status) {
            this.available_status = available_status;
        }

        public int getSelected_status() {
            return selected_status;
        }

        public void setSelected_status(int selected_status) {
            this.selected_status = selected_status;
        }

        public Values(String attribute_value, int available_status, int selected_status) {
            this.attribute_value = attribute_value;
            this.available_status = available_status;
            this.selected_status = selected_status;
        }
    }



}
