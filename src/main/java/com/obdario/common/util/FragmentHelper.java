package com.obdario.common.util;

import androidx.fragment.app.FragmentManager;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * Panels laid over a live room's content: while one shows, the room's bottom tools are hidden,
 * and they come back when it closes.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /** Hides the room's bottom tools under a panel about to open. */
    public static void hideContent(FragmentManager fragmentManager, ContentFragment contentFragment) {
        if (contentFragment != null) {
            contentFragment.showBottomTools(false);
        }
    }

    /** Shows the room's bottom tools again once its panel closed. */
    public static void restoreContent(FragmentManager fragmentManager, ContentFragment contentFragment) {
        if (contentFragment != null) {
            contentFragment.showBottomTools(true);
        }
    }

    /**
     * Opens the gift panel for the room's anchor in containerId, tagged "GiftFragment" as the room
     * looks it up to close it; callback hears the panel's gift events.
     */
    public static void showGiftPanel(FragmentManager fragmentManager, ContentFragment contentFragment, int containerId, ActionCallback callback) {
        GiftFragment giftFragment = new GiftFragment();
        giftFragment.setSender(contentFragment.getRoomId());
        giftFragment.setTargetUserId(contentFragment.getAnchorUserId());
        giftFragment.setContentFragment(contentFragment);
        giftFragment.setGiftCallback(callback);
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down)
                .replace(containerId, giftFragment, "GiftFragment")
                .addToBackStack("GiftFragment")
                .commitAllowingStateLoss();
    }
}
