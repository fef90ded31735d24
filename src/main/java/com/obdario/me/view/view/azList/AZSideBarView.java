/*
 * Draws a vertical strip of letters, each in an equal share of the view's height, and maps touch
 * positions to letters. While a finger is down or moving, the letter under it is highlighted and
 * reported to the listener once per change; lifting or cancelling clears the highlight. setLetters
 * resets the highlight and redraws.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside the friend list: it draws the letters that occur in the list, one under
 * the other, and reports the letter under the finger while it is touched.
 */
public class AZSideBarView extends View {

    /**
     * Receives the letter being touched.
     */
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener onLetterChangeListener;
    /**
     * Index of the highlighted letter, or -1 when none is touched.
     */
    private int selectedIndex = -1;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.onLetterChangeListener = listener;
    }

    /**
     * Replaces the letters shown.
     */
    public void setLetters(List<String> list) {
        // Entries are copied into the view's own list, so later changes to the caller's list do
        // not show until setLetters is called again; null leaves the bar empty.
        letters.clear();
        if (list != null) {
            letters.addAll(list);
        }
        selectedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedIndex ? Color.parseColor("#FA614A") : Color.parseColor("#666666"));
            // Centers each letter in its slot: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down to the slot's middle.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Slot from the touch height: with height 260 and 26 letters, y 125 gives 12.5,
                // truncated to 12. A drag past either end is clamped to the first or last letter.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Reported only when the slot changes, so moving within one letter gives no repeat
                // callback.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(letters.get(index));
                    }
                }
                // Returning true for a down event keeps the following move and up events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
