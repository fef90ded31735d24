/*
 * Turns a post's CommentsInfo list into rows and picks each row's text from the list type and from
 * whether the entry replies to someone other than the post owner. A tap on the text uses the same
 * reply test, so the text shown and the action sent stay in step. Inside the adapter the list is
 * never null, because the constructor and setData both swap null for an empty list. Listeners are
 * rebuilt on each bind and capture that bind's entry.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comments / likes / @-mentions list of one post.
 * <p>
 * Row actions go to the callback with the row's CommentsInfo: 0 reply (a tap on the row), 1 the
 * author's profile (avatar or name), 2 the replied-to user's profile, 3 the menu (long press),
 * 4 open the post (its picture).
 */
public class CommentsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as Glide's context.
     */
    private final Context mContext;
    /**
     * 0 comments, 1 likes, 2 @-mentions (as the list screen's "type" extra).
     */
    private final int mListType;
    /**
     * Owner of the post the rows belong to.
     */
    private final String mDynamicUid;
    private final ActionCallback mCallback;
    private List<CommentsInfo> mData;

    public CommentsAdapter(Context context, int listType, String dynamicUid, List<CommentsInfo> data, ActionCallback callback) {
        this.mContext = context;
        this.mListType = listType;
        this.mDynamicUid = dynamicUid;
        // A null list becomes an empty one, so getCount and getItem need no null check.
        this.mData = data == null ? new ArrayList<CommentsInfo>() : data;
        this.mCallback = callback;
    }

    /**
     * Shows the given rows (the list is kept, not copied).
     */
    public void setData(List<CommentsInfo> data) {
        // The same null rule as the constructor applies, and the redraw runs every time.
        this.mData = data == null ? new ArrayList<CommentsInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CommentsInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_comment, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_comment_nickname);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_comment_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentsInfo info = getItem(position);
        holder.nickname.setText(info.nickname == null ? "" : info.nickname);
        holder.time.setText(info.dateline == null ? "" : info.dateline);
        // The likes list ignores the entry's content and shows the fixed liked text.
        if (mListType == 1) {
            holder.content.setText("赞了这条动态");
        } else if (!TextUtils.isEmpty(info.replyto_nickname) && !TextUtils.isEmpty(info.replyto_userid)
                && !info.replyto_userid.equals(mDynamicUid)) {
            // The reply prefix appears only when both reply fields are set and the target is not
            // the post owner. A reply to u2 on u1's post reads as the prefix, the target's
            // nickname, a full-width colon and then the content, while a reply to u1 shows the
            // content alone.
            holder.content.setText("回复" + info.replyto_nickname + "：" + (info.content == null ? "" : info.content));
        } else {
            holder.content.setText(info.content == null ? "" : info.content);
        }
        if (!TextUtils.isEmpty(info.avatar)) {
            Glide.with(mContext).load(info.avatar).into(holder.avatar);
        } else {
            // With no avatar URL the default drawable is loaded, so a recycled row drops the old
            // avatar.
            Glide.with(mContext).load(R.drawable.common_def_image_default).into(holder.avatar);
        }
        if (!TextUtils.isEmpty(info.dynamicPicUrl)) {
            holder.picture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(info.dynamicPicUrl).into(holder.picture);
        } else {
            // Hidden when the entry has no post picture, so the picture tap cannot be made on that
            // row.
            holder.picture.setVisibility(View.GONE);
        }
        if (mCallback != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(0, info);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCallback.onAction(3, info);
                    // Returning true consumes the long press, so the row's click does not fire as
                    // well.
                    return true;
                }
            });
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(1, info);
                }
            };
            holder.avatar.setOnClickListener(userClick);
            holder.nickname.setOnClickListener(userClick);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the reply test above: plain text reports 0, like a tap on the row,
                    // and text with the reply prefix reports 2.
                    mCallback.onAction(TextUtils.isEmpty(info.replyto_nickname) || TextUtils.isEmpty(info.replyto_userid)
                            || info.replyto_userid.equals(mDynamicUid) ? 0 : 2, info);
                }
            });
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(4, info);
                }
            });
        }
        return convertView;
    }

    /**
     * Row views resolved once at inflation and reused on every rebind.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView content;
        TextView time;
        ImageView picture;
    }
}
