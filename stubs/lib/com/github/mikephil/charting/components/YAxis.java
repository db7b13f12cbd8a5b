// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java);
// a y axis (the chart has a left and a right one).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }
}
