package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The hearts that rise over a live room when viewers like it. Each {@link ZanItem} added rises
 * and fades; nothing is drawn once the room is destroyed.
 */
public class ZanView extends View {

    private final List<ZanItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public ZanView(Context context) {
        super(context);
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(ZanItem item) {
        if (destroyed || item == null) {
            return;
        }
        items.add(item);
        postInvalidateOnAnimation();
    }

    /** Removes all hearts. */
    public void clear() {
        items.clear();
        invalidate();
    }

    /** A destroyed view takes no more hearts and stops drawing; false lets it draw again. */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
        if (destroyed) {
            items.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        Iterator<ZanItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ZanItem item = iterator.next();
            if (item.isDone(now)) {
                iterator.remove();
            } else {
                item.draw(canvas, paint, now);
            }
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
