package com.obdario.live.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.live.Fragment.GiftFragment;

import java.util.List;

/**
 * Pages of a gift panel, one {@link GiftPageFragment} (a grid of up to 10 gifts) a page. The scene
 * says which panel it is: 0 live room, 1 chat room, 2 chat, 3 video chat. A change of data or
 * selection rebuilds the pages.
 */
public class LiveGiftPagerAdapter extends FragmentStatePagerAdapter {

    private final GiftFragment liveGiftFragment;
    private final Context context;
    private final int scene;
    private final List<List<Gift>> giftPages;

    /**
     * @param liveGiftFragment the live room's panel (scene 0), else null
     * @param context          the screen
     * @param scene            0 live room, 1 chat room, 2 chat, 3 video chat
     * @param fragmentManager  the panel's child fragment manager
     * @param giftPages        the gifts, page by page; the panel changes it and calls notifyDataSetChanged
     */
    public LiveGiftPagerAdapter(GiftFragment liveGiftFragment, Context context, int scene, FragmentManager fragmentManager,
            List<List<Gift>> giftPages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.liveGiftFragment = liveGiftFragment;
        this.context = context;
        this.scene = scene;
        this.giftPages = giftPages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return GiftPageFragment.newInstance(scene, position, giftPages.get(position));
    }

    @Override
    public int getCount() {
        return giftPages == null ? 0 : giftPages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // the selection shows on every page, so every page is rebuilt
        return POSITION_NONE;
    }
}
