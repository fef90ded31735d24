/*
 * Centres a button's left icon and its text together by shifting the whole drawing right before
 * the normal draw. Buttons without a left icon are drawn unchanged.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose left icon and text are centred together instead of the icon sitting at the
 * button's left edge.
 */
public class LeftDrawableCenterButton extends AppCompatButton {

    public LeftDrawableCenterButton(Context context) {
        super(context);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Saving and restoring keeps the shift from reaching anything drawn after this view.
            canvas.save();
            // Normal drawing puts the icon at the left padding with the text right after it, so
            // this moves that block to the middle. For example, width 300 with a 100 px text, a 40
            // px icon and 10 px padding gives 150 px of content and a shift of 75 minus the left
            // padding.
            canvas.translate((getWidth() - contentWidth) / 2f - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
