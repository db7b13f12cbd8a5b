// A small stand-in written for this project for the library com.wang.avi (AVLoadingIndicatorView), which no
// registry serves. It has only the member the app calls (show) and draws the library's default indicator,
// three pulsing dots, with Canvas and Paint.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The indicatorName and indicatorColor attributes are not read: this stub always draws grey
     * dots, while the library takes the indicator and colour from them.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float space = getWidth() / 3f;
        float radius = Math.min(space, getHeight()) / 2f * 0.8f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // each dot pulses between 30% and 100% of its size, one after the other
            double phase = ((now + i * 120) % 750) / 750.0 * 2 * Math.PI;
            float scale = 0.65f + 0.35f * (float) Math.cos(phase);
            canvas.drawCircle(space * i + space / 2f, getHeight() / 2f, radius * scale, paint);
        }
        postInvalidateOnAnimation();
    }
}
