// A small stand-in written for this project for the library jp.shts.android.library (TriangleLabelView), which
// no registry serves. It has only the member the app calls (setPrimaryText) and draws, as the library does, a
// coloured triangle in the view's top-right corner with the text on it.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLabelView extends View {

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String primaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    /**
     * Attrs are not read here: colour, text size and the top-right corner are fixed, whereas the
     * library takes them, and a secondary text, from its XML attributes.
     */
    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trianglePaint.setColor(Color.parseColor("#66BB6A"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float size = Math.min(w, getHeight());
        Path path = new Path();
        path.moveTo(w - size, 0);
        path.lineTo(w, 0);
        path.lineTo(w, size);
        path.close();
        canvas.drawPath(path, trianglePaint);
        // the text runs along the triangle's diagonal, halfway between it and the corner
        canvas.save();
        float cx = w - size / 4f, cy = size / 4f;
        canvas.rotate(45, cx, cy);
        canvas.drawText(primaryText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        canvas.restore();
    }
}
