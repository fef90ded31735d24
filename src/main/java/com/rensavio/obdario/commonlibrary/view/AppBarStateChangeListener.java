/*
 * Turns an AppBarLayout's scroll offset into expanded, collapsed or in between. onStateChanged is
 * called only when the state differs from the last one reported, so repeated offsets within one
 * state are reported once.
 */
package com.rensavio.obdario.commonlibrary.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports an AppBarLayout's state (expanded, collapsed, in between) once each time it changes,
 * from its offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle sends no call, while the first fully
     * expanded or collapsed offset does.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
