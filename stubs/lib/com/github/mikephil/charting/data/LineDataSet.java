// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java);
// a data set's entries and how LineChart draws them, with the library's defaults (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> entries;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private boolean drawCircles = true, drawCircleHole = true;
    private float circleRadius = 8f, circleHoleRadius = 4f;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private boolean drawFilled;
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean highlightEnabled = true, drawHighlightIndicators = true;
    private int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }

    /** Which y axis the set is drawn against; with one data set both axes span the same values. */
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }

    public int getColor() { return color; }

    /**
     * This stub stores any width. The library clamps it to the 0 to 10 dp range.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    /**
     * This stub takes any radius. The library ignores a radius below 1 and logs an error.
     */
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public float getCircleRadius() { return circleRadius; }

    /**
     * This stub takes any radius. The library ignores a hole radius below 0.5.
     */
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }
    public float getCircleHoleRadius() { return circleHoleRadius; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }

    /** The fill is drawn with this colour at the library's fill alpha (85). */
    public void setFillColor(int color) { fillColor = color; }
    public int getFillColor() { return fillColor; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }

    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }
    public boolean isDrawHighlightIndicatorsEnabled() { return drawHighlightIndicators; }

    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }
}
