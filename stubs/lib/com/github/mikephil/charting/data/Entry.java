// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java);
// one point of a data set.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
