/*
 * When the card panel starts, marks YinYuanFragment as started, begins loading if the fragment
 * asked to load on start, and stores the panel's usable height.
 */
package com.obdario.nearby.view;

import com.obdario.common.view.CardSlideView.CardSlidePanel;

class CardSlideStateListener implements CardSlidePanel.StateListener {
    final YinYuanFragment fragment;

    CardSlideStateListener(YinYuanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardStart() {//Card页面开始加载
        // Set first, so code run from startLoading already finds cardStarted true.
        fragment.cardStarted = true;
        if (fragment.shouldLoadOnStart) {
            fragment.startLoading();
        }
        //获取Card的可用高度
        fragment.cardAllHeight = fragment.cardSlidePanel.getAllHeight();
    }
}
