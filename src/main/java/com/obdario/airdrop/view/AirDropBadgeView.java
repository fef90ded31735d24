/*
 * A TextView that paints a pill-shaped background in a fixed colour behind its own text, with
 * white, centred 10-unit text and padding fixed in the constructor.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small badge on a gift pack of the air drop dialog ("hot", "best value"...): its text on a
 * rounded red background.
 */
public class AirDropBadgeView extends AppCompatTextView {

    private static final int BADGE_COLOR = 0xFFFF4D6A;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds          = new RectF();

    public AirDropBadgeView(Context context) {
        this(context, null);
    }

    public AirDropBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(BADGE_COLOR);
        setTextColor(0xFFFFFFFF);
        // TextView.setTextSize(float) reads the number in scaled pixels, so the text follows the
        // user's font size setting.
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels by hand. At density 3.0 this gives 12 px of side padding and 3 px
        // of top and bottom padding.
        int padH = Math.round(4 * getResources().getDisplayMetrics().density);
        int padV = Math.round(1 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Half the height makes both ends fully round. A 30 px high badge gets a radius of 15.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // The background is drawn before super.onDraw so the text lands on top of it. Reversing
        // the order would hide the text.
        super.onDraw(canvas);
    }
}
