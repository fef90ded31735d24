package com.obdario.family.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 置顶消息栏: the bar over a chat room's messages that shows its top (paid) messages one at a time
 * and glides to the next one every few seconds while there are several. Senders' names come from
 * the room's member map when the message carries none.
 */
public class HorizontalGlideView extends FrameLayout {

    private static final long GLIDE_INTERVAL = 3000L;

    private final ViewPager mViewPager;
    private final TopMsgAdapter mTopMsgAdapter = new TopMsgAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, ChatRoomMember> mChatRoomMembersAddMap;
    private ShowIcon mShowIcon;
    private SendBean mSendBean;
    private boolean mScrollEnabled;
    private boolean mAutoScrolling;

    private final Runnable mGlideTask = new Runnable() {
        @Override
        public void run() {
            int count = mTopMsgAdapter.getCount();
            if (!mAutoScrolling || count < 2) {
                mAutoScrolling = false;
                return;
            }
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            mHandler.postDelayed(this, GLIDE_INTERVAL);
        }
    };

    public HorizontalGlideView(Context context) {
        this(context, null);
    }

    public HorizontalGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(mTopMsgAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (36 * getResources().getDisplayMetrics().density)));
    }

    public void setmChatRoomMembersAddMap(HashMap<String, ChatRoomMember> membersAddMap) {
        this.mChatRoomMembersAddMap = membersAddMap;
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.mShowIcon = showIcon;
    }

    public void setSendBean(SendBean sendBean) {
        this.mSendBean = sendBean;
    }

    public TopMsgAdapter getmTopMsgAdapter() {
        return mTopMsgAdapter;
    }

    /** Height of the message pager, which the room subtracts when it lays out its entrance bar. */
    public int getVpHeight() {
        return mViewPager.getHeight();
    }

    /** Gliding is only worth it with more than one message; the bar starts at the first one. */
    public void setViewPagerScroll(int messageSize) {
        mScrollEnabled = messageSize > 1;
        mViewPager.setCurrentItem(0, false);
    }

    public void startAutoScroll() {
        mHandler.removeCallbacks(mGlideTask);
        mAutoScrolling = mScrollEnabled && mTopMsgAdapter.getCount() > 1;
        if (mAutoScrolling) {
            mHandler.postDelayed(mGlideTask, GLIDE_INTERVAL);
        }
    }

    /** Shows the list of top messages afresh (after the room's history reloaded it). */
    public void refreshTopMessages() {
        setViewPagerScroll(mTopMsgAdapter.getCount());
        startAutoScroll();
    }

    /** Stops gliding and forgets the messages when the room closes. */
    public void release() {
        mAutoScrolling = false;
        mHandler.removeCallbacks(mGlideTask);
        mTopMsgAdapter.getList().clear();
        mTopMsgAdapter.notifyDataChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mGlideTask);
    }

    /** The sender's name: the message's own, else the member's nickname from the room's map. */
    String senderName(ChatMessage message) {
        String name = message.getShowName();
        if (TextUtils.isEmpty(name) && mChatRoomMembersAddMap != null && message.getFromUserid() != null) {
            ChatRoomMember member = mChatRoomMembersAddMap.get(message.getFromUserid());
            if (member != null) {
                name = member.nickname;
            }
        }
        return name == null ? "" : name;
    }

    /** Pages of the top messages: one line with the sender and the text. */
    public class TopMsgAdapter extends PagerAdapter {

        private final ArrayList<ChatMessage> mMessages = new ArrayList<>();

        public ArrayList<ChatMessage> getList() {
            return mMessages;
        }

        public ArrayList<ChatMessage> getMessages() {
            return mMessages;
        }

        public void notifyChanged() {
            notifyDataSetChanged();
        }

        public void notifyDataChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ChatMessage message = mMessages.get(position);
            TextView textView = new TextView(container.getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            String name = senderName(message);
            String body = message.getBody() == null ? "" : message.getBody();
            textView.setText(name.isEmpty() ? body : name + ": " + body);
            container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return textView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
