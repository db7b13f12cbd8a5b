// A small stand-in written for this project for the library br.com.felix.horizontalbargraph (BarItem), which no
// registry serves: one bar of a HorizontalBar, with its description, value, bar colour and text colour.
package br.com.felix.horizontalbargraph.model;

public class BarItem {

    private final String description;
    private final double value;
    private final int colorBar, colorText;

    public BarItem(String description, double value, int colorBar, int colorText) {
        this.description = description;
        this.value = value;
        this.colorBar = colorBar;
        this.colorText = colorText;
    }

    public String getDescription() { return description; }
    public double getValue() { return value; }
    public int getColorBar() { return colorBar; }
    public int getColorText() { return colorText; }
}
