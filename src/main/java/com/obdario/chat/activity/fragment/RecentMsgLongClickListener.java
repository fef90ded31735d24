package com.obdario.chat.activity.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A long press on a conversation row opens its menu (pin, delete); the built-in entries have none.
 */
class RecentMsgLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    private final RecentMsgFragment fragment;

    RecentMsgLongClickListener(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= fragment.messageList.size() || !fragment.messageList.get(position).enableSort) {
            return false;
        }
        fragment.showItemMenu(fragment.messageList.get(position), position);
        return true;
    }
}
