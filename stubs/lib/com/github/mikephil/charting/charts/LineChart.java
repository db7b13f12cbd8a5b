// A small stand-in written for this project for the library com.github.mikephil.charting (MPAndroidChart), which
// no registry serves. It has only the members the app calls (Fragment_classes/Elevation.java): a view that draws
// its data set's entries as a line (straight or cubic), with optional fill, circles and values, a left and a right
// y axis, an x axis, grid lines, description and legend, and grows the line in with animateY/animateXY. A tap
// highlights the nearest entry when touch is on; this stand-in neither drags nor scales.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private static final int Y_LABELS = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description;
    private LineData data;
    private boolean touchEnabled = true;
    private float phaseX = 1f, phaseY = 1f;
    private ValueAnimator animatorX, animatorY;
    private int highlighted = -1;

    private final float dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        text.setTextSize(10 * dp);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }

    public void setDescription(Description desc) {
        description = desc;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /** This stand-in neither drags nor scales, so these have nothing to turn on or off. */
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }

    public void animateY(int durationMillis) {
        if (animatorY != null) animatorY.cancel();
        // The ValueAnimator's default accelerate-decelerate interpolator applies here, so the line
        // eases in and out. The library's animateY(int) grows it at a linear rate.
        animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillis);
        animatorY.addUpdateListener(a -> { phaseY = (float) a.getAnimatedValue(); invalidate(); });
        animatorY.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        if (animatorX != null) animatorX.cancel();
        // Like animateY, this eases in and out, while the library's animateXY(int, int) runs both
        // phases linearly.
        animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.addUpdateListener(a -> { phaseX = (float) a.getAnimatedValue(); invalidate(); });
        animatorX.start();
        animateY(durationMillisY);
    }

    private float px(float x) { return left + (x - xMin) / (xMax - xMin) * (right - left); }
    private float py(float y) { return bottom - (y - yMin) / (yMax - yMin) * (bottom - top); }

    private static String label(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntries().isEmpty()) {
            text.setColor(Color.rgb(247, 189, 51));
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        xMin = xMax = entries.get(0).getX();
        yMin = yMax = entries.get(0).getY();
        for (Entry e : entries) {
            xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
        }
        if (xMin == xMax) { xMin -= 0.5f; xMax += 0.5f; }
        if (yMin == yMax) { yMin -= 1f; yMax += 1f; }
        float space = (yMax - yMin) * 0.1f; // the library's 10% space above and below the values
        yMin -= space;
        yMax += space;

        // the content area, leaving room for the labels, the legend and the description
        float lineHeight = text.getFontSpacing(), labelWidth = text.measureText(label(yMax)) + 8 * dp;
        left = axisLeft.isEnabled() ? labelWidth : 8 * dp;
        right = getWidth() - (axisRight.isEnabled() ? labelWidth : 8 * dp);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        top = 8 * dp + (xAxis.isEnabled() && !xBottom ? lineHeight : 0);
        boolean desc = description != null && description.isEnabled() && description.getText() != null
                && !description.getText().isEmpty();
        bottom = getHeight() - 8 * dp - (xAxis.isEnabled() && xBottom ? lineHeight : 0)
                - (legend.isEnabled() || desc ? lineHeight + 4 * dp : 0);

        // axes: grid lines and labels at six y values and at each entry's x, then the axis lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * dp);
        text.setColor(Color.BLACK);
        for (int i = 0; i < Y_LABELS; i++) {
            float v = yMin + i * (yMax - yMin) / (Y_LABELS - 1), y = py(v);
            paint.setColor(Color.LTGRAY);
            if ((axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
                    || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled())) {
                canvas.drawLine(left, y, right, y, paint);
            }
            text.setTextAlign(Paint.Align.RIGHT);
            if (axisLeft.isEnabled()) canvas.drawText(label(v), left - 4 * dp, y + lineHeight / 3, text);
            text.setTextAlign(Paint.Align.LEFT);
            if (axisRight.isEnabled()) canvas.drawText(label(v), right + 4 * dp, y + lineHeight / 3, text);
        }
        text.setTextAlign(Paint.Align.CENTER);
        // Here every entry's x gets a label and, when enabled, a grid line. The library spaces
        // x-axis labels at an interval it computes (six labels by default), so long data sets show
        // far fewer there.
        for (Entry e : entries) {
            float x = px(e.getX());
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, paint);
            if (xAxis.isEnabled()) {
                canvas.drawText(label(e.getX()), x, xBottom ? bottom + lineHeight : top - 4 * dp, text);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) canvas.drawLine(left, top, left, bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(right, top, right, bottom, paint);
        if (xAxis.isEnabled()) canvas.drawLine(left, xBottom ? bottom : top, right, xBottom ? bottom : top, paint);

        // the line itself, as far as the x animation has come, with its y values grown by the y animation
        int last = Math.max(0, (int) Math.ceil((entries.size() - 1) * phaseX));
        float[] xs = new float[last + 1], ys = new float[last + 1];
        for (int i = 0; i <= last; i++) {
            xs[i] = entries.get(i).getX();
            ys[i] = entries.get(i).getY() * phaseY;
        }
        Path path = new Path();
        path.moveTo(px(xs[0]), py(ys[0]));
        for (int j = 1; j <= last; j++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // the library's cubic curve: control points along the neighbours' slopes, intensity 0.2
                int pp = Math.max(j - 2, 0), n = Math.min(j + 1, last);
                float prevDx = (xs[j] - xs[pp]) * 0.2f, prevDy = (ys[j] - ys[pp]) * 0.2f;
                float curDx = (xs[n] - xs[j - 1]) * 0.2f, curDy = (ys[n] - ys[j - 1]) * 0.2f;
                path.cubicTo(px(xs[j - 1] + prevDx), py(ys[j - 1] + prevDy),
                        px(xs[j] - curDx), py(ys[j] - curDy), px(xs[j]), py(ys[j]));
            } else {
                path.lineTo(px(xs[j]), py(ys[j]));
            }
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(xs[last]), bottom);
            fill.lineTo(px(xs[0]), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * dp);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= last; i++) {
            float x = px(xs[i]), y = py(ys[i]);
            if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0) {
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * dp, paint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() > 0) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius() * dp, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                Paint value = new Paint(text);
                value.setTextSize(set.getValueTextSize() * dp);
                canvas.drawText(label(entries.get(i).getY()), x, y - 6 * dp, value);
            }
        }
        if (highlighted >= 0 && highlighted <= last && set.isDrawHighlightIndicatorsEnabled()) {
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(1 * dp);
            float x = px(xs[highlighted]), y = py(ys[highlighted]);
            canvas.drawLine(x, top, x, bottom, paint);
            canvas.drawLine(left, y, right, y, paint);
        }
        canvas.restore();

        float baseline = getHeight() - 8 * dp;
        if (desc) {
            text.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 8 * dp, baseline, text);
        }
        if (legend.isEnabled() && set.getLabel() != null) {
            float box = 8 * dp;
            paint.setColor(set.getColor());
            canvas.drawRect(8 * dp, baseline - box, 8 * dp + box, baseline, paint);
            text.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), 8 * dp + box + 4 * dp, baseline, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSet() == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && data.getDataSet().isHighlightEnabled()) {
            // the entry nearest the tap along x; a second tap on it clears the highlight
            List<Entry> entries = data.getDataSet().getEntries();
            int nearest = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (nearest < 0 || Math.abs(px(entries.get(i).getX()) - event.getX())
                        < Math.abs(px(entries.get(nearest).getX()) - event.getX())) {
                    nearest = i;
                }
            }
            highlighted = nearest == highlighted ? -1 : nearest;
            invalidate();
            performClick();
        }
        return true;
    }
}
