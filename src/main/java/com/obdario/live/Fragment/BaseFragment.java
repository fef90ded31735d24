package com.obdario.live.Fragment;

/**
 * Base of the gift panels: a panel is told when it is shown or hidden (onVisible), loads its data
 * when first shown (lazyLoad), and is reset when hidden so that the next show starts clean.
 */
public class BaseFragment extends com.obdario.view.BaseFragment {

    private boolean loaded;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisible(!hidden);
        if (!hidden && !loaded) {
            loaded = true;
            lazyLoad();
        }
        if (hidden) {
            onReset();
        }
    }

    /** The panel was shown (true) or hidden (false). */
    public void onVisible(boolean visible) {
    }

    /** Loads the panel's data the first time it is shown. */
    public void lazyLoad() {
    }

    /** Clears what the panel kept for the last show. */
    public void onReset() {
    }
}
