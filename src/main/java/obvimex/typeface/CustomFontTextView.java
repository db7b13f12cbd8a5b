/*
 * Applies one font loaded from the app's assets to every instance, keeping any bold or italic
 * style the view already has.
 */
package obvimex.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font (assets/fonts/Poppins-Regular.ttf).
 */
public class CustomFontTextView extends TextView {

    /**
     * Loaded by the first instance and shared by all later ones, so the asset file is read once
     * per process.
     */
    private static Typeface typeface;

    public CustomFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        }
        // Keeps the style already set, such as bold from XML. With no current typeface, the style
        // is NORMAL.
        setTypeface(typeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
