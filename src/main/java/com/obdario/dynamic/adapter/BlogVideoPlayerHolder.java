/*
 * Binds posts into recycled rows through a ViewHolder kept in each row's tag, and records in
 * viewPositions which row each video frame is showing, so code outside can pick a frame to play
 * in. The single player sits in videoView: getView stops it when its frame has been recycled for
 * another post, stopVideo detaches it, and release drops it along with the frame map. The voice
 * state fields are set from outside and by the voice tap, and getView reads them to label the
 * playing row. Greeting results come in through onResult and are passed on to the screen's
 * callback.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.user.model.UserInfo;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView adapter of the post lists of the older screens (my posts, posts related to me): one row
 * per post with its author, text, first picture, voice and video, and the buttons that report to
 * the screen's ActionCallback (100 author, 101 like, 102 share, 103 details, 104 delete,
 * 105 upload again, 106 voice, 108 picture, 109 video). Videos play muted in the row's video frame
 * (CommonUtils.playVisibleVideos picks which one).
 */
public class BlogVideoPlayerHolder extends BaseAdapter implements ResultCallback {

    /**
     * The player shared by the rows of the screen on top; cleared when it closes.
     */
    public static PLVideoTextureView sharedPlayer;
    /**
     * Post whose video is playing, or null.
     */
    public static String playingBlogId;

    /**
     * Used to inflate rows and as Glide's context.
     */
    private final Activity mActivity;
    /**
     * The caller's own list; removeTask edits it in place, so the screen sees those removals too.
     */
    private final List<BlogEntity> mBlogs;
    private final ActionCallback mCallback;
    /**
     * 1 my own posts (delete shown), 2 someone else's.
     */
    private final int mMode;
    /**
     * Type of the list (e.g. the related-to-me category) the rows belong to.
     */
    private String dynamicType;

    /**
     * Player put in the video frame of the row being played.
     */
    public PLVideoTextureView videoView;
    /**
     * Video frames of the rows on screen and the row each shows.
     */
    private final Map<View, Integer> viewPositions = new HashMap<>();
    /**
     * Kept through the accessors below; binding in getView does not depend on these values.
     */
    private int firstVisible;
    private int visibleCount;
    /**
     * Starts idle; onScrollState overwrites it with the value it is given.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Voice playback state: the row asked for (playIndex / clickedPosition / clickIndex), the row
     * playing (lastPlayIndex / playingPosition) and whether a voice plays (playPending /
     * isPlaying); the row whose video was opened (videoPosition).
     */
    public int playIndex = -1;
    public int lastPlayIndex = -1;
    /**
     * Together with lastPlayIndex, this marks a voice that was requested; getView shows the stop
     * label for that row whether it is pending or playing.
     */
    public boolean playPending;
    public int clickIndex = -1;
    /**
     * Set by the voice tap just before action 106 is reported, so the handler can read which row
     * asked.
     */
    public int clickedPosition = -1;
    public int playingPosition = -1;
    public boolean isPlaying;
    public int videoPosition = -1;

    /**
     * Mode 1 turns the delete button on for every row; any other mode leaves it to ownership.
     */
    public BlogVideoPlayerHolder(Activity activity, List<BlogEntity> blogs, ActionCallback callback, int mode) {
        this.mActivity = activity;
        this.mBlogs = blogs;
        this.mCallback = callback;
        this.mMode = mode;
    }

    /**
     * Returns the live map, so callers see frames that later binds add or remove.
     */
    public Map<View, Integer> getViewPositions() {
        return viewPositions;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public void setFirstVisible(int firstVisible) {
        this.firstVisible = firstVisible;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    /**
     * Keeps the list's scroll state; rows are not redrawn with players while it flings.
     */
    public void onScrollState(int state) {
        this.scrollState = state;
    }

    /**
     * Drops an upload task (a post not yet on the server) from the rows.
     */
    public void removeTask(String taskId) {
        // An empty id returns early and also skips the redraw.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // Walks backwards so a removal does not shift the entries still to be checked; every match
        // is removed, not only the first.
        for (int i = mBlogs.size() - 1; i >= 0; i--) {
            BlogEntity blog = mBlogs.get(i);
            // String.valueOf lets the task id be compared as text whatever its type, and the local
            // id is tried as well.
            if (blog != null && (taskId.equals(String.valueOf(blog.getTaskId())) || taskId.equals(blog.getLocalid()))) {
                mBlogs.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stops the video playing and takes the player out of its row.
     */
    public void stopVideo() {
        // Detaching takes the player out of whichever row frame held it; videoView itself stays
        // set for reuse until release.
        if (videoView != null) {
            videoView.stopPlayback();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
        }
        // Cleared even when there is no player, so the shared static id never outlives a stop.
        playingBlogId = null;
    }

    /**
     * Pauses in place: the player stays in its frame and playingBlogId is kept.
     */
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Stops first so the player leaves its frame before the reference is dropped; clearing the map
     * forgets every recorded frame.
     */
    public void release() {
        stopVideo();
        videoView = null;
        viewPositions.clear();
    }

    /**
     * Code 15 (AccostTask): the greet of a row went through or not.
     */
    @Override
    public void onResult(int code, Map<String, Object> data) {
        // Only code 15 with data and a callback is handled; anything else is ignored.
        if (code != 15 || data == null || mCallback == null) {
            return;
        }
        // The casts expect these exact types under these keys; a value of another type throws
        // ClassCastException.
        AccostInfo accostInfo = (AccostInfo) data.get("accostInfo");
        UserInfo userInfo = (UserInfo) data.get("userInfo");
        // Both objects are passed on as action 110.
        mCallback.onAction(110, accostInfo, userInfo, null);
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
        ViewHolder holder;
        // The holder is built once per inflated row and kept in its tag, so recycled rows skip the
        // id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_blog_video_player, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_blog_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_blog_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.tv_blog_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_blog_content);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_blog_picture);
            holder.videoFrame = (FrameLayout) convertView.findViewById(R.id.fl_blog_video);
            holder.voice = (TextView) convertView.findViewById(R.id.tv_blog_voice);
            holder.praise = (ImageView) convertView.findViewById(R.id.iv_blog_praise);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_blog_praise_count);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_blog_comment);
            holder.share = (TextView) convertView.findViewById(R.id.tv_blog_share);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_blog_delete);
            holder.state = (TextView) convertView.findViewById(R.id.tv_blog_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BlogEntity blog = getItem(position);
        holder.nickname.setText(blog.getNickname() == null ? "" : blog.getNickname());
        holder.time.setText(blog.getDateline() == null ? "" : blog.getDateline());
        holder.content.setText(blog.getDescription() == null ? "" : blog.getDescription());
        holder.content.setVisibility(TextUtils.isEmpty(blog.getDescription()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(blog.getAvatar())) {
            Glide.with(mActivity).load(blog.getAvatar()).into(holder.avatar);
        } else {
            Glide.with(mActivity).load((String) null).into(holder.avatar);
        }
        holder.praiseCount.setText(blog.getPraises() == null ? "0" : blog.getPraises());
        // The like button's selected state follows is_praise; only the string "1" counts as liked.
        holder.praise.setSelected("1".equals(blog.getIs_praise()));
        holder.comment.setText(blog.getComments() == null ? "0" : blog.getComments());

        List<BlogImageEntity> pictures = blog.getPictures();
        boolean hasVideo = !TextUtils.isEmpty(blog.getVideo_url());
        if (pictures != null && !pictures.isEmpty()) {
            holder.picture.setVisibility(View.VISIBLE);
            BlogImageEntity first = pictures.get(0);
            // Same order as the other list: the local path, then the thumbnail, then the large
            // image.
            String url = !TextUtils.isEmpty(first.getLocal()) ? first.getLocal()
                    : !TextUtils.isEmpty(first.getThumb()) ? first.getThumb() : first.getLarge();
            Glide.with(mActivity).load(url).into(holder.picture);
        } else {
            holder.picture.setVisibility(View.GONE);
        }
        if (hasVideo) {
            holder.videoFrame.setVisibility(View.VISIBLE);
            // Each bind maps the frame to its current row, overwriting the row it showed before it
            // was recycled.
            viewPositions.put(holder.videoFrame, position);
            // The player's tag holds the row it was started for. If the player sits in this frame
            // but is tagged for another row (for example tag 3 while the frame is now bound to row
            // 9), it is stopped. A null tag also counts as another row.
            if (videoView != null && videoView.getParent() == holder.videoFrame
                    && !Integer.valueOf(position).equals(videoView.getTag())) {
                stopVideo();
            }
        } else {
            // Frames of rows without video leave the map, so the map lists only frames that have a
            // video.
            holder.videoFrame.setVisibility(View.GONE);
            viewPositions.remove(holder.videoFrame);
        }
        boolean hasVoice = !TextUtils.isEmpty(blog.getSound());
        holder.voice.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        if (hasVoice) {
            // The stop label shows for a pending row (lastPlayIndex) or a playing row
            // (playingPosition); for example, isPlaying true with playingPosition 4 labels only
            // row 4.
            boolean playing = (playPending && lastPlayIndex == position) || (isPlaying && playingPosition == position);
            // Otherwise the duration is shown followed by a double quote, so 12 becomes 12"; a
            // null duration shows nothing.
            holder.voice.setText(playing ? "停止" : (blog.getSoundtime() == null ? "" : blog.getSoundtime() + "\""));
        }
        boolean mine = blog.getUserid() != null && blog.getUserid().equals(UserSession.getInstance().getUserId());
        // Mode 1 shows delete on every row; otherwise it shows only on the viewer's own posts.
        holder.delete.setVisibility(mMode == 1 || mine ? View.VISIBLE : View.GONE);
        int upload = blog.getIsUploadSuccess();
        // 0 hides the state line; 1 shows the in-progress text and any other value shows the retry
        // text, though a tap acts only on 2.
        holder.state.setVisibility(upload == 0 ? View.GONE : View.VISIBLE);
        holder.state.setText(upload == 1 ? "发布中..." : "发布失败，点击重试");

        if (mCallback != null) {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(100, blog, position, null);
                }
            });
            holder.praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other actions, the tapped view is passed on too.
                    mCallback.onAction(101, blog, position, v);
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(102, blog, position, null);
                }
            });
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(103, blog, position, null);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(104, blog, position, null);
                }
            });
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so an upload state that changed since the bind is read
                    // as it is now.
                    if (blog.getIsUploadSuccess() == 2) {
                        mCallback.onAction(105, blog, position, null);
                    }
                }
            });
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the callback runs, so the handler finds the tapped row in
                    // clickedPosition.
                    clickedPosition = position;
                    mCallback.onAction(106, blog, position, null);
                }
            });
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(108, blog, 0, null);
                }
            });
            holder.videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAction(109, blog, position, null);
                }
            });
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the post text report action 99.
                    mCallback.onAction(99, blog, position, null);
                }
            });
        }
        return convertView;
    }

    /**
     * Row views resolved once at inflation and reused on every rebind of that row.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView time;
        TextView content;
        ImageView picture;
        FrameLayout videoFrame;
        TextView voice;
        ImageView praise;
        TextView praiseCount;
        TextView comment;
        TextView share;
        TextView delete;
        TextView state;
    }
}
