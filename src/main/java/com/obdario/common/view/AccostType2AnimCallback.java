package com.obdario.common.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * End of the style 2 accost animation: removes the floating frame view, shows the button icon
 * again and redraws it from the current accosted state.
 */
class AccostType2AnimCallback implements Runnable {
    private final AccostAnimView view;

    AccostType2AnimCallback(AccostAnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.type2AnimView.setVisibility(View.GONE);
        view.type2AnimView.setImageDrawable(null);
        if (view.type2AnimView.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.type2AnimView.getParent()).removeView(view.type2AnimView);
        }
        view.type2Icon.setVisibility(View.VISIBLE);
        view.refreshAccostState(view.accosted);
    }
}
