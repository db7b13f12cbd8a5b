// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java);
// the data a LineChart shows: here one data set.
package com.github.mikephil.charting.data;

public class LineData {

    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
