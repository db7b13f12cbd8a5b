/*
 * Draws a fixed line chart from six hard-coded points. onCreateView inflates the layout and builds
 * one filled, smoothed data set bound to the left axis, then hands it to the chart. It then hides
 * the grid lines, right axis, description and legend, and turns off dragging, scaling and touch,
 * so the chart is display-only. Nothing is loaded from outside, and the same curve is drawn every
 * time the view is created.
 */
package Fragment_classes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class Elevation extends Fragment{
    private LineChart mChart;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elevation, container, false);
        mChart= (LineChart)view.findViewById(R.id.chart1);
        // Points are (x, y) pairs. x runs from 1 to 5 and then jumps to 7, so there is no point at
        // x 6 and the segment from 5 to 7 is interpolated between those two points.
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();

        lineEntries.add(new Entry(1f, 4f));
        lineEntries.add(new Entry(2f, 3f));
        lineEntries.add(new Entry(3f, 5f));
        lineEntries.add(new Entry(4f, 3f));
        lineEntries.add(new Entry(5f, 3f));
        lineEntries.add(new Entry(7f, 2f));


        LineDataSet dataSet = new LineDataSet(lineEntries, "Line");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setHighlightEnabled(true);
        dataSet.setLineWidth(3f);
        // A zero radius, together with setDrawCircles(false) further down, keeps point markers off
        // the line.
        dataSet.setCircleRadius(0f);
        dataSet.setCircleHoleRadius(0f);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(Color.RED);
        dataSet.setDrawValues(false);
        // The chart holds this data set by reference, so styling calls made on dataSet after
        // setData below still take effect when the chart draws.
        LineData lineData = new LineData(dataSet);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.animateY(1000);
        mChart.setData(lineData);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);


        dataSet.setDrawFilled(true);
        dataSet.setFillColor(getResources().getColor(R.color.colorAccent));
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(15f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawCircles(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        // Only the left axis stays visible, which matches the LEFT axis dependency set on the data
        // set.
        mChart.getAxisRight().setEnabled(false);
        // An empty Description replaces the chart's default description label, which would
        // otherwise be drawn in a corner of the chart.
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);
        mChart.getLegend().setEnabled(false);
        // This two-second animation on both axes is the last animate call, started after the
        // one-second Y animation set up above.
        mChart.animateXY(2000, 2000);

        return view;
    }
}
