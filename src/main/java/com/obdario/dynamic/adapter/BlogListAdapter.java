/*
 * Renders the caller's post list into recycled rows of the video-player layout. Each getView call
 * looks every view up by id again and rebinds it, because no holder is cached on the row. The list
 * given to the constructor is used directly, so the screen's own edits to it show after a
 * notifyDataSetChanged; updateItem is the adapter's way to swap one entry. Click listeners are
 * rebuilt on every bind and capture that bind's post and position, so a recycled row reports the
 * post it currently shows.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.List;

/**
 * ListView adapter of the dynamic square (hot / new): one row per post with its author, text,
 * first picture and counts. Buttons report to the screen's ActionCallback with the post and its
 * row: 101 gift, 102 share, 103 comments, 104 more (delete my post), 105 send again (a failed
 * upload), 106 the author's profile.
 */
public class BlogListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The screen's list itself; getCount treats null as empty, while updateItem and getItem need
     * it non-null.
     */
    private final List<BlogEntity> mBlogs;
    private final ActionCallback mCallback;
    /**
     * Whether the rows show the author's own delete button only (a single user's list).
     */
    private final boolean mOwnList;

    public BlogListAdapter(Context context, List<BlogEntity> blogs, ActionCallback callback, boolean ownList) {
        this.mContext = context;
        this.mBlogs = blogs;
        this.mCallback = callback;
        this.mOwnList = ownList;
    }

    /**
     * Puts a new copy of the post at a row (e.g. the server's copy of a post just published).
     */
    public void updateItem(int position, BlogEntity blog) {
        // A null post or an out-of-range position changes nothing, yet the list is still told to
        // redraw.
        if (blog != null && position >= 0 && position < mBlogs.size()) {
            mBlogs.set(position, blog);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBlogs == null ? 0 : mBlogs.size();
    }

    @Override
    public BlogEntity getItem(int position) {
        return mBlogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blog_video_player, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_blog_avatar);
        TextView nickname = (TextView) convertView.findViewById(R.id.tv_blog_nickname);
        TextView time = (TextView) convertView.findViewById(R.id.tv_blog_time);
        TextView content = (TextView) convertView.findViewById(R.id.tv_blog_content);
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_blog_picture);
        FrameLayout videoFrame = (FrameLayout) convertView.findViewById(R.id.fl_blog_video);
        TextView voice = (TextView) convertView.findViewById(R.id.tv_blog_voice);
        ImageView gift = (ImageView) convertView.findViewById(R.id.iv_blog_praise);
        TextView giftCount = (TextView) convertView.findViewById(R.id.tv_blog_praise_count);
        TextView comment = (TextView) convertView.findViewById(R.id.tv_blog_comment);
        TextView share = (TextView) convertView.findViewById(R.id.tv_blog_share);
        TextView more = (TextView) convertView.findViewById(R.id.tv_blog_delete);
        TextView state = (TextView) convertView.findViewById(R.id.tv_blog_state);

        final BlogEntity blog = getItem(position);
        // Null text fields become empty strings, so a recycled row never keeps the previous post's
        // text.
        nickname.setText(blog.getNickname() == null ? "" : blog.getNickname());
        time.setText(blog.getDateline() == null ? "" : blog.getDateline());
        content.setText(blog.getDescription() == null ? "" : blog.getDescription());
        content.setVisibility(TextUtils.isEmpty(blog.getDescription()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(blog.getAvatar())) {
            Glide.with(mContext).load(blog.getAvatar()).into(avatar);
        } else {
            // Loading null still goes through Glide, so the recycled row's earlier avatar request
            // is replaced.
            Glide.with(mContext).load((String) null).into(avatar);
        }
        List<BlogImageEntity> pictures = blog.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            BlogImageEntity first = pictures.get(0);
            // Prefers the local path, then the thumbnail, then the large image; for example, an
            // empty local and an empty thumb fall through to getLarge.
            String url = !TextUtils.isEmpty(first.getLocal()) ? first.getLocal()
                    : !TextUtils.isEmpty(first.getThumb()) ? first.getThumb() : first.getLarge();
            picture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(url).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        // Video and voice are hidden on every bind here, since the layout is the one the player
        // list uses.
        videoFrame.setVisibility(View.GONE);
        voice.setVisibility(View.GONE);
        giftCount.setText(blog.getPraises() == null ? "0" : blog.getPraises());
        comment.setText(blog.getComments() == null ? "0" : blog.getComments());
        // A post counts as the viewer's when its userid equals the session's id; a null userid
        // never counts.
        boolean mine = blog.getUserid() != null && blog.getUserid().equals(UserSession.getInstance().getUserId());
        more.setVisibility(mine || mOwnList ? View.VISIBLE : View.GONE);
        // 0 hides the state line, 1 shows the in-progress text and any other value shows the
        // failure text; only 2 makes a tap on it report anything.
        int upload = blog.getIsUploadSuccess();
        state.setVisibility(upload == 0 ? View.GONE : View.VISIBLE);
        state.setText(upload == 1 ? "发布中..." : "发布失败，点击重发");

        // With no callback no listener is set; mCallback is final, so this holds for every bind.
        if (mCallback != null) {
            gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(101, blog, position, null);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(102, blog, position, null);
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(103, blog, position, null);
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(104, blog, position, null);
                }
            });
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upload flag is read again at tap time, so a post whose state changed
                    // after the bind uses its current value.
                    if (blog.getIsUploadSuccess() == 2) {
                        mCallback.onAction(105, blog, position, null);
                    }
                }
            });
            // One listener serves both the avatar and the name, so both report the same action.
            View.OnClickListener profile = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(106, blog, position, null);
                }
            };
            avatar.setOnClickListener(profile);
            nickname.setOnClickListener(profile);
        }
        return convertView;
    }
}
