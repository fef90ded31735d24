/*
 * Feeds YinYuanFragment.userList to the card slide panel: count and items come straight from that
 * list, and bindView reuses or creates the CardViewHolder kept in the view tag and binds one user.
 * The view bound at position 0 becomes the fragment's current card and is refreshed.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.iliaohl.R;
import com.obdario.common.view.CardSlideView.CardSlideAdapterBase;
import com.obdario.nearby.entity.UserBaseInfo;

class CardSlideAdapter extends CardSlideAdapterBase {
    //初始化卡片Adapter
    final YinYuanFragment fragment;

    CardSlideAdapter(YinYuanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.userList.size();
    }

    @Override
    public void bindView(View view, int pos) {
        if(fragment.getActivity()==null){
            return;
        }
        Object tag = view.getTag();
        YinYuanFragment.CardViewHolder viewHolder;
        if (null != tag) {
            viewHolder = (YinYuanFragment.CardViewHolder) tag;
        } else {
            viewHolder = fragment.new CardViewHolder(view);
            view.setTag(viewHolder);
        }
        // A position past the end is clamped to the last user, and the panel is told that index is
        // showing; e.g. with 3 users, pos 5 becomes 2.
        if (pos < fragment.userList.size()) {
            viewHolder.bind(fragment.userList.get(pos));
        } else {
            pos = fragment.userList.size() - 1;
            fragment.cardSlidePanel.setIsShowing(pos);
            viewHolder.bind(fragment.userList.get(pos));
        }
        // This runs after clamping, so with a single user any out-of-range pos becomes 0 and its
        // view becomes the current card.
        if (pos == 0) {
            fragment.currentCardView = view;
            fragment.refreshCurrentCard();
        }
    }

    @Override
    public Object getItem(int pos) {
        return fragment.userList.get(pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card_yiyun;
    }
}
