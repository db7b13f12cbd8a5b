// A small stand-in written for this project for the library br.com.felix.horizontalbargraph (HorizontalBar),
// which no registry serves. It has only the members the app calls (init, hasAnimation, addAll, build): a view
// that draws its items as horizontal bars, each as long as its value against the largest, with the item's
// description and value on it, growing them in when built with animation.
package br.com.felix.horizontalbargraph;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import br.com.felix.horizontalbargraph.model.BarItem;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBar extends View {

    private final List<BarItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight, gap;
    private boolean animation;
    private float phase = 1f;

    public HorizontalBar(Context context) {
        this(context, null);
    }

    public HorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        barHeight = 28 * dp;
        gap = 8 * dp;
        paint.setTextSize(12 * dp);
    }

    /** Starts a new graph; the view already has its context. */
    public HorizontalBar init(Context context) {
        items.clear();
        animation = false;
        return this;
    }

    public HorizontalBar hasAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public HorizontalBar addAll(List<BarItem> list) {
        items.addAll(list);
        return this;
    }

    public void build() {
        requestLayout();
        if (animation) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(a -> { phase = (float) a.getAnimatedValue(); invalidate(); });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (items.size() * (barHeight + gap) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double max = 0;
        for (BarItem item : items) max = Math.max(max, item.getValue());
        float left = getPaddingLeft(), width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop() + gap / 2;
        for (BarItem item : items) {
            float length = max > 0 ? (float) (item.getValue() / max) * width * phase : 0;
            paint.setColor(item.getColorBar());
            canvas.drawRect(left, top, left + length, top + barHeight, paint);
            paint.setColor(item.getColorText());
            float baseline = top + barHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(item.getDescription(), left + gap, baseline, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            String value = item.getValue() == Math.rint(item.getValue())
                    ? String.valueOf((long) item.getValue()) : String.valueOf(item.getValue());
            canvas.drawText(value, left + length - gap, baseline, paint);
            top += barHeight + gap;
        }
    }
}
