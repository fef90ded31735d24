package com.obdario.common.view.CardSlideView;

import android.view.View;

/**
 * What a {@link CardSlidePanel} shows: how many cards, the layout of one card and how a card view
 * is bound to its position.
 */
public abstract class CardSlideAdapterBase {

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View view, int pos);

    public abstract Object getItem(int pos);
}
