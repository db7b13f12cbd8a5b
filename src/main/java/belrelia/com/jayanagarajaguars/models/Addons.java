/*
 * Holds one add-on offer: its id, title, long and short descriptions, price and terms as plain
 * strings, plus three UI flags for selected, popup shown and cancel pressed. The object is
 * Serializable so a whole instance can go through Java serialization, with the flags included.
 */
package belrelia.com.jayanagarajaguars.models;

import java.io.Serializable;

public class Addons implements Serializable {
    private String addOnId;
    private String addOnTitle;
    private String addOnDesc;
    private String addOnShortDesc;
    /**
     * Price is kept as a string, and nothing in this class parses or validates it as a number.
     */
    private String addOnPrice;
    private String termsAndConditions;
    /**
     * These three flags are package-private, so code in this package can set them directly as well
     * as through the setters. All of them start false, and the constructor never touches them.
     */
    boolean isSelected =false;
    boolean popupDisplayed=false;
    boolean isCancelClicked=false;

    /**
     * Sets only the six text fields, and it accepts nulls as given. Every flag keeps its false
     * default until a setter runs.
     */
    public Addons(String addOnId, String addOnTitle, String addOnDesc, String addOnShortDesc, String addOnPrice, String termsAndConditions) {
        this.addOnId = addOnId;
        this.addOnTitle = addOnTitle;
        this.addOnDesc = addOnDesc;
        this.addOnShortDesc = addOnShortDesc;
        this.addOnPrice = addOnPrice;
        this.termsAndConditions = termsAndConditions;
    }

    public String getAddOnId() {
        return addOnId;
    }

    public void setAddOnId(String addOnId) {
        this.addOnId = addOnId;
    }

    public String getAddOnTitle() {
        return addOnTitle;
    }

    public void setAddOnTitle(String addOnTitle) {
        this.addOnTitle = addOnTitle;
    }

    public String getAddOnShortDesc() {
        return addOnShortDesc;
    }

    public void setAddOnShortDesc(String addOnShortDesc) {
        this.addOnShortDesc = addOnShortDesc;
    }

    public String getAddOnDesc() {
        return addOnDesc;
    }

    public void setAddOnDesc(String addOnDesc) {
        this.addOnDesc = addOnDesc;
    }

    public String getAddOnPrice() {
        return addOnPrice;
    }

    public void setAddOnPrice(String addOnPrice) {
        this.addOnPrice = addOnPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isPopupDisplayed() {
        return popupDisplayed;
    }

    public void setPopupDisplayed(boolean popupDisplayed) {
        this.popupDisplayed = popupDisplayed;
    }

    public boolean isCancelClicked() {
        return isCancelClicked;
    }

    public void setCancelClicked(boolean cancelClicked) {
        isCancelClicked = cancelClicked;
    }

    @Override
    public String toString() {
        // Lists every field, flags included. The short description comes before the long one,
        // unlike the declaration order. A null string field prints as the text null.
        return "Addons{" +
                "addOnId='" + addOnId + '\'' +
                ", addOnTitle='" + addOnTitle + '\'' +
                ", addOnShortDesc='" + addOnShortDesc + '\'' +
                ", addOnDesc='" + addOnDesc + '\'' +
                ", addOnPrice='" + addOnPrice + '\'' +
                ", termsAndConditions='" + termsAndConditions + '\'' +
                ", isSelected=" + isSelected +
                ", popupDisplayed=" + popupDisplayed +
                ", isCancelClicked=" + isCancelClicked +
                '}';
    }
}
