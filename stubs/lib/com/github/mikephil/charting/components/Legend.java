// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java);
// the legend under the chart, which names the data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
