package com.obdario.common.view;

import android.view.ViewGroup;

/**
 * End of the style 1 accost animation: takes the frame icon off the parent, clears the animating
 * flag and redraws the button from the current accosted state.
 */
class AccostAnimCallback implements Runnable {
    private final AccostAnimView view;

    AccostAnimCallback(AccostAnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animating = false;
        view.animIcon.setImageDrawable(null);
        if (view.animIcon.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.animIcon.getParent()).removeView(view.animIcon);
        }
        view.refreshAccostState(view.accosted);
    }
}
