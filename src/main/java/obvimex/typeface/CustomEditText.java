/*
 * Watches finger-up events, and when one lands on the right compound drawable, calls the listener
 * set by setDrawableClickListener. It then turns the event into a cancel before normal EditText
 * handling.
 */
package obvimex.typeface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that tells its DrawableClickListener when its right compound drawable is tapped.
 */
public class CustomEditText extends EditText {

    private DrawableClickListener clickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            // Index 2 of getCompoundDrawables is the right-hand drawable.
            Drawable drawableRight = getCompoundDrawables()[2];
            if (drawableRight != null) {
                int x = (int) event.getX();
                // The hit zone is the drawable's width plus the right padding, measured from the
                // view's end. For example, with width 600, padding 20 and a 48 px icon, any x ≥
                // 532 counts as a tap.
                if (x >= getWidth() - getPaddingRight() - drawableRight.getBounds().width()) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    // Turning the event into ACTION_CANCEL keeps EditText from treating the same
                    // tap as a normal click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
