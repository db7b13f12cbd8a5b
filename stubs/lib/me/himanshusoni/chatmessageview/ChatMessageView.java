// A small stand-in written for this project for the library me.himanshusoni.chatmessageview (ChatMessageView),
// which no registry serves. Like the library's view it is a RelativeLayout that the chat rows put their message
// views in; it draws a rounded bubble behind them with Canvas and Paint.
package me.himanshusoni.chatmessageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatMessageView extends RelativeLayout {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        bubblePaint.setColor(Color.parseColor("#EEEEEE"));
        int pad = (int) (8 * density);
        setPadding(pad + getPaddingLeft(), pad + getPaddingTop(), pad + getPaddingRight(), pad + getPaddingBottom());
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A plain rounded rectangle in a fixed colour; the library's bubble has an arrow, placed
        // and coloured by XML attributes.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, bubblePaint);
        super.onDraw(canvas);
    }
}
