package com.obdario.common.view.CardSlideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of swipeable cards: the top card follows a horizontal drag and, let go past a third of
 * the panel's width, flies out and the next card comes up; let go earlier, it springs back. The
 * slide listener hears the drag (its distance), the scroll (distance out of the panel width) and
 * each new top card; the state listener hears when the panel first has its size.
 */
public class CardSlidePanel extends FrameLayout {

    private static final long FLY_DURATION = 250L;

    private final View[] cards = new View[2];
    private CardSlideAdapterBase adapter;
    private SlideListener slideListener;
    private StateListener stateListener;
    private int showingIndex;
    private float downX;
    private boolean started;

    public CardSlidePanel(Context context) {
        super(context);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardSlideAdapterBase adapter) {
        this.adapter = adapter;
        showingIndex = 0;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = cards.length - 1; i >= 0; i--) {
            cards[i] = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            addView(cards[i]);
        }
        bindCards();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Makes pos the card on top, e.g. after the list shrank under it. */
    public void setIsShowing(int pos) {
        showingIndex = Math.max(pos, 0);
        if (adapter != null) {
            bindCards();
        }
    }

    /** The height the cards have in the panel. */
    public int getAllHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!started && h > 0) {
            started = true;
            if (stateListener != null) {
                stateListener.onCardStart();
            }
        }
    }

    private void bindCards() {
        for (int i = 0; i < cards.length; i++) {
            int pos = showingIndex + i;
            View card = cards[i];
            card.setTranslationX(0f);
            card.setRotation(0f);
            if (pos < adapter.getCount()) {
                card.setVisibility(VISIBLE);
                adapter.bindView(card, pos);
            } else {
                card.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = cards[0];
        if (adapter == null || top == null || showingIndex >= adapter.getCount()) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx / 40f);
                if (slideListener != null) {
                    slideListener.onCardDragging(top, (int) dx);
                    slideListener.onCardScrolled(top, (int) Math.abs(dx), getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dx) > getWidth() / 3f) {
                    flyOut(top, dx > 0);
                } else {
                    top.animate().translationX(0f).rotation(0f).setDuration(FLY_DURATION).start();
                    if (slideListener != null) {
                        slideListener.onCardDragging(top, 0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void flyOut(final View top, boolean toRight) {
        top.animate().translationX(toRight ? getWidth() * 1.5f : -getWidth() * 1.5f).setDuration(FLY_DURATION)
                .withEndAction(() -> {
                    showingIndex++;
                    // The card that flew out goes under the stack and takes the next position.
                    View next = cards[1];
                    cards[1] = top;
                    cards[0] = next;
                    removeView(top);
                    addView(top, 0);
                    bindCards();
                    if (slideListener != null) {
                        slideListener.onCardSwiped(cards[0], showingIndex);
                    }
                }).start();
    }

    /** Hears the cards being dragged and swiped. */
    public interface SlideListener {
        /** A new card is on top; index is its position. */
        void onCardSwiped(View v, int index);

        /** The top card is dragged index pixels (right positive, 0 when back in place). */
        void onCardDragging(View v, int index);

        /** A like needs coins the user does not have. */
        void noMoney(View v);

        /** The user opens the top card's profile. */
        void viewHome(View v);

        /** The top card moved progress pixels out of maxProgress. */
        void onCardScrolled(View view, int progress, int maxProgress);
    }

    /** Hears when the panel is laid out and can show cards. */
    public interface StateListener {
        void onCardStart();
    }
}
