/*
 * Shows a horizontal strip of GIF suggestions on the chat room screen when the typed text matches
 * a configured keyword, and sends a tapped GIF as an image message. refreshForKeyword starts a
 * search task and makes the strip visible, and showGifs later replaces the items and remembers the
 * bean so a tap can reuse its keyword. The strip hides itself ten seconds after being shown, or
 * ten seconds after scrolling stops, through a handler and runnable that GifScrollListener also
 * uses. Sending a GIF or calling hidePanel hides it at once.
 */
package com.obdario.chat.gif;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.chat.asynctask.GifSearchTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatGifPanel implements ChatGifBinder.ChatGifItemClickListener {

    /**
     * Shared with GifScrollListener, which removes and re-posts hideRunnable as the scroll state
     * changes; it is bound to the looper of the thread that builds the panel.
     */
    final Handler hideHandler = new Handler();
    final Runnable hideRunnable = new HideRunnable();
    private ChatRoomChatActivity activity;
    private RecyclerView gifRecycler;
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place and then the
     * adapter is notified.
     */
    private Items items = new Items();
    /**
     * The last non-empty result; its keyword becomes the GIF text on a tap, and it stays null
     * until the first showGifs.
     */
    private ChatGifBean gifBean;
    public ChatGifPanel(ChatRoomChatActivity chatActivity) {
        activity = chatActivity;
        gifRecycler = activity.findViewById(R.id.recyclerView_gif);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        gifRecycler.setLayoutManager(manager);

        adapter = new MultiTypeAdapter(items);
        ChatGifBinder binder = new ChatGifBinder();
        binder.setItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, binder);
        gifRecycler.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance, 4f)));
        gifRecycler.setAdapter(adapter);

        gifRecycler.addOnScrollListener(new GifScrollListener(this));
    }

    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean itemBean) {
        // With no result yet, the text stays empty and the sent content becomes "[]".
        String gifText = "";
        if (gifBean != null) {
            gifText = StringUtils.nullToEmpty(gifBean.getKeyword());
        }
        sendGif(gifText, itemBean);
    }

    public void showGifs(ChatGifBean bean) {
        // Null or empty data keeps the old items and gifBean, so a search with no hits leaves the
        // previous GIFs in place.
        if (bean.getData() != null && bean.getData().size() > 0) {
            items.clear();
            items.addAll(bean.getData());
            adapter.notifyDataSetChanged();
            // Jumps back so that a new result set starts at its first GIF.
            gifRecycler.scrollToPosition(0);
            gifBean = bean;
        }
    }

    public void refreshForKeyword(String keyword) {
        // Feature gate: the strip works only when the config bean exists and its flag equals "1";
        // otherwise it is hidden and no search runs.
        if (ApplicationBase.getAfterBean() == null || !"1".equals(ApplicationBase.getAfterBean().getSm_room_enable())) {
            gifRecycler.setVisibility(View.GONE);
            return;
        }
        boolean isShow = false;
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(activity.roomId2) && ApplicationBase.getAfterBean() != null
                && ApplicationBase.getAfterBean().getGif_keyword() != null && ApplicationBase.getAfterBean().getGif_keyword().size() > 0) {
            // An exact, case-sensitive list lookup, so with a configured list of ["hello"] the
            // keyword "Hello" gives false and hides the strip.
            isShow = ApplicationBase.getAfterBean().getGif_keyword().contains(keyword);
            if (isShow) {
                // This only starts the search; the visible items change only when showGifs is
                // called.
                new GifSearchTask(activity, keyword, "", activity.roomId2).executeTask(new String[0]);
            }
        }
        // Cancels any pending hide first, so repeated keystrokes restart the timer instead of
        // stacking several hides.
        hideHandler.removeCallbacks(hideRunnable);
        if (isShow) {
            gifRecycler.setVisibility(View.VISIBLE);
            // 1000 * 10 ms = 10 s until HideRunnable hides the strip, unless a scroll removes the
            // post.
            hideHandler.postDelayed(hideRunnable, 1000 * 10);
        } else {
            gifRecycler.setVisibility(View.GONE);
        }
    }

    public void sendGif(String gifText, ChatGifBean.ChatGifDataBean beanData) {
        // Without an origin URL there is nothing to send, so the strip and the input are left as
        // they are.
        if (activity == null || beanData.getOrigin() == null || TextUtils.isEmpty(beanData.getOrigin().getUrl())) {
            return;
        }
        // For example, the gifText "hi" gives the content "[hi]", which is sent along with the
        // origin URL.
        String content = CommonHelper.newBuilderFrom("[").append(StringUtils.nullToEmpty(gifText)).append("]").toString();
        activity.sendImageMessage(content, beanData.getOrigin().getUrl());
        // The pending hide is dropped because the strip is hidden right away.
        hideHandler.removeCallbacks(hideRunnable);
        gifRecycler.setVisibility(View.GONE);
        // Clears the typed text that triggered the keyword match.
        activity.inputEdit.setText("");
    }
    /** Same as {@link #hidePanel()}. */
    public void dismiss() {
        hidePanel();
    }

    public void hidePanel() {
        gifRecycler.setVisibility(View.GONE);
    }

    class HideRunnable implements Runnable {

        @Override
        public void run() {
            gifRecycler.setVisibility(View.GONE);
        }
    }

}
