package com.obdario.common.view.giftView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.common.view.giftView.item.BitmapGiftItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays gift pictures over the screen: each added gift rises from the bottom centre and fades
 * out; the view redraws itself while any gift is still playing.
 */
public class GiftView extends View {

    private final List<BitmapGiftItem> gifts = new ArrayList<>();

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts playing the gift now. */
    public void addGift(BitmapGiftItem gift) {
        if (gift == null) {
            return;
        }
        gift.start(System.currentTimeMillis());
        gifts.add(gift);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        Iterator<BitmapGiftItem> iterator = gifts.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().draw(canvas, now)) {
                iterator.remove();
            }
        }
        if (!gifts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
